/*
 * Drives the app end to end against the local API server and host to check how failures surface:
 * as ApiError exceptions, as ERROR lines in the host's message list, or by leaving dialogs open
 * and building no network. Each test starts the app first. The MaxLink test also sets options
 * panel controls before searching, and the dead-API test stops the shared server and restarts it
 * on the same port afterwards.
 */
package org.selrivik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.cytoscape.model.CyRow;
import org.junit.jupiter.api.Test;
import org.selrivik.model.exceptions.ApiError;
import org.selrivik.services.LinkDetailService;

/**
 * The error paths of the jobs, and the comparative MaxLink network they rest on.
 */
class ErrorPathsTest extends SelriVikTestBase {

    @Test
    void apiErrorCarriesTheAnswerAndItsStatus() throws Exception {
        startApp();
        // The server answers this link detail request with 404, and the service turns that into an
        // ApiError whose message ends with the status code.
        ApiError error = assertThrows(ApiError.class, () -> service(LinkDetailService.class).getLinkDetails(1001, 1002, "PPI"));
        assertTrue(error.getMessage().endsWith("(status code: 404)"), error.getMessage());
    }

    @Test
    void searchesThatYieldNoNetworkReportWhyAndBuildNothing() throws Exception {
        startApp();
        search("GADD45A");
        // A search the server answers with an empty network reports a Network Error and the
        // empty-network message.
        assertTrue(host.messages.contains("Network Error"), host.messages.toString());
        assertTrue(host.messages.contains("ERROR: The network is empty. Please try a different search configuration."));

        // When none of the identifiers map, the search stops before the ambiguity dialog, so no
        // Resolve ambiguities window opens and no current network exists.
        search("NOPE1, NOPE2");
        assertTrue(host.messages.contains("ERROR: None of the provided identifiers could be found in our database. "
                + "No network can be retrieved. Please try again with different identifiers."));
        assertNull(window(JFrame.class, f -> "Resolve ambiguities".equals(f.getTitle())));
        assertNull(currentNetwork());
    }

    @Test
    void anEmptySelectionKeepsTheAmbiguityDialogOpen() throws Exception {
        startApp();
        search("CCNG1");
        JFrame dialog = window(JFrame.class, f -> "Resolve ambiguities".equals(f.getTitle()));
        // Unticks the only candidate row in the first table, leaving the selection empty.
        onEdt(() -> findAll(dialog, JTable.class).get(0).setValueAt(false, 0, 0));

        // The click is queued with invokeLater rather than run through onEdt, so the test thread
        // stays free while the click leads to the No selection dialog. The loop then polls for
        // that dialog up to 100 times at 50 ms, about five seconds in all.
        SwingUtilities.invokeLater(() -> find(dialog, AbstractButton.class, b -> "Continue with selection".equals(b.getText())).doClick());
        JDialog message = null;
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(50);
            message = window(JDialog.class, d -> "No selection".equals(d.getTitle()));
        }
        onEdt(message::dispose);
        awaitTasks();

        // After the message is closed, the ambiguity window must still be visible and no network
        // may have been built.
        assertTrue(dialog.isVisible());
        assertNull(currentNetwork());
    }

    @Test
    void linkDetailsNeedASelectedEdgeThatIsNoOrthoLink() throws Exception {
        startApp();
        // MaxLink at link confidence 0.5 with mice as comparative species
        onEdt(() -> {
            findAll(host.getWindow(), JSlider.class).get(0).setValue(50);
            find(host.getWindow(), AbstractButton.class, b -> "MaxLink Query".equals(b.getText())).doClick();
            find(host.getWindow(), JList.class, l -> true).setSelectedIndex(1);
        });
        search("TP53, MDM2");

        Map<String, CyRow> nodes = nodeRows().stream().collect(Collectors.toMap(r -> r.get("name", String.class), r -> r));
        // The network holds these eight nodes; 2001 is flagged as a query node too, and 1007
        // carries the MaxLink columns, with two links to the query set and a positive FDR.
        assertEquals(List.of("1001", "1002", "1004", "1007", "1009", "2001", "2002", "2004"), nodes.keySet().stream().sorted().collect(Collectors.toList()));
        assertEquals(2L, nodes.get("1007").get("MaxLink::Links to Query Set", Long.class));
        assertTrue(nodes.get("1007").get("MaxLink::FDR", Double.class) > 0);
        assertTrue(nodes.get("2001").get("QueryNode", Boolean.class));

        // With no edge selected, the job ends with an IllegalStateException reported as the last
        // message.
        clickMenu("Get Link Details");
        assertEquals("ERROR: java.lang.IllegalStateException: No edge selected", host.messages.get(host.messages.size() - 1));

        // An orthoLink edge is rejected with an UnsupportedOperationException, and no Link Details
        // window opens.
        selectEdge(row -> "orthoLink".equals(row.get("Value", String.class)));
        clickMenu("Get Link Details");
        assertEquals("ERROR: java.lang.UnsupportedOperationException: No additional informatiom can be retrieved for links of type 'ortholink'.",
                host.messages.get(host.messages.size() - 1));
        assertNull(window(JFrame.class, f -> "Link Details".equals(f.getTitle())));
    }

    @Test
    void aDeadApiGivesErrorMessagesNotACrash() throws Exception {
        // The port is kept so the server can be restarted on it in the finally block; startApi
        // then sets the API URL property from that port again, so later tests keep reaching the
        // server.
        int port = api.getAddress().getPort();
        api.stop(0);
        try {
            startApp();
            // With the server down, the start task's species update logs an error message instead
            // of throwing, and a search logs the connection message.
            assertTrue(host.messages.stream().anyMatch(m -> m.startsWith("ERROR: Error updating species: ")), host.messages.toString());
            search("TP53");
            assertTrue(host.messages.contains("ERROR: An Error occurred, please check your Network Connection"));
        } finally {
            api = startApi(port);
        }
    }
}
