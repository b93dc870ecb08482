package com.xk72.charles.tools.rewrite;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// After the rule dialog's OK: a new rule (index -1) joins the set, an edited one's row is redrawn.
final class RuleDialogChangeListener implements ChangeListener {

    private final RewriteSetPanel panel;
    private final int index;
    private final RewriteRule rule;

    RuleDialogChangeListener(RewriteSetPanel panel, int index, RewriteRule rule) {
        this.panel = panel;
        this.index = index;
        this.rule = rule;
    }

    public void stateChanged(ChangeEvent e) {
        if (index == -1) {
            panel.rulesTableModel.addRow(rule);
        } else {
            panel.rulesTableModel.fireTableRowsUpdated(index, index);
        }
    }

}
