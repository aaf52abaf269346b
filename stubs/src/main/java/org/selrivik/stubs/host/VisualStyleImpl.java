// Host stand-in: a visual style and a continuous mapping, in place of Cytoscape's vizmapper.
package org.selrivik.stubs.host;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualMappingFunction;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.mappings.BoundaryRangeValues;
import org.cytoscape.view.vizmap.mappings.ContinuousMapping;

/**
 * A titled style whose mapping functions are applied to every node view.
 */
public class VisualStyleImpl implements VisualStyle {

    private final String title;
    private final List<VisualMappingFunction<?, ?>> mappings = new CopyOnWriteArrayList<>();

    public VisualStyleImpl(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping) {
        mappings.add(mapping);
    }

    @Override
    public void apply(CyNetworkView networkView) {
        // Only node views get mapped values, and no style defaults are set, unlike Cytoscape,
        // whose apply also covers edge and network views and applies the style's default values.
        for (View<CyNode> view : networkView.getNodeViews()) {
            CyRow row = networkView.getModel().getDefaultNodeTable().getRow(view.getModel().getSUID());
            mappings.forEach(mapping -> mapping.apply(row, view));
        }
    }

    /**
     * Maps a numeric column to a numeric visual property: below the first point its lesser value,
     * above the last its greater value, on a point its equal value, and linear in between.
     */
    static class Continuous<K, V> implements ContinuousMapping<K, V> {
        private final String column;
        private final VisualProperty<V> visualProperty;
        private final TreeMap<Double, BoundaryRangeValues<V>> points = new TreeMap<>();

        Continuous(String column, VisualProperty<V> visualProperty) {
            this.column = column;
            this.visualProperty = visualProperty;
        }

        @Override
        public void addPoint(K value, BoundaryRangeValues<V> range) {
            points.put(((Number) value).doubleValue(), range);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void apply(CyRow row, View<? extends CyIdentifiable> view) {
            Number number = row.get(column, Number.class);
            if (number == null || points.isEmpty()) {
                return;
            }
            double x = number.doubleValue();
            Map.Entry<Double, BoundaryRangeValues<V>> lower = points.floorEntry(x);
            Map.Entry<Double, BoundaryRangeValues<V>> upper = points.ceilingEntry(x);
            V value;
            if (lower == null) {
                value = upper.getValue().lesserValue;
            } else if (upper == null) {
                value = lower.getValue().greaterValue;
            } else if (lower.getKey() == x) {
                value = lower.getValue().equalValue;
            } else {
                double from = ((Number) lower.getValue().greaterValue).doubleValue();
                double to = ((Number) upper.getValue().lesserValue).doubleValue();
                value = (V) Double.valueOf(from + (to - from) * (x - lower.getKey()) / (upper.getKey() - lower.getKey()));
            }
            view.setVisualProperty(visualProperty, value);
        }
    }
}
