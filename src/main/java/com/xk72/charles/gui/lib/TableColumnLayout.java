package com.xk72.charles.gui.lib;

import javax.swing.JTable;

/**
 * Sets a table's column widths and alignment; a panel calls it on its table.
 */
public interface TableColumnLayout {
    void applyColumnLayout(JTable table);
}
