// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.view.vizmap;

import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.View;

public interface VisualMappingFunction<K, V> {
    void apply(CyRow row, View<? extends CyIdentifiable> view);
}
