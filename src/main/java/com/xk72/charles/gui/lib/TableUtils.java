package com.xk72.charles.gui.lib;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public final class TableUtils {
    /**
     * Right-justifies the columns (numbers) and sizes them to their content plus pad.
     */
    public static void configureColumns(JTable table, int[] cols, int pad) {
        DefaultTableCellRenderer right = new DefaultTableCellRenderer();
        right.setHorizontalAlignment(SwingConstants.RIGHT);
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

    /**
     * Sets each column's preferred width to the widest of its header and cells, plus pad.
     */
    public static void sizeColumns(JTable table, int[] cols, int pad) {
        for (int col : cols) {
            TableColumn column = table.getColumnModel().getColumn(col);
            int width = 0;
            if (table.getTableHeader() != null) {
                width = table.getTableHeader().getDefaultRenderer()
                        .getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col).getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                width = Math.max(width, table.prepareRenderer(table.getCellRenderer(row, col), row, col).getPreferredSize().width);
            }
            column.setPreferredWidth(width + pad);
        }
    }

    /**
     * Commits a cell still being edited, so its value is in the model.
     */
    public static void stopEditing(JTable table) {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }
}
