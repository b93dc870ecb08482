/*
 * Keeps a set's name in step with the set panel's name field as the user types, and redraws that
 * set's row in the sets table.
 */
package com.xk72.charles.tools.rewrite;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SetNameFieldListener implements DocumentListener {

    private final RewriteSetPanel panel;
    private final RewriteSet set;

    SetNameFieldListener(RewriteSetPanel panel, RewriteSet set) {
        this.panel = panel;
        this.set = set;
    }

    public void insertUpdate(DocumentEvent e) {changed();}
    public void removeUpdate(DocumentEvent e) {changed();}
    /**
     * Attribute changes leave the text as it is, so nothing is done.
     */
    public void changedUpdate(DocumentEvent e) {}

    private void changed() {
        set.setName(panel.nameField.getText());
        // Only the row is redrawn, so the selection stays.
        RewriteSetsTableModel model = ((MySettingsPanel) panel.getParent()).setsTableModel;
        int row = model.getRows().indexOf(set);
        model.fireTableRowsUpdated(row, row);
    }

}
