/*
 * Renders each cell through one shared JTextArea that wraps at word boundaries. It measures the
 * wrapped text against the column's width and raises the row's height to fit before returning
 * itself as the painted component.
 */
package org.selrivik.ui.components.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell's text wrapped over several lines and makes its row tall enough for it.
 */
public class MultiLineTableCellRenderer extends JTextArea implements TableCellRenderer {

    public MultiLineTableCellRenderer() {
        setLineWrap(true);
        setWrapStyleWord(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setText(value == null ? "" : value.toString());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setFont(table.getFont());
        // The width is set to the column width and the height to a very large value, so
        // getPreferredSize reports the height the text needs once wrapped at that width.
        setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
        int height = getPreferredSize().height;
        // This only ever raises a row's height, so a row keeps the tallest height any of its cells
        // asked for.
        if (table.getRowHeight(row) < height) {
            table.setRowHeight(row, height);
        }
        return this;
    }
}
