package com.xk72.charles.gui.lib;

/** Edits rows outside the table; a row from Add is the editor's to add. */
public interface RowEditor<T> {
    void editRow(int index, RowEditContext<T> context);

    void newRow(T row, RowEditContext<T> context);
}
