/*
 * Backs a table with a caller-supplied list of rows, leaving columns and cell access to
 * subclasses. newRow supplies the blank row used by Add.
 */
package com.xk72.charles.gui.lib;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractRowsTableModel<T> extends AbstractTableModel {
    protected List<T> rows;

    protected AbstractRowsTableModel(List<T> rows) {
        this.rows = rows;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
        fireTableDataChanged();
    }

    public T getRowAt(int index) {
        return rows.get(index);
    }

    public void addRow(T row) {
        rows.add(row);
        // The new row is last, so the insert event names size minus one; a fourth row is index 3.
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public abstract T newRow();

    public int getRowCount() {
        return rows.size();
    }
}
