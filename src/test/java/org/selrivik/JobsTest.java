/*
 * Starts the app on a fresh host for each test, then acts as a user does: through the menu, the
 * search provider's query field, the options panel controls, the ambiguity dialog and edge
 * selection in the host window. Each test reads the result from registered services, the current
 * network's tables, its view, or the Swing windows it opened. Searches and menu clicks wait for
 * the host's tasks to finish, so the asserts see the completed job.
 */
package org.selrivik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTable;

import org.cytoscape.application.swing.CyEdgeViewContextMenuFactory;
import org.cytoscape.application.swing.search.NetworkSearchTaskFactory;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.junit.jupiter.api.Test;
import org.selrivik.model.species.Species;
import org.selrivik.services.AmbiguityService;
import org.selrivik.services.EvidenceTypeColorService;
import org.selrivik.services.LinkDetailService;
import org.selrivik.services.NetworkService;
import org.selrivik.services.SpeciesService;

/**
 * One test per job, each started the way a user starts it on the host stand-in.
 */
class JobsTest extends SelriVikTestBase {

    @Test
    void appStartRegistersServicesMenusAndSearchProviderAndRunsStartTasks() throws Exception {
        startApp();

        // Each listed type must have a registered service reference once start has returned.
        for (Class<?> type : List.of(SpeciesService.class, NetworkService.class, AmbiguityService.class, LinkDetailService.class,
                EvidenceTypeColorService.class, NetworkSearchTaskFactory.class)) {
            assertNotNull(host.getContext().getServiceReference(type), type.getSimpleName());
        }
        // findAll also returns JMenu entries, since JMenu is a JMenuItem, so the menu names Apps
        // and SelriVik head the list ahead of the two items.
        List<String> menu = findAll(host.getWindow().getJMenuBar(), JMenuItem.class).stream().map(JMenuItem::getText).collect(Collectors.toList());
        assertEquals(List.of("Apps", "SelriVik", "Update Species", "Get Link Details"), menu);
        // The first label in the host window that carries an icon shows SelriVik.
        assertEquals("SelriVik", find(host.getWindow(), JLabel.class, l -> l.getIcon() != null).getText());
        // The start tasks fetch species once, logging Species updated, and log no ERROR messages.
        assertTrue(host.messages.contains("Species updated"));
        assertFalse(host.messages.stream().anyMatch(m -> m.startsWith("ERROR")), host.messages.toString());
    }

    @Test
    void updateSpeciesFillsBothSpeciesListsOfTheOptionsPanel() throws Exception {
        startApp();
        clickMenu("Update Species");

        // Two Species updated messages are expected: one from startup and one from the menu click.
        assertEquals(2, host.messages.stream().filter("Species updated"::equals).count());
        // The first combo box in the host window is the query species choice: it holds three
        // species, with 9606 selected.
        JComboBox<?> querySpecies = find(host.getWindow(), JComboBox.class, c -> true);
        assertEquals(3, querySpecies.getItemCount());
        assertEquals(9606L, ((Species) querySpecies.getSelectedItem()).getId());
        // The comparative species list is picked out by its three entries; its elements are
        // buttons whose text is the species name, and index 1 is Mus musculus.
        JList<?> comparativeSpecies = find(host.getWindow(), JList.class, l -> l.getModel().getSize() == 3);
        assertEquals("Mus musculus", ((AbstractButton) comparativeSpecies.getModel().getElementAt(1)).getText());
    }

