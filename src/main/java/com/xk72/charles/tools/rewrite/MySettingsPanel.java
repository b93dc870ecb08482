/*
 * Builds the Rewrite tool's settings screen. The left column holds the enable and debug controls
 * and the table of rewrite sets. The right column shows an editor for the selected set. Selecting
 * a row swaps in a RewriteSetPanel through replaceRightPanel, and switching the tool off swaps in
 * an empty panel. The right panel is saved into its set before every swap, export and save. save
 * then copies the mode flags and table rows into the RewriteConfiguration and calls tool.update.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.LayoutFactory;
import com.xk72.charles.gui.settings.SettingsException;
import com.xk72.charles.gui.settings.SettingsPanel;

import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

class MySettingsPanel extends SettingsPanel {

    final RewriteTool tool;

    ToolModeControls pMode;
    /**
     * Either a RewriteSetPanel editing one set or a plain placeholder panel; saveRightPanel uses
     * instanceof to tell them apart.
     */
    JPanel rightPanel;
    RewriteSetsTableModel setsTableModel;

    public MySettingsPanel(RewriteTool tool, String title) {
        super(title);
        this.tool = tool;
        setHelp(ctx.getBundle().getString("tools.Rewrite.help"));

        // init
        RewriteConfiguration config = (RewriteConfiguration) tool.getConfiguration();
        pMode = new ToolModeControls(this);
        pMode.setToolEnabled(config.isToolEnabled());
        pMode.setDebugging(config.isDebugging());

        setsTableModel = new RewriteSetsTableModel(this, config.getSets());
        SetsTableHelper setsTable = new SetsTableHelper(this, setsTableModel, tool);
        setsTable.setOptions(234);
        setsTable.getTable().setTableHeader(null);
        setsTable.getTable().setRowSelectionAllowed(true);
        setsTable.getTable().setShowGrid(false);
        setsTable.getTable().getColumnModel().getColumn(0).setMaxWidth(30);
        // Single interval selection keeps the selected rows contiguous, and the export action
        // reads those rows.
        setsTable.setMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        pMode.bindTable(setsTable);

        // left panel
        JPanel leftPanel = new JPanel(LayoutFactory.createPanelLayout(null, false, true));
        leftPanel.add(LayoutFactory.createBlurb(ctx.getBundle().getString("tools.Rewrite.blurb")));
        leftPanel.add(pMode.getComponent());
        setsTable.addToPanel(leftPanel);

        // right panel
        rightPanel = new JPanel(LayoutFactory.createDefaultLayout());

        // Two columns sized 200lp and 400lp, separated by an unrelated-component gap ("u"). Both
        // columns fill and grow, and the single row fills the height.
        setLayout(new MigLayout("wrap,fill,ins 0", "[200lp,fill,grow]u[400lp,fill,grow]", "[fill,grow]"));
        add(leftPanel);
        add(rightPanel);

        // add listeners
        setsTable.getTable().getSelectionModel().addListSelectionListener(new SetSelectionListener(this, tool, setsTable));
        pMode.addChangeListener(new ToolEnabledStateListener(this, tool));
    }

    /**
     * Returns true when no set editor is showing. Otherwise it runs the editor's preSave and then
     * save, and returns save's result; preSave may throw SettingsException.
     */
    final boolean saveRightPanel() throws SettingsException {
        if (rightPanel instanceof RewriteSetPanel) {
            ((RewriteSetPanel) rightPanel).preSave();
            return ((RewriteSetPanel) rightPanel).save();
        } else {
            return true;
        }
    }

    /**
     * The old panel's edits are saved before it is removed; a save failure is logged and the swap
     * still happens. validate and repaint make the new component get laid out and drawn.
     */
    void replaceRightPanel(JPanel newPanel) {
        try {
            saveRightPanel();
        } catch (SettingsException e) {
            RewriteTool.LOGGER.log(Level.WARNING, e.toString(), e);
        }
        remove(rightPanel);
        rightPanel = newPanel;
        add(rightPanel);
        validate();
        repaint();
    }

    @Override
    public boolean preSave() throws SettingsException {
        saveRightPanel();
        return super.preSave();
    }

    /**
     * Returns false and leaves the configuration untouched if the set editor declines to save.
     * Otherwise it writes the mode flags and the table rows to the configuration and calls
     * tool.update. A SettingsException is rethrown as IllegalStateException, since this method
     * declares no checked exception.
     */
    public boolean save() {
        try {
            if (!saveRightPanel()) {
                return false;
            }
        } catch (SettingsException ex) {
            throw new IllegalStateException("Save editor should not have thrown an exception", ex);
        }
        RewriteConfiguration config = (RewriteConfiguration) tool.getConfiguration();
        config.setToolEnabled(pMode.isToolEnabled());
        config.setDebugging(pMode.isDebugging());
        config.setSets(setsTableModel.getRows());
        tool.update();
        return true;
    }

}
