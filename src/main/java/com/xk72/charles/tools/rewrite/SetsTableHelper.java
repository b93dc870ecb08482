/*
 * Table helper for the rewrite sets table. It adds Import and Export buttons after the inherited
 * ones and keeps the settings panel at hand.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.TableHelper;

import java.awt.Container;

class SetsTableHelper extends TableHelper<RewriteSet> {

    final MySettingsPanel settingsPanel;

    SetsTableHelper(MySettingsPanel settingsPanel, RewriteSetsTableModel model, RewriteTool tool) {
        super(model);
        this.settingsPanel = settingsPanel;
    }

    @Override
    protected void addButtons() {
        super.addButtons();
        // Both actions are built with this helper, so they can reach settingsPanel.
        addButton("Import", new ImportSetsAction(this));
        addButton("Export", new ExportSetsAction(this));
    }

    void addToPanel(Container container) {
        addTo(container);
    }

}
