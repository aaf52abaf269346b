/*
 * Opens a detail window for the first selected edge of the current network. run reads that edge's
 * attribute row and rejects ortholink edges. It parses source and target IDs from the
 * "interaction" column and asks LinkDetailService for the link's details. The result is shown in a
 * SelriVikLinkDetailsPanel. Fetch failures are reported on the task monitor and no window opens,
 * while having no selected edge or an ortholink edge throws out of run.
 */
package org.selrivik.tasks;

import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyTableUtil;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.selrivik.model.EdgeValueEnum;
import org.selrivik.model.exceptions.ApiError;
import org.selrivik.model.links.LinkDetails;
import org.selrivik.services.EvidenceTypeColorService;
import org.selrivik.services.LinkDetailService;
import org.selrivik.ui.SelriVikLinkDetailsPanel;

public class GetLinkDetailsTask extends AbstractTask {

    private final CyServiceRegistrar registrar;
    private final LinkDetailService linkDetailService;

    public GetLinkDetailsTask(final CyServiceRegistrar registrar) {
        this.registrar = registrar;
        this.linkDetailService = registrar.getService(LinkDetailService.class);
    }

    @Override
    public void run(final TaskMonitor taskMonitor) {
        final Map<String, Object> edgeValues = getEdgeValues();
        final boolean isOrthoLink = isOrthoLink((String) edgeValues.get("Value"));

        // Throwing here ends the task before the monitor title is set or any request is sent.
        if (isOrthoLink)
            throw new UnsupportedOperationException("No additional informatiom can be retrieved for links of type 'ortholink'.");

        taskMonitor.setTitle("Get Link Details");
        taskMonitor.showMessage(TaskMonitor.Level.INFO, "Fetching link details");

        createFrame(taskMonitor, edgeValues);
    }

    private void createFrame(final TaskMonitor taskMonitor, final Map<String, Object> edgeValues) {
        final LinkDetails linkDetails = fetchLinkDetails(taskMonitor, edgeValues);
        // A null result means fetchLinkDetails has already put the error on the monitor, so there
        // is nothing to show.
        if (linkDetails == null) return;

        final JFrame frame = new JFrame("Link Details");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // The panel is built from the fetched details plus the evidence-type color service, looked
        // up from the registrar at this point.
        final JPanel panel = new SelriVikLinkDetailsPanel(linkDetails, registrar.getService(EvidenceTypeColorService.class));
        frame.add(panel);

        frame.setSize(500, 700);
        frame.setVisible(true);
        frame.toFront();
        frame.setAlwaysOnTop(true);

    }

    private Map<String, Object> getEdgeValues() {
        final CyApplicationManager cyApplicationManager = registrar.getService(CyApplicationManager.class);
        final CyNetwork currentNetwork = cyApplicationManager.getCurrentNetwork();
        // Only the first edge of this list is used when several edges are selected.
        final List<CyEdge> edges = CyTableUtil.getEdgesInState(currentNetwork, "selected", true);

        if (edges.isEmpty()) throw new IllegalStateException("No edge selected");

        final CyEdge edge = edges.get(0);
        // Returns a column-name-to-value map for the edge's default table row; "Value",
        // "interaction" and "Type" are read from it later.
        return currentNetwork.getDefaultEdgeTable().getRow(edge.getSUID()).getAllValues();
    }

    private boolean isOrthoLink(final String value) {
        return value.equals(EdgeValueEnum.ORTHOLINK.getValue());
    }

    private LinkDetails fetchLinkDetails(final TaskMonitor taskMonitor, final Map<String, Object> edgeValues) {
        final String interaction = (String) edgeValues.get("interaction");
        // The interaction string holds two numeric IDs joined by '&', e.g. "123&456" gives source
        // 123 and target 456. The parsing sits outside the try, so a malformed string throws out
        // of run instead of being reported.
        final long sourceID = Long.parseLong(interaction.split("&")[0]);
        final long targetID = Long.parseLong(interaction.split("&")[1]);
        final String type = (String) edgeValues.get("Type");

        try {
            return linkDetailService.getLinkDetails(sourceID, targetID, type);
        } catch (ApiError apiError) {
            taskMonitor.setTitle("API Error");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, apiError.getMessage());
            return null;
        } catch (Exception e) {
            taskMonitor.setTitle("Error");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, e.getMessage());
            return null;
        }
    }

}
