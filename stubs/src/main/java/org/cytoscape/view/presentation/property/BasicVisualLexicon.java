// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.view.presentation.property;

import org.cytoscape.view.model.VisualProperty;

public class BasicVisualLexicon {
    public static final VisualProperty<Double> NODE_WIDTH = property("NODE_WIDTH", 60.0);
    public static final VisualProperty<Double> NODE_HEIGHT = property("NODE_HEIGHT", 40.0);
    public static final VisualProperty<Double> NODE_X_LOCATION = property("NODE_X_LOCATION", 0.0);
    public static final VisualProperty<Double> NODE_Y_LOCATION = property("NODE_Y_LOCATION", 0.0);

    private static <T> VisualProperty<T> property(String id, T defaultValue) {
        return new VisualProperty<T>() {
            public String getIdString() {
                return id;
            }

            public T getDefault() {
                return defaultValue;
            }
        };
    }
}
