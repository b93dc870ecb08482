/*
 * Menu action that opens a tool's settings panel in a dialog with no owner. The whole
 * configuration is written to disk on each change event from that dialog.
 */
package com.xk72.charles.tools.lib;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.gui.settings.SettingsDialog;
import com.xk72.charles.tools.AbstractTool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ToolSettingsPanelAction extends AbstractAction {
    private final AbstractTool tool;

    public ToolSettingsPanelAction(AbstractTool tool, boolean dialog) {
        // The flag only adds "..." to the name; actionPerformed always opens a dialog.
        super(tool.getName() + (dialog ? "..." : ""));
        this.tool = tool;
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog dialog = new SettingsDialog(null, tool.getSettingsPanel());
        dialog.addChangeListener(c -> CharlesContext.getInstance().getConfigManager().saveConfig());
        dialog.setVisible(true);
    }
}
