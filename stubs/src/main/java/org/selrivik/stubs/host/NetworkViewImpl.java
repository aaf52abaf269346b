// Host stand-in: a network view that holds visual property values, in place of Cytoscape's renderer.
package org.selrivik.stubs.host;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualStyle;

/**
 * One view per node and edge of the network. updateView applies the view's visual style, then
 * tells the host window.
 */
public class NetworkViewImpl implements CyNetworkView {

    record ViewImpl<S>(Long getSUID, S getModel, Map<VisualProperty<?>, Object> values) implements View<S> {
        ViewImpl(S model) {
            this(NetworkImpl.SUIDS.incrementAndGet(), model, new HashMap<>());
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getVisualProperty(VisualProperty<T> visualProperty) {
            return (T) values.getOrDefault(visualProperty, visualProperty.getDefault());
        }

        @Override
        public <T, V extends T> void setVisualProperty(VisualProperty<? extends T> visualProperty, V value) {
            values.put(visualProperty, value);
        }
    }

    private final ViewImpl<CyNetwork> networkView;
    final Map<CyNode, View<CyNode>> nodeViews = new LinkedHashMap<>();
    final Map<CyEdge, View<CyEdge>> edgeViews = new LinkedHashMap<>();
    private final Runnable onUpdate;
    VisualStyle style;

    public NetworkViewImpl(CyNetwork network, Runnable onUpdate) {
        this.networkView = new ViewImpl<>(network);
        this.onUpdate = onUpdate;
        // Views are made only for the nodes and edges present at construction, so ones added to
        // the network later get no view here, unlike Cytoscape, whose network view gains views for
        // added nodes and edges.
        network.getNodeList().forEach(node -> nodeViews.put(node, new ViewImpl<>(node)));
        network.getEdgeList().forEach(edge -> edgeViews.put(edge, new ViewImpl<>(edge)));
    }

    @Override
    public Long getSUID() {
        return networkView.getSUID();
    }

    @Override
    public CyNetwork getModel() {
        return networkView.getModel();
    }

    @Override
    public <T> T getVisualProperty(VisualProperty<T> visualProperty) {
        return networkView.getVisualProperty(visualProperty);
    }

    @Override
    public <T, V extends T> void setVisualProperty(VisualProperty<? extends T> visualProperty, V value) {
        networkView.setVisualProperty(visualProperty, value);
    }

    @Override
    public Collection<View<CyNode>> getNodeViews() {
        return nodeViews.values();
    }

    @Override
    public void updateView() {
        // The attached style is applied here before notifying, unlike Cytoscape, where updateView
        // applies no style and callers run VisualStyle.apply themselves.
        if (style != null) {
            style.apply(this);
        }
        onUpdate.run();
    }
}
