/*
 * Base for a settings screen: a title, optional help text and a save step that SettingsDialog
 * calls after preSave.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;

import javax.swing.JPanel;

public abstract class SettingsPanel extends JPanel {
    /**
     * This field is read when the panel is built, so the context must already be initialised.
     */
    protected final CharlesContext ctx = CharlesContext.getInstance();
    private final String title;
    private String help;

    protected SettingsPanel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    /** False or an exception keeps the dialog open. */
    public boolean preSave() throws SettingsException {
        return true;
    }

    public abstract boolean save();

    public void test() {
        // Opens the panel alone in its own dialog with no owner window.
        new SettingsDialog(null, this).setVisible(true);
    }
}