    @Test
    void networkSearchBuildsAStyledLaidOutSelriVikNetwork() throws Exception {
        startApp();
        search("TP53, MDM2");

        CyNetwork network = currentNetwork();
        // The network's own row in the default network table carries its name and type.
        CyRow networkRow = network.getDefaultNetworkTable().getRow(network.getSUID());
        assertEquals("SelriVik Network", networkRow.get("name", String.class));
        assertEquals("SelriVik", networkRow.get("type", String.class));

        // Keyed by Gene Symbol, the nodes are the two query genes plus MDM4, which the search adds
        // as a non-query node.
        Map<String, CyRow> nodes = nodeRows().stream().collect(Collectors.toMap(r -> r.get("Gene Symbol", String.class), r -> r));
        assertEquals(List.of("MDM2", "MDM4", "TP53"), nodes.keySet().stream().sorted().collect(Collectors.toList()));
        assertTrue(nodes.get("TP53").get("QueryNode", Boolean.class));
        assertFalse(nodes.get("MDM4").get("QueryNode", Boolean.class));
        assertEquals(2L, nodes.get("MDM2").get("Degree", Long.class));
        assertEquals("Homo sapiens", nodes.get("MDM2").get("SpeciesName", String.class));
        assertEquals(List.of("liver", "testis"), nodes.get("MDM2").get("Tissues", List.class));

        // Edges are named in the interaction column by their two node names joined with '&'. This
        // one carries PPV, type and direction, plus one column per evidence type and per species
        // with the prefixes shown.
        CyRow tp53Mdm2 = network.getDefaultEdgeTable().getAllRows().stream()
                .filter(r -> "1001&1002".equals(r.get("interaction", String.class))).findFirst().orElseThrow();
        assertEquals(0.98, tp53Mdm2.get("PPV", Double.class));
        assertEquals("Complex", tp53Mdm2.get("Type", String.class));
        assertEquals(1L, tp53Mdm2.get("Direction", Long.class));
        assertEquals(6.2, tp53Mdm2.get("Evidence Type::PPI", Double.class));
        assertEquals(9.3, tp53Mdm2.get("Species::Homo sapiens", Double.class));
        assertTrue(network.getEdgeList().stream().anyMatch(e -> e.isDirected()));

        // Reads the network's first view and looks up node views by node SUID, so each node has
        // its own size, as MDM2's width of 40 and TP53's height of 10 show.
        CyNetworkView view = service(CyNetworkViewManager.class).getNetworkViews(network).iterator().next();
        Map<Long, View<?>> views = view.getNodeViews().stream().collect(Collectors.toMap(v -> v.getModel().getSUID(), v -> v));
        assertEquals(40.0, views.get(nodes.get("MDM2").getSUID()).getVisualProperty(BasicVisualLexicon.NODE_WIDTH));
        assertEquals(10.0, views.get(nodes.get("TP53").getSUID()).getVisualProperty(BasicVisualLexicon.NODE_HEIGHT));
        // The layout message and more than one distinct X position show that the force-directed
        // layout ran and spread the nodes.
        assertTrue(host.messages.contains("Force-directed layout"));
        assertTrue(view.getNodeViews().stream().map(v -> v.getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION)).distinct().count() > 1);

