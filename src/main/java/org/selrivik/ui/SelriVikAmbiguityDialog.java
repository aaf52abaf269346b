/*
 * Displays an ambiguity check as a window with up to three sections. Unique mappings appear in one
 * table, all preselected. Each ambiguous group gets its own table with its first row preselected.
 * Failed queries appear in a read-only list. The table models are created in initComponents and
 * read by the continue button's listener at click time. On a non-empty selection, the listener
 * closes the window and passes the selected output genes to the callback.
 */
package org.selrivik.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import org.selrivik.model.ambiguity.AmbiguityCheck;
import org.selrivik.model.ambiguity.MappingEntry;
import org.selrivik.ui.components.DialogCallback;
import org.selrivik.ui.components.table.AmbiguityMappingTableModel;
import org.selrivik.ui.components.table.AmbiguityTableType;
import org.selrivik.ui.components.table.MultiLineTableCellRenderer;

public class SelriVikAmbiguityDialog extends JFrame {

    private final AmbiguityCheck ambiguityCheck;
    /**
     * Stays null when there are no unique mappings, which is why the listener checks it.
     */
    private AmbiguityMappingTableModel successfulMappingsModel;
    /**
     * One model per ambiguous group, in the order returned by getAmbiguousMappings.
     */
    private List<AmbiguityMappingTableModel> ambiguousMappingsModel;
    /**
     * Failed queries are display-only and never contribute to the selection.
     */
    private DefaultTableModel failedMappingsModel;

    private JButton continueButton;

    private DialogCallback<String> callback;

    public SelriVikAmbiguityDialog(final JFrame parent, final AmbiguityCheck ambiguityCheck, DialogCallback<String> callback) {
        super("Resolve ambiguities");
        this.ambiguityCheck = ambiguityCheck;
        this.callback = callback;
        this.requestFocusInWindow();
        this.setAlwaysOnTop(true);
        this.setSize(600, 400);
        this.setLayout(new BorderLayout());

        this.continueButton = new JButton("Continue with selection");
        // The listener runs only on click, after initComponents has filled the model fields, so it
        // sees the user's current checkbox state.
        continueButton.addActionListener(e -> {
            List<String> selectedMappings = new ArrayList<>();

            if (successfulMappingsModel != null) {
                selectedMappings.addAll(successfulMappingsModel.getEntries()
                        .stream()
                        .filter(MappingEntry::isSelected)
                        .map(MappingEntry::getOutputGene)
                        .collect(Collectors.toList()));
            }

            if (ambiguousMappingsModel != null) {
                for (AmbiguityMappingTableModel model : ambiguousMappingsModel) {
                    selectedMappings.addAll(model.getEntries()
                            .stream()
                            .filter(MappingEntry::isSelected)
                            .map(MappingEntry::getOutputGene)
                            .collect(Collectors.toList()));
                }
            }

            // An empty selection keeps the dialog open with an error, and the callback is not
            // called.
            if (selectedMappings.isEmpty()) {
                JOptionPane.showMessageDialog(this,
                        "Please select at least one identifier to continue.",
                        "No selection",
                        JOptionPane.ERROR_MESSAGE);
            } else {
                // The window is hidden and disposed before the callback runs. The callback
                // receives unique-mapping genes first, then each ambiguous group's genes in
                // display order.
                this.setVisible(false);
                dispose();
                callback.onContinue(selectedMappings);
            }
        });

        initComponents();
    }

    private void initComponents() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // A single constraints object is reused for every row of the single column. gridy is
        // incremented after each add to stack rows vertically. Text rows use weighty 0, while
        // tables use weighty 1 with BOTH fill, so the tables take the spare height.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0D;
        c.weighty = 0.0D;
        c.insets = new Insets(5, 5, 5, 5);

        panel.add(createJTextArea("We found ambiguous or missing mappings for your query proteins"), c);
        c.gridy++;
        panel.add(createJTextArea("Please select the identifiers you would like to use for your query and click \"Continue with selection\" to get your resulting subnetwork."), c);
        c.gridy++;

