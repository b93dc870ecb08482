/*
 * Editor for one RewriteSet, shown in the right column of the settings screen. It has a name
 * field, a table of host location patterns and a table of rules. Editing or adding a rule opens a
 * non-modal RewriteRulePanel dialog through RuleRowEditListener and openRuleDialog, and a
 * RuleDialogChangeListener receives the dialog's changes. save copies the name field and the host
 * table back into the set, and a SetNameFieldListener also watches the name field.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.config.LocationPatternConfiguration;
import com.xk72.charles.gui.lib.LayoutFactory;
import com.xk72.charles.gui.lib.LocationsTableHelper;
import com.xk72.charles.gui.lib.SimpleTableHelper;
import com.xk72.charles.gui.lib.TableHelper;
import com.xk72.charles.gui.lib.TableUtils;
import com.xk72.charles.gui.settings.SettingsDialog.SubSettingsDialog;
import com.xk72.charles.gui.settings.SettingsPanel;

import javax.swing.JLabel;
import javax.swing.JTextField;

class RewriteSetPanel extends SettingsPanel {

    final JTextField nameField = new JTextField();
    final RewriteRulesTableModel rulesTableModel;

    private final RewriteSet set;
    private final LocationsTableHelper hostsTable;

    public RewriteSetPanel(RewriteSet set) {
        super("Rewrite Set");
        this.set = set;

        nameField.setText(set.getName());
        nameField.getDocument().addDocumentListener(new SetNameFieldListener(this, set));

        rulesTableModel = new RewriteRulesTableModel(this, set.getRules());
        TableHelper<RewriteRule> rulesTable = new SimpleTableHelper<>(rulesTableModel);
        rulesTable.getTable().setShowGrid(false);
        rulesTable.getTable().setRowSelectionAllowed(true);
        // Fixed narrow widths for the checkbox (30) and type (60) columns leave the rest of the
        // width to the action text.
        rulesTable.getTable().getColumnModel().getColumn(0).setMaxWidth(30);
        rulesTable.getTable().getColumnModel().getColumn(1).setMaxWidth(60);
        rulesTable.setRowEditor(new RuleRowEditListener(this));

        setLayout(LayoutFactory.createFormLayout(null));
        add(new JLabel("Name:"), "label");
        add(nameField);
        hostsTable = new LocationsTableHelper(set.getHosts().getLocationPatterns());
        hostsTable.addTo(this, "span,grow");
        rulesTable.addTo(this, "span,grow");
    }

    /**
     * index is the row being edited, or -1 for a new rule; it goes to the change listener together
     * with the rule. The dialog is non-modal, so this method returns at once and any result
     * arrives later through that listener.
     */
    void openRuleDialog(RewriteRule rule, int index) {
        RewriteRulePanel panel = new RewriteRulePanel();
        panel.setRule(rule);
        SubSettingsDialog dialog = new SubSettingsDialog(this, "Rewrite Rule", panel);
        dialog.addChangeListener(new RuleDialogChangeListener(this, index, rule));
        dialog.setModal(false);
        dialog.setVisible(true);
    }

    @Override
    public boolean save() {
        // Ends any edit in progress in the hosts table before its rows are read.
        TableUtils.stopEditing(hostsTable.getTable());
        set.setName(nameField.getText());
        // The set's hosts are replaced by a new configuration built from the table rows; this save
        // always returns true.
        set.setHosts(new LocationPatternConfiguration(hostsTable.getModel().getRows()));
        return true;
    }

    private static void openTestWindow() {
        new RewriteSetPanel(new RewriteSet()).test();
    }

}
