/*
 * Document listener that refreshes the rule panel's match tab after each insert or removal in a
 * watched text field. Attribute-only changes, reported through changedUpdate, are ignored.
 */
package com.xk72.charles.tools.rewrite;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class RuleMatchRefreshListener implements DocumentListener {

    private RewriteRulePanel panel;

    RuleMatchRefreshListener(RewriteRulePanel panel) {
        this.panel = panel;
    }

    public final void insertUpdate(DocumentEvent e) {panel.refreshTabMatch();}
    public final void removeUpdate(DocumentEvent e) {panel.refreshTabMatch();}
    public final void changedUpdate(DocumentEvent e) {}

}
