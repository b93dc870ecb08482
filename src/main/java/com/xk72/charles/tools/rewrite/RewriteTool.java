/*
 * Registers the Rewrite tool. It takes its name from the resource bundle, runs a
 * RewriteToolFilter, and uses RewriteConfiguration as its settings type. Its settings screen is a
 * MySettingsPanel, opened through a ToolSettingsPanelAction bound to a shortcut. It also holds
 * helpers shared by the import and export actions: a file chooser with an XML filter, plus
 * loadSets and saveSets. Those two read and write RewriteSet arrays through ObjectFileIO, log any
 * failure, and report it as null or false instead of throwing.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.lib.FileChooserFactory;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.lib.ExtensionFileFilter;
import com.xk72.charles.tools.AbstractFilterTool;
import com.xk72.charles.tools.CharlesToolFilter;
import com.xk72.charles.tools.lib.ToolSettingsPanelAction;
import com.xk72.util.ObjectFileIO;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

public class RewriteTool extends AbstractFilterTool {

    /**
     * Shared logger; the settings panel and the export action log their save failures here too.
     */
    static final Logger LOGGER = Logger.getLogger(RewriteTool.class.getName());

    public RewriteTool() {
        super(CharlesContext.getInstance().getBundle().getString("tools.Rewrite.name"));
    }

    @Override
    protected final CharlesToolFilter createFilter() {
        return new RewriteToolFilter();
    }

    @Override
    public Action getAction() {
        // Created on first use, and the same instance is returned afterwards.
        if (action == null) {
            action = new ToolSettingsPanelAction(this, true);
        }
        return action;
    }

    @Override
    public KeyStroke getAccelerator() {
        // Alt plus the platform's menu shortcut key plus R, for example Ctrl+Alt+R where the menu
        // key is Ctrl.
        return KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.ALT_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
    }

    @Override
    public SettingsPanel getSettingsPanel() {
        // A new panel is built on each call.
        return new MySettingsPanel(this, getName());
    }

    @Override
    public boolean hasSettingsPanel() {
        return true;
    }

    @Override
    public Class<? extends Configuration> getConfigurationClass() {
        return RewriteConfiguration.class;
    }

    static JFileChooser createRuleFileChooser() {
        JFileChooser fileChooser = FileChooserFactory.createFileChooser();
        // The XML filter is added alongside the chooser's other filters; ExportSetsAction adds the
        // .xml suffix to the chosen name itself.
        ExtensionFileFilter filter = new ExtensionFileFilter();
        filter.addExtension("xml");
        filter.setDescription("Rewrite Set XML Files");
        fileChooser.addChoosableFileFilter(filter);
        return fileChooser;
    }

    static RewriteSet[] loadSets(File file) {
        try {
            // A file that holds some other kind of object fails this cast, and that exception is
            // caught below like a read error.
            return (RewriteSet[]) ObjectFileIO.read(file);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.toString(), e);
            return null;
        }
    }

    static boolean saveSets(RewriteSet[] sets, File file) {
        try {
            ObjectFileIO.write(file, sets);
            return true;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.toString(), e);
            return false;
        }
    }

}
