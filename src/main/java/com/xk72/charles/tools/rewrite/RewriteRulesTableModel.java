/*
 * Table model for the rules of one rewrite set. Column 0 is an editable checkbox for the active
 * flag. Columns 1 and 2 show the rule type and the match-and-replacement text, both taken from the
 * rule's description methods. Toggling the checkbox sets the active flag on the RewriteRule object
 * itself.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.AbstractRowsTableModel;

import java.util.List;

class RewriteRulesTableModel extends AbstractRowsTableModel<RewriteRule> {

    final RewriteSetPanel setPanel;

    public RewriteRulesTableModel(RewriteSetPanel setPanel, List<RewriteRule> rules) {
        super(rules);
        this.setPanel = setPanel;
    }

    public int getColumnCount() {
        return 3;
    }

    public RewriteRule getRuleAt(int index) {
        return rows.get(index);
    }

    /**
     * Any column outside 0 to 2 gives null.
     */
    public Object getValueAt(int row, int col) {
        RewriteRule rule = rows.get(row);
        switch (col) {
            case 0:
                return rule.isActive();
            case 1:
                return rule.getRuleTypeDescription();
            case 2:
                return rule.getMatchAndNewDescription();
        }
        return null;
    }
    
    /**
     * Only column 0 is written, matching isCellEditable; the value must be a Boolean, as
     * getColumnClass declares.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        RewriteRule rule = rows.get(rowIndex);
        switch (columnIndex) {
            case 0:
                rule.setActive((Boolean) aValue);
        }
    }

    public String getColumnName(int col) {
        switch (col) {
            case 0:
                // The checkbox column has no header text.
                return null;
            case 1:
                return "Type";
            case 2:
                return "Action";
        }
        return null;
    }

    public Class<?> getColumnClass(int col) {
        switch (col) {
            case 0:
                return Boolean.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
        }
        return null;
    }

    @Override
    public RewriteRule newRow() {
        RewriteRule rule = new RewriteRule();
        rule.setActive(true);
        rule.setMatchRequest(true);
        return rule;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return (columnIndex == 0);
    }

}
