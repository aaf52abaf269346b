// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.application.swing;

import org.cytoscape.model.CyEdge;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;

public interface CyEdgeViewContextMenuFactory {
    CyMenuItem createMenuItem(CyNetworkView netView, View<CyEdge> edgeView);
}
