/*
 * Applies a Cytoscape visual style to a network view: it loads a style from a bundled resource and
 * adds node width and height mappings driven by a "Degree" column. The caller supplies the largest
 * degree, so the mappings span from the configured minimum degree up to it. The style is then
 * bound to the view and the view is redrawn.
 */
package org.selrivik.utils;

import java.io.InputStream;
import java.util.Optional;
import java.util.Set;

import org.cytoscape.task.read.LoadVizmapFileTaskFactory;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.mappings.BoundaryRangeValues;
import org.cytoscape.view.vizmap.mappings.ContinuousMapping;

public class ViewUtils {


    /**
     * Returns the view it was given, styled or not, or null if any step throws.
     */
    public static CyNetworkView styleNetwork(final Long maxNodeDegree, final CyNetworkView networkView, final VisualMappingManager vmm,
                                             final LoadVizmapFileTaskFactory loadVizmapFileTaskFactory, final VisualMappingFunctionFactory vmfFactory) {


        try {
            final InputStream styleStream = ViewUtils.class.getClassLoader().getResourceAsStream("SelrivikStyle.xml");
            final Set<VisualStyle> styleSet = loadVizmapFileTaskFactory.loadStyles(styleStream);
            // Only one style from the file is used, and with several, which comes first depends on
            // the set's iteration order.
            final Optional<VisualStyle> style = styleSet.stream().findFirst();

            // If the resource yields no style, the view is returned unstyled.
            if (style.isPresent()) {

                // Width and height get identical points, so a node's width equals its height at
                // every degree.
                ContinuousMapping nodeWidthMapping = (ContinuousMapping) vmfFactory.createVisualMappingFunction("Degree", Long.class, BasicVisualLexicon.NODE_WIDTH);

                // Create continuous mapping
                nodeWidthMapping.addPoint(StylingConfigurations.MIN_NODE_DEGREE, new BoundaryRangeValues(StylingConfigurations.MIN_NODE_SIZE, StylingConfigurations.MIN_NODE_SIZE, StylingConfigurations.MIN_NODE_SIZE));
                // Degrees between the points are interpolated, e.g. with maxNodeDegree 5, degree 3
                // lies halfway and maps to size 25.
                nodeWidthMapping.addPoint(maxNodeDegree, new BoundaryRangeValues(StylingConfigurations.MAX_NODE_SIZE, StylingConfigurations.MAX_NODE_SIZE, StylingConfigurations.MAX_NODE_SIZE));


                ContinuousMapping nodeHeightMapping = (ContinuousMapping) vmfFactory.createVisualMappingFunction("Degree", Long.class, BasicVisualLexicon.NODE_HEIGHT);
                nodeHeightMapping.addPoint(StylingConfigurations.MIN_NODE_DEGREE, new BoundaryRangeValues(StylingConfigurations.MIN_NODE_SIZE, StylingConfigurations.MIN_NODE_SIZE, StylingConfigurations.MIN_NODE_SIZE));
                nodeHeightMapping.addPoint(maxNodeDegree, new BoundaryRangeValues(StylingConfigurations.MAX_NODE_SIZE, StylingConfigurations.MAX_NODE_SIZE, StylingConfigurations.MAX_NODE_SIZE));


                style.get().addVisualMappingFunction(nodeWidthMapping);
                style.get().addVisualMappingFunction(nodeHeightMapping);


                vmm.setVisualStyle(style.get(), networkView);
                networkView.updateView();
            }

            return networkView;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception has been printed.
        return null;

    }


}
