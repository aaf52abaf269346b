/*
 * Reuses each list value as its own renderer component, setting its tick from the row's selection
 * and copying the list's background and font.
 */
package org.selrivik.ui.components;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws each SpeciesCheckbox of a list, ticked when its row is selected.
 */
public class CheckboxListCellRenderer implements ListCellRenderer<SpeciesCheckbox> {

    @Override
    public Component getListCellRendererComponent(JList<? extends SpeciesCheckbox> list, SpeciesCheckbox value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        // The checkbox's own state is overwritten on every paint, so the list's selection model
        // alone decides which species look ticked.
        value.setSelected(isSelected);
        value.setBackground(list.getBackground());
        value.setFont(list.getFont());
        return value;
    }
}
