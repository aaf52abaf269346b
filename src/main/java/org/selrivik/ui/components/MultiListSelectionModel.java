package org.selrivik.ui.components;

import javax.swing.DefaultListSelectionModel;

/**
 * A click toggles its row in or out of the selection, so several rows can be chosen without
 * modifier keys.
 */
public class MultiListSelectionModel extends DefaultListSelectionModel {

    @Override
    public void setSelectionInterval(int index0, int index1) {
        if (isSelectedIndex(index0)) {
            super.removeSelectionInterval(index0, index1);
        } else {
            super.addSelectionInterval(index0, index1);
        }
    }
}
