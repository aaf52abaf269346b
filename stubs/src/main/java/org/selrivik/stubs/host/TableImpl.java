// Host stand-in: an in-memory CyTable and CyRow, in place of those the Cytoscape desktop provides.
package org.selrivik.stubs.host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

/**
 * Rows keyed by SUID. Column names compare without regard to case; a namespaced column is named
 * "namespace::name"; a list column holds a List. Setting a missing column or a value of another
 * type fails, as in Cytoscape.
 */
public class TableImpl implements CyTable {

    private final Long suid = NetworkImpl.SUIDS.incrementAndGet();
    private final Map<String, Class<?>> types = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Object> defaults = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final List<String> columnNames = new ArrayList<>();
    private final Map<Object, CyRow> rows = new LinkedHashMap<>();

    public TableImpl() {
        createColumn(CyIdentifiable.SUID, Long.class, true);
    }

    @Override
    public Long getSUID() {
        return suid;
    }

    @Override
    public <T> void createColumn(String name, Class<? extends T> type, boolean isImmutable) {
        createColumn(name, type, isImmutable, null);
    }

    <T> void createColumn(String name, Class<? extends T> type, boolean isImmutable, T defaultValue) {
        if (types.containsKey(name)) {
            throw new IllegalArgumentException("Column already exists: " + name);
        }
        types.put(name, type);
        defaults.put(name, defaultValue);
        columnNames.add(name);
    }

    @Override
    public <T> void createListColumn(String name, Class<T> listElementType, boolean isImmutable) {
        // The element type and the immutable flag are ignored, so set accepts a List of any
        // elements, unlike Cytoscape, which rejects list elements that are not of the column's
        // element type.
        createColumn(name, List.class, isImmutable);
    }

    @Override
    public synchronized CyRow getRow(Object primaryKey) {
        return rows.computeIfAbsent(primaryKey, Row::new);
    }

    @Override
    public synchronized List<CyRow> getAllRows() {
        return new ArrayList<>(rows.values());
    }

    private class Row implements CyRow {
        private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Row(Object primaryKey) {
            values.put(CyIdentifiable.SUID, primaryKey);
        }

        @Override
        public Long getSUID() {
            return (Long) values.get(CyIdentifiable.SUID);
        }

        @Override
        public <T> T get(String name, Class<? extends T> type) {
            return type.cast(values.getOrDefault(name, defaults.get(name)));
        }

        @Override
        public <T> void set(String name, T value) {
            Class<?> type = types.get(name);
            if (type == null) {
                throw new IllegalArgumentException("No such column: " + name);
            }
            if (value != null && !type.isInstance(value)) {
                throw new IllegalArgumentException("Column " + name + " holds " + type.getSimpleName() + ", not " + value.getClass().getSimpleName());
            }
            values.put(name, value);
        }

        @Override
        public Map<String, Object> getAllValues() {
            Map<String, Object> all = new LinkedHashMap<>();
            columnNames.forEach(name -> all.put(name, get(name, Object.class)));
            return all;
        }
    }
}
