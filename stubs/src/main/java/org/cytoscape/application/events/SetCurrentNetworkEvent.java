// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.application.events;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.event.AbstractCyEvent;
import org.cytoscape.model.CyNetwork;

public final class SetCurrentNetworkEvent extends AbstractCyEvent<CyApplicationManager> {
    private final CyNetwork network;

    public SetCurrentNetworkEvent(CyApplicationManager source, CyNetwork network) {
        super(source, SetCurrentNetworkListener.class);
        this.network = network;
    }

    public final CyNetwork getNetwork() {
        return network;
    }
}
