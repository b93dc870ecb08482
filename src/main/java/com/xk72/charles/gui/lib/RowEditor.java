package com.xk72.charles.gui.lib;

/**
 * Edits table rows outside the table, e.g. in a dialog.
 */
public interface RowEditor<T> {
    void editRow(int index, RowEditContext<T> context);

    /**
     * Edits a row from Add; the editor adds it when the edit is done.
     */
    void newRow(T row, RowEditContext<T> context);
}
