/*
 * Table model for the list of rewrite sets. It has two columns: an editable active checkbox and
 * the read-only set name.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.lib.AbstractRowsTableModel;

import java.util.List;

class RewriteSetsTableModel extends AbstractRowsTableModel<RewriteSet> {

    RewriteSetsTableModel(MySettingsPanel settingsPanel, List<RewriteSet> rows) {
        // A copy: the sets are stored only by MySettingsPanel.save(), and the filter reads the stored ones meanwhile.
        super(Configuration.copy(rows));
    }

    RewriteSet getSetAt(int index) {
        return rows.get(index);
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int row, int col) {
        // Column 0 gives the Boolean active flag; any other column gives the name.
        return col == 0 ? rows.get(row).isActive() : rows.get(row).getName();
    }

    public void setValueAt(Object value, int row, int col) {
        // Only column 0 is editable, so the value here is always the Boolean from the active
        // checkbox.
        rows.get(row).setActive((Boolean) value);
    }

    public Class<?> getColumnClass(int col) {
        return col == 0 ? Boolean.class : String.class;
    }

    public boolean isCellEditable(int row, int col) {
        return col == 0;
    }

    @Override
    public RewriteSet newRow() {
        RewriteSet set = new RewriteSet();
        set.setActive(true);
        set.setName("Untitled Set");
        return set;
    }

}
