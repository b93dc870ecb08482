package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.TableHelper;

import java.awt.Container;

/**
 * The sets table, with Import and Export buttons for set files besides Add and Remove.
 */
class SetsTableHelper extends TableHelper<RewriteSet> {

    final MySettingsPanel settingsPanel;

    SetsTableHelper(MySettingsPanel settingsPanel, RewriteSetsTableModel model, RewriteTool tool) {
        super(model);
        this.settingsPanel = settingsPanel;
    }

    @Override
    public RewriteSetsTableModel getModel() {
        return (RewriteSetsTableModel) super.getModel();
    }

    @Override
    protected void addButtons(int options) {
        super.addButtons(options);
        if ((options & IMPORT) != 0) {
            addButton("Import", new ImportSetsAction(this));
        }
        if ((options & EXPORT) != 0) {
            addButton("Export", new ExportSetsAction(this));
        }
    }

    void addToPanel(Container container) {
        addTo(container);
    }

}
