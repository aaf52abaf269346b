// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.model.events;

import org.cytoscape.event.AbstractCyEvent;
import org.cytoscape.model.CyNetwork;

public class SelectedNodesAndEdgesEvent extends AbstractCyEvent<CyNetwork> {
    private final boolean isCurrentNetwork;
    private final boolean nodesChanged;
    private final boolean edgesChanged;

    public SelectedNodesAndEdgesEvent(CyNetwork source, boolean isCurrentNetwork, boolean nodesChanged, boolean edgesChanged) {
        super(source, SelectedNodesAndEdgesListener.class);
        this.isCurrentNetwork = isCurrentNetwork;
        this.nodesChanged = nodesChanged;
        this.edgesChanged = edgesChanged;
    }

    public CyNetwork getNetwork() {
        return getSource();
    }

    public boolean isCurrentNetwork() {
        return isCurrentNetwork;
    }

    public boolean nodesChanged() {
        return nodesChanged;
    }

    public boolean edgesChanged() {
        return edgesChanged;
    }
}
