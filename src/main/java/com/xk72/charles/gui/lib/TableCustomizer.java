/*
 * Something that adjusts a given table after it is built.
 */
package com.xk72.charles.gui.lib;

import javax.swing.JTable;

public interface TableCustomizer {
    void customize(JTable table);
}
