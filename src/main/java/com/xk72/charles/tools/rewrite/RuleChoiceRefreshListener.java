/*
 * Item listener that asks the rule panel to refresh its match tab whenever a watched choice
 * changes; it ignores the event's details.
 */
package com.xk72.charles.tools.rewrite;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class RuleChoiceRefreshListener implements ItemListener {

    private RewriteRulePanel panel;

    RuleChoiceRefreshListener(RewriteRulePanel panel) {
        this.panel = panel;
    }

    public final void itemStateChanged(ItemEvent e) {
        panel.refreshTabMatch();
    }

}