        if (ambiguityCheck.hasSuccessfulMappings()) {
            panel.add(createJTextArea("We found the following unique mappings for your query proteins:"), c);
            c.gridy++;

            successfulMappingsModel = new AmbiguityMappingTableModel(ambiguityCheck.getSuccessfulMappings(), AmbiguityTableType.DEFAULT);
            // Unique mappings start selected, so clicking Continue straight away uses all of them.
            successfulMappingsModel.selectAll(true);
            JTable table = new JTable(successfulMappingsModel);
            table.setDefaultRenderer(String.class, new MultiLineTableCellRenderer());
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setMinimumSize(new Dimension(550, 75));
            c.weightx = 1.0D;
            c.weighty = 1.0D;
            c.fill = GridBagConstraints.BOTH;
            panel.add(scrollPane, c);
            c.gridy++;
        }

        if (ambiguityCheck.hasAmbiguousMappings()) {
            // weighty is reset so the heading does not claim extra height after an earlier table
            // set it to 1.
            c.weighty = 0.0D;
            panel.add(createJTextArea("We found the following ambiguous mappings for your query proteins:"), c);
            c.gridy++;

            List<List<MappingEntry>> ambiguousMappings = ambiguityCheck.getAmbiguousMappings();
            ambiguousMappingsModel = new ArrayList<>();

            JPanel ambiguousTablesPanel = new JPanel(new GridBagLayout());
            GridBagConstraints tableConstraints = new GridBagConstraints();
            tableConstraints.fill = GridBagConstraints.HORIZONTAL;
            tableConstraints.gridx = 0;
            tableConstraints.gridy = 0;
            tableConstraints.weightx = 1.0D;
            tableConstraints.weighty = 0.0D;
            tableConstraints.insets = new Insets(5, 5, 5, 5);

            for (List<MappingEntry> mappings : ambiguousMappings) {
                AmbiguityMappingTableModel model = new AmbiguityMappingTableModel(mappings, AmbiguityTableType.ALTERNATIVE_IDENTIFIERS);
                ambiguousMappingsModel.add(model);
                // The first entry is the default choice for each ambiguous group.
                model.selectFirst();

                JTable table = new JTable(model);
                table.setDefaultRenderer(String.class, new MultiLineTableCellRenderer());
                JScrollPane tableScrollPane = new JScrollPane(table);
                // Each group's table has a fixed preferred height. The outer scroll pane below is
                // bounded between 250 and 300 pixels high, so many groups scroll inside it.
                tableScrollPane.setPreferredSize(new Dimension(550, 100));

                ambiguousTablesPanel.add(tableScrollPane, tableConstraints);

                tableConstraints.gridy++;
            }

            JScrollPane allAmbiguousTablesScrollPane = new JScrollPane(ambiguousTablesPanel);
            allAmbiguousTablesScrollPane.setMinimumSize(new Dimension(550, 250));
            allAmbiguousTablesScrollPane.setMaximumSize(new Dimension(550, 300));
            c.weightx = 1.0D;
            c.weighty = 1.0D;
            c.fill = GridBagConstraints.BOTH;
            panel.add(allAmbiguousTablesScrollPane, c);
            c.gridy++;
        }

        if (ambiguityCheck.hasFailedMappings()) {
            c.weighty = 0.0D;
            panel.add(createJTextArea("Unfortunately, we could not find any mappings in our database for these identifiers: "), c);
            c.gridy++;

            // The anonymous subclass makes every cell of the failed list read-only.
            failedMappingsModel = new DefaultTableModel() {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };

            failedMappingsModel.addColumn("Query");

            for (String missing : ambiguityCheck.getFailedMappings()) {
                failedMappingsModel.addRow(new Object[]{missing});
            }

            JTable table = new JTable(failedMappingsModel);
            table.setDefaultRenderer(String.class, new MultiLineTableCellRenderer());
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setMinimumSize(new Dimension(550, 75));
            c.weightx = 1.0D;
            c.weighty = 1.0D;
            c.fill = GridBagConstraints.BOTH;
            panel.add(scrollPane, c);
            c.gridy++;
        }

        // The button takes the last row, aligned right and not stretched.
        c.weighty = 0.0D;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.NONE;
        panel.add(continueButton, c);

        this.add(panel);
    }

    private JComponent createJTextArea(String text) {
        JTextArea textArea = new JTextArea(text);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        // Matching the window background makes the wrapped, non-editable text area read like a
        // label.
        textArea.setBackground(this.getBackground());
        return textArea;
    }

}
