/*
 * Table helper for any model, adding nothing to TableHelper.
 */
package com.xk72.charles.gui.lib;

public class SimpleTableHelper<T> extends TableHelper<T> {
    public SimpleTableHelper(AbstractRowsTableModel<T> model) {
        super(model);
    }
}
