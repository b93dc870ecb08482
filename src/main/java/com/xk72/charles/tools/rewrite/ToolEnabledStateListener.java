/*
 * When the mode controls report a change and the tool is now disabled, the set editor on the right
 * is replaced with an empty panel. replaceRightPanel saves the old editor before removing it.
 * Enabling the tool does nothing here.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.LayoutFactory;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ToolEnabledStateListener implements ChangeListener {

    private MySettingsPanel settingsPanel;
    private RewriteTool tool;

    ToolEnabledStateListener(MySettingsPanel settingsPanel, RewriteTool tool) {
        this.settingsPanel = settingsPanel;
    }

    public final void stateChanged(ChangeEvent e) {
        if (!settingsPanel.pMode.isToolEnabled()) {
            settingsPanel.replaceRightPanel(new JPanel(LayoutFactory.createDefaultLayout()));
        }
    }

}
