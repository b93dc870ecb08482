/*
 * Document listener that calls the rule panel's refreshTab after every insert or removal in a
 * watched document. Attribute-only changes are ignored, so the tab follows the text as it is
 * typed.
 */
package com.xk72.charles.tools.rewrite;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class RuleNameRefreshListener implements DocumentListener {

    private RewriteRulePanel panel;

    RuleNameRefreshListener(RewriteRulePanel panel) {
        this.panel = panel;
    }

    public final void insertUpdate(DocumentEvent e) {panel.refreshTab();}
    public final void removeUpdate(DocumentEvent e) {panel.refreshTab();}
    public final void changedUpdate(DocumentEvent e) {}

}
