// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.view.model;

import org.cytoscape.model.CyIdentifiable;

public interface View<S> extends CyIdentifiable {
    S getModel();

    <T> T getVisualProperty(VisualProperty<T> visualProperty);

    <T, V extends T> void setVisualProperty(VisualProperty<? extends T> visualProperty, V value);
}
