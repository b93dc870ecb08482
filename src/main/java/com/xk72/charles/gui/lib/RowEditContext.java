/*
 * Gives a row editor the table model it is editing.
 */
package com.xk72.charles.gui.lib;

public interface RowEditContext<T> {
    AbstractRowsTableModel<T> getModel();
}
