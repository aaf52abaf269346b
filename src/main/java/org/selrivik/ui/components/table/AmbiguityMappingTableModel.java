/*
 * Presents MappingEntry objects as table rows, reading each column from the entry and writing only
 * the selection back. Entries are edited in place, so the caller's list sees every tick.
 */
package org.selrivik.ui.components.table;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.selrivik.model.ambiguity.MappingEntry;

/**
 * Mapping entries with an editable checkbox column bound to their selection.
 */
public class AmbiguityMappingTableModel extends AbstractTableModel {

    private final List<MappingEntry> entries;
    private final String[] columns;

    public AmbiguityMappingTableModel(List<MappingEntry> entries, AmbiguityTableType type) {
        this.entries = entries;
        // Only the alternative identifiers table gets a fifth column; getValueAt's default branch
        // serves column 4, which the four-column form never requests.
        this.columns = type == AmbiguityTableType.ALTERNATIVE_IDENTIFIERS
                ? new String[]{"Select", "Query", "Identifier", "Description", "Alternative Identifiers"}
                : new String[]{"Select", "Query", "Identifier", "Description"};
    }

    public List<MappingEntry> getEntries() {
        return entries;
    }

    public void selectAll(boolean selected) {
        entries.forEach(entry -> entry.setSelected(selected));
        // A whole-table event, because every row's checkbox may have changed.
        fireTableDataChanged();
    }

    /**
     * Ticks only the first entry and leaves the others as they are; an empty list fires no event.
     */
    public void selectFirst() {
        if (!entries.isEmpty()) {
            entries.get(0).setSelected(true);
            fireTableDataChanged();
        }
    }

    @Override
    public int getRowCount() {
        return entries.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Boolean for column 0 makes JTable draw and edit it as a checkbox; all other columns are
        // plain text.
        return column == 0 ? Boolean.class : String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        MappingEntry entry = entries.get(row);
        switch (column) {
            case 0:
                return entry.isSelected();
            case 1:
                return entry.getInputGene();
            case 2:
                return entry.getOutputGene();
            case 3:
                return entry.getDescription();
            default:
                return entry.getAlternativeIdentifiers();
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Only column 0 is editable, so the value is always the checkbox's Boolean and is written
        // to the selection.
        entries.get(row).setSelected((Boolean) value);
        fireTableCellUpdated(row, column);
    }
}
