package com.xk72.charles.tools.rewrite;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the set's name in step with the name field and redraws the set's row in the sets table.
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
        // The set panel sits in the settings panel's right side; only the row is redrawn so the
        // table keeps its selection.
        MySettingsPanel settingsPanel = (MySettingsPanel) SwingUtilities.getAncestorOfClass(MySettingsPanel.class, panel);
        if (settingsPanel != null) {
            int row = settingsPanel.setsTableModel.getRows().indexOf(set);
            settingsPanel.setsTableModel.fireTableRowsUpdated(row, row);
        }
    }

}
