// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.model;

import java.util.List;

public interface CyTable extends CyIdentifiable {
    <T> void createColumn(String fullyQualifiedName, Class<? extends T> type, boolean isImmutable);

    <T> void createListColumn(String fullyQualifiedName, Class<T> listElementType, boolean isImmutable);

    default <T> void createColumn(String namespace, String columnName, Class<? extends T> type, boolean isImmutable) {
        createColumn(namespace == null ? columnName : namespace + "::" + columnName, type, isImmutable);
    }

    CyRow getRow(Object primaryKey);

    List<CyRow> getAllRows();
}
