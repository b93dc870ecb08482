/*
 * Shows the editor for the rewrite set selected in the sets table. It acts only once the selection
 * has settled and a row is actually selected. It then builds a new RewriteSetPanel for that set
 * and hands it to replaceRightPanel, which saves the previous editor first.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.TableHelper;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SetSelectionListener implements ListSelectionListener {

    private MySettingsPanel settingsPanel;
    private RewriteTool tool;
    private TableHelper<RewriteSet> table;

    SetSelectionListener(MySettingsPanel settingsPanel, RewriteTool tool, TableHelper<RewriteSet> table) {
        this.settingsPanel = settingsPanel;
        this.table = table;
    }

    public final void valueChanged(ListSelectionEvent e) {
        // Clearing the selection leaves the current editor in place.
        if (!e.getValueIsAdjusting() && table.getTable().getSelectedRow() != -1) {
            int row = table.getTable().getSelectedRow();
            RewriteSet set = settingsPanel.setsTableModel.getSetAt(row);
            JPanel panel = new RewriteSetPanel(set);
            settingsPanel.replaceRightPanel(panel);
        }
    }

}
