// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.view.vizmap.mappings;

public final class BoundaryRangeValues<T> {
    public final T lesserValue;
    public final T equalValue;
    public final T greaterValue;

    public BoundaryRangeValues(T lesserValue, T equalValue, T greaterValue) {
        this.lesserValue = lesserValue;
        this.equalValue = equalValue;
        this.greaterValue = greaterValue;
    }
}
