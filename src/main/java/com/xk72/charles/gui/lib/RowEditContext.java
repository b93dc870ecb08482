package com.xk72.charles.gui.lib;

/**
 * The table a row editor works for.
 */
public interface RowEditContext<T> {
    AbstractRowsTableModel<T> getModel();
}
