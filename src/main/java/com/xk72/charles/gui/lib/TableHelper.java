/*
 * Wraps a row model in a JTable with Add and Remove buttons below it, inside a panel that callers
 * place with addTo. A RowEditor, if set, handles double-click editing and the adding of new rows.
 * Without one, Add appends the blank row straight to the model. Enabling or disabling the helper
 * covers both the table and its buttons, and double-clicks are ignored while the table is
 * disabled.
 */
package com.xk72.charles.gui.lib;

import java.awt.Container;
import java.awt.event.*;

import javax.swing.*;

import net.miginfocom.swing.MigLayout;

public abstract class TableHelper<T> implements EnableAwareComponent, RowEditContext<T> {
    private final AbstractRowsTableModel<T> model;
    private final JTable table;
    private final JPanel panel = new JPanel(new MigLayout("ins 0,wrap 1,fill", "[grow,fill]", "[grow,fill][]"));
    private final EnableAwareJPanel buttons = new EnableAwareJPanel(new MigLayout("ins 0"));
    private RowEditor<T> rowEditor;

    protected TableHelper(AbstractRowsTableModel<T> model) {
        this.model = model;
        table = new JTable(model);
        // Clicking OK while a cell is being edited keeps the edit.
        table.putClientProperty("terminateEditOnFocusLost", true);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                // rowAtPoint gives -1 below the last row, so a double-click on empty space edits
                // nothing.
                if (e.getClickCount() == 2 && rowEditor != null && row >= 0 && table.isEnabled()) {
                    rowEditor.editRow(row, TableHelper.this);
                }
            }
        });
        panel.add(new JScrollPane(table));
        panel.add(buttons);
        // This runs from the constructor, so an overriding addButtons runs before the subclass's
        // own fields are set.
        addButtons();
    }

    public JTable getTable() {
        return table;
    }

    public AbstractRowsTableModel<T> getModel() {
        return model;
    }

    public void setRowEditor(RowEditor<T> rowEditor) {
        this.rowEditor = rowEditor;
    }

    public void setMode(int mode) {
        table.setSelectionMode(mode);
    }

    // The buttons are fixed (Add, Remove and a subclass's own): no caller turns one off.
    public void setOptions(int options) {
    }

    protected void addButtons() {
        addButton("Add", e -> {
            T row = model.newRow();
            if (rowEditor != null) {
                rowEditor.newRow(row, this);
            } else {
                model.addRow(row);
            }
        });
        addButton("Remove", e -> {
            // Any open cell edit is committed before rows are removed, so the editor never writes
            // into a row whose index has since shifted.
            TableUtils.stopEditing(table);
            int[] selected = table.getSelectedRows();
            // Removing from the highest index down keeps the lower selected indices valid. With
            // rows 1 and 3 selected, row 3 goes first, then row 1.
            for (int i = selected.length - 1; i >= 0; i--) {
                model.rows.remove(selected[i]);
            }
            model.fireTableDataChanged();
        });
    }

    protected void addButton(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        buttons.add(button);
    }

    public void setEnabled(boolean enabled) {
        table.setEnabled(enabled);
        buttons.setEnabled(enabled);
    }

    public void addTo(Container container) {
        addTo(container, "grow,push");
    }

    public void addTo(Container container, Object constraints) {
        container.add(panel, constraints);
    }
}
