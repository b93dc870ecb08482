/*
 * Exports the rewrite sets selected in the sets table to an XML file the user picks. It first
 * writes any pending edits in the right-hand set editor back into its set. It then collects the
 * selected sets from the table model and passes them to RewriteTool.saveSets.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.settings.SettingsException;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ExportSetsAction extends AbstractAction {

    final SetsTableHelper helper;

    ExportSetsAction(SetsTableHelper helper) {
        this.helper = helper;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Flushing the open set editor copies its name and host edits into the RewriteSet, so the
        // exported data matches the screen. A failure here is only logged, and the export still
        // goes ahead.
        try {
            helper.settingsPanel.saveRightPanel();
        } catch (SettingsException ex) {
            RewriteTool.LOGGER.log(Level.WARNING, ex.toString(), ex);
        }
        int[] selected = helper.getTable().getSelectedRows();
        // With no row selected nothing happens, and no dialog is shown.
        if (selected.length > 0) {
            JFileChooser fileChooser = RewriteTool.createRuleFileChooser();
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int result = fileChooser.showSaveDialog(helper.settingsPanel);
            if (result == JFileChooser.APPROVE_OPTION) {
                RewriteSet[] sets = new RewriteSet[selected.length];
                for (int i = 0; i < selected.length; i++) {
                    sets[i] = helper.getModel().getRowAt(selected[i]);
                }
                File file = fileChooser.getSelectedFile();
                // The suffix check is case-sensitive: a chosen name "rules" becomes "rules.xml" in
                // the same folder, while "rules.xml" is kept as it is.
                if (!file.getName().endsWith(".xml")) {
                    file = new File(file.getParentFile(), file.getName() + ".xml");
                }
                RewriteTool.saveSets(sets, file);
            }
        }
    }

}
