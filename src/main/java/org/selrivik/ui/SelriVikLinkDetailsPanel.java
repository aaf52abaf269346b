/*
 * Builds a vertically stacked view of one link's details from a LinkDetails object. The stack
 * holds a header naming both proteins and the gold standard, a pie chart of the chart data, and a
 * table with one row per LLR entry. Each pie slice's color comes from EvidenceTypeColorService,
 * keyed by the slice's evidence type.
 */
package org.selrivik.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.selrivik.model.links.LinkDetails;
import org.selrivik.services.EvidenceTypeColorService;
import org.selrivik.ui.components.table.HTMLRenderer;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

public class SelriVikLinkDetailsPanel extends JPanel {

    private final LinkDetails linkDetails;
    private final EvidenceTypeColorService evidenceTypeColorService;

    public SelriVikLinkDetailsPanel(final LinkDetails linkDetails, final EvidenceTypeColorService evidenceTypeColorService) {
        this.evidenceTypeColorService = evidenceTypeColorService;
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.linkDetails = linkDetails;
        initUI();
    }

    private void initUI() {
        final JLabel label = new JLabel(linkDetails.getUniprotIdA() + " - " + linkDetails.getUniprotIdB() + " in " + linkDetails.getGoldstandard());
        label.setFont(new Font("SansSerif", Font.BOLD, 16));
        this.add(label);

        final DefaultPieDataset pieDataset = new DefaultPieDataset();
        // Each key/value pair of the chart data becomes one slice, with the key as the slice name
        // and the value as its size.
        linkDetails.getChartData().forEach(pieDataset::setValue);

        // The flags request a legend and tooltips but no URLs.
        final JFreeChart pieChart = ChartFactory.createPieChart("LLR per Evidence", pieDataset, true, true, false);
        final PiePlot plot = (PiePlot) pieChart.getPlot();
        // Slice keys are cast to String, so every chart-data key is expected to be a String
        // evidence type.
        pieDataset.getKeys().forEach(key -> plot.setSectionPaint((String) key, evidenceTypeColorService.getColorForEvidenceType((String) key)));
        // A null label generator removes on-slice labels, leaving the legend to identify the
        // slices.
        plot.setLabelGenerator(null);
        plot.setBackgroundPaint(Color.WHITE);
        plot.setOutlineVisible(false);

        final ChartPanel pieChartPanel = new ChartPanel(pieChart);
        pieChartPanel.setPreferredSize(new Dimension(250, 250));
        pieChartPanel.setBackground(Color.WHITE);
        // A minimum of 0 and a maximum of Integer.MAX_VALUE make the ChartPanel draw at its real
        // size instead of scaling a buffer drawn at fixed limits.
        pieChartPanel.setMinimumDrawHeight(0);
        pieChartPanel.setMinimumDrawWidth(0);
        pieChartPanel.setMaximumDrawHeight(Integer.MAX_VALUE);
        pieChartPanel.setMaximumDrawWidth(Integer.MAX_VALUE);
        this.add(pieChartPanel);

        final DefaultTableModel model = new DefaultTableModel();
        model.addColumn("LLR");
        model.addColumn("Support from");
        model.addColumn("Ev. Type");
        model.addColumn("Species");

        linkDetails.getLlrEntries().forEach(entry -> model.addRow(new Object[]{
                entry.getLlr(),
                entry.getInfo(),
                entry.getType(),
                entry.getSpecies()
        }));

        final JTable table = new JTable(model);
        // Column 1 ("Support from") holds HTML text and is rendered by HTMLRenderer.
        table.getColumnModel().getColumn(1).setCellRenderer(new HTMLRenderer());
        table.setFillsViewportHeight(true);

        // Measure each row's cells, then apply a fixed row height
        for (int row = 0; row < table.getRowCount(); row++) {
            int rowHeight = table.getRowHeight(); // Start with default height

            // Calculate the max height for the current row
            for (int column = 0; column < table.getColumnCount(); column++) {
                Component comp = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                rowHeight = Math.max(rowHeight, comp.getPreferredSize().height); // Update row height to max cell height
            }

            // Set the fixed row height
            table.setRowHeight(row, 50);
        }

        // The table is wrapped in a scroll pane so long lists of entries can scroll.
        this.add(new JScrollPane(table));
    }

}
