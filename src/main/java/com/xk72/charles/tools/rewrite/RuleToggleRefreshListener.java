/*
 * Item listener that calls the rule panel's refreshTab whenever a watched item, such as a
 * checkbox, changes state.
 */
package com.xk72.charles.tools.rewrite;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class RuleToggleRefreshListener implements ItemListener {

    private RewriteRulePanel panel;

    RuleToggleRefreshListener(RewriteRulePanel panel) {
        this.panel = panel;
    }

    public final void itemStateChanged(ItemEvent e) {
        panel.refreshTab();
    }

}
