// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.application.events;

import org.cytoscape.event.CyListener;

public interface SetCurrentNetworkListener extends CyListener {
    void handleEvent(SetCurrentNetworkEvent event);
}
