// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.view.vizmap.mappings;

import org.cytoscape.view.vizmap.VisualMappingFunction;

public interface ContinuousMapping<K, V> extends VisualMappingFunction<K, V> {
    String CONTINUOUS = "Continuous Mapping";

    void addPoint(K value, BoundaryRangeValues<V> brv);
}
