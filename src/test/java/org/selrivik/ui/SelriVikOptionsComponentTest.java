/*
 * Builds the options panel on the EDT around a fresh search config, fills its species lists from
 * the API server, and drives its sliders, buttons, combo box and list directly. The asserts read
 * the config objects the panel writes to, so no job or network is involved. config and subnetwork
 * are instance fields, so each test gets new ones, because JUnit creates a test instance per test
 * method by default.
 */
package org.selrivik.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;
import org.selrivik.SelriVikTestBase;
import org.selrivik.model.searchconfig.ExpansionAlgorithmEnum;
import org.selrivik.model.searchconfig.SelriVikSearchConfig;
import org.selrivik.model.searchconfig.SubnetworkSelectionConfig;
import org.selrivik.services.impl.SelriVikSpeciesService;

/**
 * The options panel writes its controls into the search config.
 */
class SelriVikOptionsComponentTest extends SelriVikTestBase {

    private final SelriVikSearchConfig config = new SelriVikSearchConfig();
    private final SubnetworkSelectionConfig subnetwork = config.getSubnetworkSelectionConfig();
    private SelriVikOptionsComponent options;

    private void openOptions() throws Exception {
        SelriVikSpeciesService speciesService = new SelriVikSpeciesService();
        // The panel is built on the EDT, and species are fetched afterwards on the test thread,
        // once the panel exists to show them.
        onEdt(() -> options = new SelriVikOptionsComponent(config, speciesService));
        speciesService.fetchSpeciesFromApi();
    }

    @Test
    void slidersStoreTheirScaledValues() throws Exception {
        openOptions();
        List<JSlider> sliders = findAll(options, JSlider.class);
        // In findAll order the sliders are: 0 PPV, 1 GRG, 2 expansion depth, 3 nodes per expansion
        // step, 4 hypergeometric cutoff, 5 candidates, 6 connectors.
        onEdt(() -> {
            sliders.get(0).setValue(80);
            sliders.get(1).setValue(150);
            sliders.get(2).setValue(3);
            sliders.get(3).setValue(0);
            sliders.get(4).setValue(3);
            sliders.get(5).setValue(40);
            sliders.get(6).setValue(3);
        });

        // Threshold sliders store their value divided by 100, so 80 becomes 0.8, 150 becomes 1.5
        // and 3 becomes 0.03; count sliders store the value as is.
        assertEquals(List.of(0.8, 1.5, 0.03), List.of(subnetwork.getPpvThreshold(), subnetwork.getGrgThreshold(), subnetwork.getHypergeometricCutoff()));
        assertEquals(List.of(3, 1, 40, 3), List.of(subnetwork.getExpansionDepth(), subnetwork.getNodesPerExpansionStep(),
                subnetwork.getCandidates(), subnetwork.getNrOfConnector()));
        // Setting 0 leaves the nodes-per-step slider at 1, its lowest value, and that 1 is what
        // the config holds.
        assertEquals(1, sliders.get(3).getValue());
        // The labels next to the sliders show the scaled value, 0.03, or the plain count, 40.
        assertEquals("0.03", find(sliders.get(4).getParent(), JLabel.class, l -> l.getText().startsWith("0.")).getText());
        assertEquals("40", find(sliders.get(5).getParent(), JLabel.class, l -> "40".equals(l.getText())).getText());
    }

    @Test
    void algorithmsSwitchTheirSlidersAndCheckboxesClearTheirFlags() throws Exception {
        openOptions();
        List<JSlider> sliders = findAll(options, JSlider.class);
        onEdt(() -> click("MaxLink Query"));
        // MaxLink shows the hypergeometric slider's panel and hides the depth slider's panel.
        assertEquals(ExpansionAlgorithmEnum.MAXLINK, subnetwork.getExpansionAlgorithm());
        assertTrue(sliders.get(4).getParent().isVisible());
        assertFalse(sliders.get(2).getParent().isVisible());

        onEdt(() -> click("Query for each gene independently"));
        // Gene-independent shows the depth slider again and hides the Prioritize Common Neighbors
        // box.
        assertEquals(ExpansionAlgorithmEnum.GENE_INDEPENDENT, subnetwork.getExpansionAlgorithm());
        assertTrue(sliders.get(2).getParent().isVisible());
        assertFalse(find(options, AbstractButton.class, b -> "Prioritize Common Neighbors".equals(b.getText())).getParent().isVisible());

        // The three boxes start ticked, so one click each clears their flags; doClick works on the
        // hidden Prioritize box too.
        onEdt(() -> {
            click("Prioritize Common Neighbors");
            click("Use individual evidence only");
            click("Align orthologs only");
        });
        assertFalse(subnetwork.isQueryGenesAsGroupPrioritizeCommonNeighbors());
        assertFalse(config.getComparativeInteractomicsConfig().isIndividualEvidenceOnly());
        assertFalse(config.getComparativeInteractomicsConfig().isOrthologsOnly());
    }

    @Test
    void speciesChoicesSetTheQuerySpeciesAndToggleComparativeSpecies() throws Exception {
        openOptions();
        // The query species is 9606 once species are loaded.
        assertEquals(9606L, config.getSpecies());
        JList<?> comparative = find(options, JList.class, l -> true);
        onEdt(() -> {
            // Combo index 1 sets 10090 as the query species, and list indexes 0 and 2 add 9606 and
            // 7955, stored as a comma-separated string.
            find(options, JComboBox.class, c -> true).setSelectedIndex(1);
            comparative.setSelectedIndex(0);
            comparative.setSelectedIndex(2);
        });
        assertEquals(10090L, config.getSpecies());
        assertEquals("9606,7955", config.getComparativeInteractomicsConfig().getSelectedSpecies());

        // Selecting an index that is already chosen removes it, leaving 7955.
        onEdt(() -> comparative.setSelectedIndex(0));
        assertEquals("7955", config.getComparativeInteractomicsConfig().getSelectedSpecies());
    }

    private void click(String text) {
        // Finds the button by its exact text anywhere in the panel.
        find(options, AbstractButton.class, b -> text.equals(b.getText())).doClick();
    }
}
