// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.model;

import java.util.List;
import java.util.stream.Collectors;

public class CyTableUtil {

    public static List<CyEdge> getEdgesInState(CyNetwork network, String columnName, boolean state) {
        CyTable table = network.getDefaultEdgeTable();
        return network.getEdgeList().stream()
                .filter(e -> Boolean.valueOf(state).equals(table.getRow(e.getSUID()).get(columnName, Boolean.class)))
                .collect(Collectors.toList());
    }
}