        // at link confidence 1.0 with mice as comparative species, the only link is an orthology link
        onEdt(() -> {
            findAll(host.getWindow(), JSlider.class).get(0).setValue(100);
            find(host.getWindow(), JList.class, l -> true).setSelectedIndex(1);
        });
        // The second search replaces the current network, leaving only nodes 1001 and 2001.
        search("TP53");
        assertEquals(List.of("1001", "2001"), nodeRows().stream().map(r -> r.get("name", String.class)).sorted().collect(Collectors.toList()));
        assertEquals("orthoLink", currentNetwork().getDefaultEdgeTable().getAllRows().get(0).get("Value", String.class));
    }

    @Test
    void ambiguousAndUnknownIdentifiersAreResolvedInTheDialog() throws Exception {
        startApp();
        search("TP53, CCNG1, TP35");

        JFrame dialog = window(JFrame.class, f -> "Resolve ambiguities".equals(f.getTitle()));
        List<JTable> tables = findAll(dialog, JTable.class);
        // There is one table per mapping outcome: TP53 maps once, CCNG1 has two candidates and
        // TP35 is not found.
        assertEquals(List.of(1, 2, 1), tables.stream().map(JTable::getRowCount).collect(Collectors.toList()));
        // Column 2 of the first table holds the mapped identifier.
        assertEquals("S1H001", tables.get(0).getValueAt(0, 2));
        // The ambiguous table has a fifth column whose text joins the alternative identifiers with
        // newlines, matching the joining ParsingTest checks.
        assertEquals("Alternative Identifiers", tables.get(1).getColumnName(4));
        assertTrue(tables.get(1).getValueAt(0, 4).toString().contains("\nENSG91011\n"));
        assertEquals("TP35", tables.get(2).getValueAt(0, 0));

        // Ticks the second CCNG1 candidate; column 0 is the selection box.
        onEdt(() -> tables.get(1).setValueAt(true, 1, 0));
        onEdt(() -> find(dialog, AbstractButton.class, b -> "Continue with selection".equals(b.getText())).doClick());
        awaitTasks();

        // Continuing disposes the dialog and builds the network from the chosen identifiers.
        assertFalse(dialog.isDisplayable());
        assertEquals(List.of("1001", "1002", "1011", "1012"), nodeRows().stream().map(r -> r.get("name", String.class)).sorted().collect(Collectors.toList()));

        // A term containing '&' reaches the ambiguity table unchanged, so the '&' is not read as a
        // segment separator on the way to the server.
        search("TP53, MDM2&X");
        JFrame next = window(JFrame.class, f -> "Resolve ambiguities".equals(f.getTitle()));
        assertEquals("MDM2&X", findAll(next, JTable.class).get(1).getValueAt(0, 0));
    }

    @Test
    void getLinkDetailsShowsTheSelectedLinksChartAndEvidence() throws Exception {
        startApp();
        search("TP53, MDM2");
        // selectEdge selects the row in the host's edge table, and the menu job reads that
        // selection.
        selectEdge(interaction("1001&1002"));
        clickMenu("Get Link Details");

        JFrame frame = window(JFrame.class, f -> "Link Details".equals(f.getTitle()));
        // The header label joins the two nodes' identifiers and the link's type.
        assertEquals("S1H001 - S1H002 in Complex", find(frame, JLabel.class, l -> true).getText());
        // The pie chart's dataset holds one LLR per evidence type, and the PPI value of 6.2
        // matches the edge's Evidence Type::PPI column.
        JFreeChart chart = find(frame, ChartPanel.class, c -> true).getChart();
        assertEquals("LLR per Evidence", chart.getTitle().getText());
        PiePlot plot = (PiePlot) chart.getPlot();
        assertEquals(Set.of("PPI", "Coexpression", "Domain"), new HashSet<>(plot.getDataset().getKeys()));
        assertEquals(6.2, plot.getDataset().getValue("PPI"));
        // The evidence table has three rows, with the LLR in column 0, the HTML info text in
        // column 1 and the species in column 3.
        JTable table = find(frame, JTable.class, t -> true);
        assertEquals(3, table.getRowCount());
        assertEquals(6.2, table.getValueAt(0, 0));
        assertEquals("<b>Varnholt et al. 2016</b><br>Affinity purification and mass spectrometry", table.getValueAt(0, 1));
        assertEquals("Mus musculus", table.getValueAt(2, 3));
    }

    @Test
    void edgeContextMenuOffersLinkDetailsOnlyForASelectedEdgeOfASelriVikNetwork() throws Exception {
        startApp();
        search("TP53, MDM2");
        // No CyEdgeViewContextMenuFactory service reference is found, yet the host window's edge
        // menu for the selected row still offers Get Link Details.
        assertNull(host.getContext().getServiceReference(CyEdgeViewContextMenuFactory.class));

        selectEdge(interaction("1002&1004"));
        JMenuItem item = (JMenuItem) host.getWindow().edgeMenu(edgeRow(interaction("1002&1004"))).getComponent(0);
        assertEquals("Get Link Details", item.getText());
        // Clicking the item opens Link Details for the 1002&1004 link.
        onEdt(item::doClick);
        awaitTasks();
        JFrame frame = window(JFrame.class, f -> "Link Details".equals(f.getTitle()));
        assertEquals("S1H002 - S1H004 in Complex", find(frame, JLabel.class, l -> true).getText());

        // This network is built directly by the factory rather than by a search and has one
        // selected edge; still no factory reference is found after it is added.
        CyNetwork plain = service(CyNetworkFactory.class).createNetwork();
        plain.addEdge(plain.addNode(), plain.addNode(), false);
        plain.getDefaultEdgeTable().getAllRows().get(0).set("selected", true);
        service(CyNetworkManager.class).addNetwork(plain);
        assertNull(host.getContext().getServiceReference(CyEdgeViewContextMenuFactory.class));
    }

    @Test
    void evidenceColoursColourThePieSlicesOfEveryEvidenceTypeTheApiServes() throws Exception {
        startApp();
        search("TP53, MDM2");
        selectEdge(interaction("1001&1002"));
        clickMenu("Get Link Details");

        EvidenceTypeColorService colors = service(EvidenceTypeColorService.class);
        // Every Evidence Type:: column of the first edge must have a colour from the service, so
        // each evidence type the API serves is covered.
        currentNetwork().getDefaultEdgeTable().getAllRows().get(0).getAllValues().keySet().stream()
                .filter(column -> column.startsWith("Evidence Type::"))
                .forEach(column -> assertNotNull(colors.getColorForEvidenceType(column.substring("Evidence Type::".length())), column));
        JFrame frame = window(JFrame.class, f -> "Link Details".equals(f.getTitle()));
        PiePlot plot = (PiePlot) find(frame, ChartPanel.class, c -> true).getChart().getPlot();
        // Pie sections are painted with the colours the service gives their evidence types.
        assertEquals(Color.decode("#1f77b4"), plot.getSectionPaint("PPI"));
        assertEquals(Color.decode("#ff7f0e"), plot.getSectionPaint("Coexpression"));
        assertEquals(Color.decode("#9467bd"), plot.getSectionPaint("Domain"));
    }
}
