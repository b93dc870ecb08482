/*
 * Sizing and alignment helpers for JTable columns, plus a way to end an open cell edit. Column
 * widths are measured from the rendered header and every cell, so they follow the data present
 * when called.
 */
package com.xk72.charles.gui.lib;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public final class TableUtils {
    /** Right-justifies the columns (numbers) and sizes them. */
    public static void configureColumns(JTable table, int[] cols, int pad) {
        DefaultTableCellRenderer right = new DefaultTableCellRenderer();
        right.setHorizontalAlignment(JLabel.RIGHT);
        for (int col : cols) {
            table.getColumnModel().getColumn(col).setCellRenderer(right);
        }
        sizeColumns(table, cols, pad);
    }

    public static void configureColumn(JTable table, int col) {
        fitColumn(table, col);
    }

    public static void fitColumn(JTable table, int col) {
        sizeColumns(table, new int[] {col}, 0);
    }

    /** Each column gets the width of its header or widest cell, plus pad. */
    public static void sizeColumns(JTable table, int[] cols, int pad) {
        for (int col : cols) {
            TableColumn column = table.getColumnModel().getColumn(col);
            // Row -1 renders the header, and its width is the starting point that cell widths can
            // only raise.
            int width = table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col).getPreferredSize().width;
            for (int row = 0; row < table.getRowCount(); row++) {
                width = Math.max(width, table.prepareRenderer(table.getCellRenderer(row, col), row, col).getPreferredSize().width);
            }
            // For example, a header 40 pixels wide, cells up to 62 and pad 8 give a preferred
            // width of 70.
            column.setPreferredWidth(width + pad);
        }
    }

    public static void stopEditing(JTable table) {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }
}
