package org.selrivik.ui.components.table;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell's text as HTML.
 */
public class HTMLRenderer extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        setText(value == null ? "" : "<html>" + value + "</html>");
    }
}
