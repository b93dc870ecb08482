package com.xk72.charles.gui.lib;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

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

    /** Each column gets the width of its widest cell, plus pad. */
    public static void sizeColumns(JTable table, int[] cols, int pad) {
        for (int col : cols) {
            int width = 0;
            for (int row = 0; row < table.getRowCount(); row++) {
                width = Math.max(width, table.prepareRenderer(table.getCellRenderer(row, col), row, col).getPreferredSize().width);
            }
            table.getColumnModel().getColumn(col).setPreferredWidth(width + pad);
        }
    }

    public static void stopEditing(JTable table) {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }
}
