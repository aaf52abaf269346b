// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.model;

import java.util.List;

public interface CyNetwork extends CyIdentifiable {
    String NAME = "name";
    String SELECTED = "selected";

    CyNode addNode();

    CyEdge addEdge(CyNode source, CyNode target, boolean isDirected);

    List<CyNode> getNodeList();

    List<CyEdge> getEdgeList();

    CyTable getDefaultNodeTable();

    CyTable getDefaultEdgeTable();

    CyTable getDefaultNetworkTable();
}
