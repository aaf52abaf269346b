package org.selrivik.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

import org.selrivik.model.searchconfig.ExpansionAlgorithmEnum;
import org.selrivik.model.searchconfig.SelriVikSearchConfig;

/**
 * Sets the expansion algorithm of the radio button that fired (its action command is the
 * algorithm's name), then hides the panels that algorithm doesn't use and shows those it does.
 */
public class ExpansionAlgorithmChangedActionListener implements ActionListener {

    private final SelriVikSearchConfig searchConfig;
    private final List<JPanel> toHide;
    private final List<JPanel> toShow;

    public ExpansionAlgorithmChangedActionListener(SelriVikSearchConfig searchConfig, List<JPanel> toHide, List<JPanel> toShow) {
        this.searchConfig = searchConfig;
        this.toHide = toHide;
        this.toShow = toShow;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        searchConfig.getSubnetworkSelectionConfig().setExpansionAlgorithm(ExpansionAlgorithmEnum.valueOf(e.getActionCommand()));
        toHide.forEach(panel -> panel.setVisible(false));
        toShow.forEach(panel -> panel.setVisible(true));
    }
}
