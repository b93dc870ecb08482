/*
 * Something that sets the column layout of a given table.
 */
package com.xk72.charles.gui.lib;

import javax.swing.JTable;

public interface TableColumnLayout {
    void applyColumnLayout(JTable table);
}
