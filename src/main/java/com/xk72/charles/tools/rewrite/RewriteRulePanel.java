/*
 * Form that edits one RewriteRule. setRule loads a rule into the controls, and each text field,
 * the combo box and both boxes get a refresh listener built with this panel. refreshTabMatch
 * enables the controls the chosen type uses, then refreshTab copies the controls into a scratch
 * rule so that the preview text comes from RewriteRule itself. save writes the controls back into
 * the rule given to setRule, so setRule must be called first.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.LayoutFactory;
import com.xk72.charles.gui.settings.SettingsPanel;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import static com.xk72.charles.tools.rewrite.RewriteRule.*;

// The line at the bottom shows the rule as the rules table will.
class RewriteRulePanel extends SettingsPanel {

    /**
     * The items are TYPES in index order, so the selected index is the rule type.
     */
    private final JComboBox<String> typeCombo = new JComboBox<>(TYPES);
    private final JCheckBox requestBox = new JCheckBox("Request"), responseBox = new JCheckBox("Response");
    private final JTextField matchHeader = new JTextField(25), matchValue = new JTextField(), newHeader = new JTextField(), newValue = new JTextField();
    private final JLabel shown = new JLabel();
    private RewriteRule rule;

    RewriteRulePanel() {
        super("Rewrite Rule");
        setLayout(LayoutFactory.createFormLayout(null));
        add(new JLabel("Type:"), "label");
        add(typeCombo);
        add(requestBox, "skip,split 2");
        add(responseBox);
        String[] labels = {"Match name:", "Match value:", "Replace name:", "Replace value:"};
        JTextField[] fields = {matchHeader, matchValue, newHeader, newValue};
        for (int i = 0; i < 4; i++) {
            add(new JLabel(labels[i]), "label");
            add(fields[i]);
            // Fields 0 and 1 are the match fields and get RuleMatchRefreshListener; the two
            // replace fields get RuleNameRefreshListener.
            fields[i].getDocument().addDocumentListener(i < 2 ? new RuleMatchRefreshListener(this) : new RuleNameRefreshListener(this));
        }
        add(shown, "span");
        typeCombo.addItemListener(new RuleChoiceRefreshListener(this));
        requestBox.addItemListener(new RuleToggleRefreshListener(this));
        responseBox.addItemListener(new RuleToggleRefreshListener(this));
    }

    void setRule(RewriteRule rule) {
        this.rule = rule;
        typeCombo.setSelectedIndex(rule.getRuleType());
        requestBox.setSelected(rule.isMatchRequest());
        responseBox.setSelected(rule.isMatchResponse());
        matchHeader.setText(rule.getMatchHeader());
        matchValue.setText(rule.getMatchValue());
        newHeader.setText(rule.getNewHeader());
        newValue.setText(rule.getNewValue());
        // Runs after every field is set, so the enabled controls and the preview reflect the
        // loaded rule.
        refreshTabMatch();
    }

    // Enables what the type uses. A box the type can't use is cleared, so the rule shows where it applies.
    void refreshTabMatch() {
        int type = typeCombo.getSelectedIndex();
        // A Response Status rule can't apply to requests, and Host and Path rules can't apply to
        // responses.
        enable(requestBox, type != RESPONSE_STATUS);
        enable(responseBox, type != HOST && type != PATH);
        // Only Modify and Remove match a header name. Add has no match value, only Add and Modify
        // set a new name, and Remove has no new value.
        matchHeader.setEnabled(type == MODIFY_HEADER || type == REMOVE_HEADER);
        matchValue.setEnabled(type != ADD_HEADER);
        newHeader.setEnabled(type <= MODIFY_HEADER);
        newValue.setEnabled(type != REMOVE_HEADER);
        refreshTab();
    }

    void refreshTab() {
        // A scratch rule, so the preview never changes the rule being edited before save.
        RewriteRule r = new RewriteRule();
        copyTo(r);
        shown.setText(r.getRuleTypeDescription() + ": " + r.getMatchAndNewDescription());
    }

    private static void enable(JCheckBox box, boolean enabled) {
        box.setEnabled(enabled);
        // A disabled box is also cleared; an enabled box keeps its state.
        box.setSelected(enabled && box.isSelected());
    }

    /**
     * Disabled text fields are copied too, with whatever text they hold.
     */
    private void copyTo(RewriteRule r) {
        r.setRuleType(typeCombo.getSelectedIndex());
        r.setMatchRequest(requestBox.isSelected());
        r.setMatchResponse(responseBox.isSelected());
        r.setMatchHeader(matchHeader.getText());
        r.setMatchValue(matchValue.getText());
        r.setNewHeader(newHeader.getText());
        r.setNewValue(newValue.getText());
    }

    @Override
    public boolean save() {
        copyTo(rule);
        return true;
    }

}
