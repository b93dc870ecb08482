/*
 * Connects the rules table to the rule dialog. Editing a row opens the dialog for the rule at that
 * index. A new row opens it with index -1, which marks the rule as new.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.RowEditContext;
import com.xk72.charles.gui.lib.RowEditor;

final class RuleRowEditListener implements RowEditor<RewriteRule> {

    private RewriteSetPanel panel;

    RuleRowEditListener(RewriteSetPanel panel) {
        this.panel = panel;
    }

    public final void editRow(int index, RowEditContext<RewriteRule> context) {
        panel.openRuleDialog(panel.rulesTableModel.getRuleAt(index), index);
    }

    public final void newRow(RewriteRule newRow, RowEditContext<RewriteRule> context) {
        openRuleEditor(newRow);
    }

    private void openRuleEditor(RewriteRule rule) {
        panel.openRuleDialog(rule, -1);
    }

}
