// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.model;

import java.util.Map;

public interface CyRow extends CyIdentifiable {
    <T> T get(String fullyQualifiedName, Class<? extends T> type);

    <T> void set(String fullyQualifiedName, T value);

    default <T> void set(String namespace, String columnName, T value) {
        set(namespace == null ? columnName : namespace + "::" + columnName, value);
    }

    Map<String, Object> getAllValues();
}
