package com.xk72.charles.tools.rewrite;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The set's name follows the name field, and its row in the sets table is redrawn.
 */
final class SetNameFieldListener implements DocumentListener {

    private final RewriteSetPanel panel;
    private final RewriteSet set;

    SetNameFieldListener(RewriteSetPanel panel, RewriteSet set) {
        this.panel = panel;
        this.set = set;
    }

    public void insertUpdate(DocumentEvent e) {changed();}
    public void removeUpdate(DocumentEvent e) {changed();}
    public void changedUpdate(DocumentEvent e) {}

    private void changed() {
        set.setName(panel.nameField.getText());
        // The set panel sits in the settings panel's right side. Only the row is redrawn, so the
        // selection stays.
        MySettingsPanel settingsPanel = (MySettingsPanel) SwingUtilities.getAncestorOfClass(MySettingsPanel.class, panel);
        if (settingsPanel != null) {
            int row = settingsPanel.setsTableModel.getRows().indexOf(set);
            settingsPanel.setsTableModel.fireTableRowsUpdated(row, row);
        }
    }

}
