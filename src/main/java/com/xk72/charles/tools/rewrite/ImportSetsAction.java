/*
 * Lets the user pick a rewrite set XML file and reads its sets through RewriteTool.loadSets. Each
 * set is appended as a new row of the sets table, and the rows already there are kept.
 */
package com.xk72.charles.tools.rewrite;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ImportSetsAction extends AbstractAction {

    final SetsTableHelper helper;

    ImportSetsAction(SetsTableHelper helper) {
        this.helper = helper;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser fileChooser = RewriteTool.createRuleFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int result = fileChooser.showOpenDialog(helper.settingsPanel);
        if (result == JFileChooser.APPROVE_OPTION) {
            RewriteSet[] sets = RewriteTool.loadSets(fileChooser.getSelectedFile());
            // loadSets returns null when the file could not be read
            if (sets != null) {
                // Sets are added one at a time, in the order the file holds them.
                for (RewriteSet set : sets) {
                    helper.getModel().addRow(set);
                }
            }
        }
    }

}
