/*
 * Groups a tool's Enable box and an optional Debug box in one panel. Components registered through
 * addComponent, addEnableAware or bindTable follow the Enable box: each takes its current state at
 * once and again on every change.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.EnableAwareComponent;
import com.xk72.charles.gui.lib.TableHelper;
import com.xk72.charles.gui.settings.SettingsPanel;

import javax.swing.*;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/** Registered parts are enabled only while the Enable box is on. */
public class ToolModeControls {
    private final JCheckBox enableBox;
    private final JCheckBox debugBox = new JCheckBox("Debug");
    private final JPanel component = new JPanel(new MigLayout("ins 0"));

    public ToolModeControls(SettingsPanel panel) {
        enableBox = new JCheckBox("Enable " + panel.getTitle());
        component.add(enableBox);
    }

    public JComponent getComponent() {
        return component;
    }

    public boolean isToolEnabled() {
        return enableBox.isSelected();
    }

    public void setToolEnabled(boolean enabled) {
        enableBox.setSelected(enabled);
    }

    public boolean isDebugging() {
        return debugBox.isSelected();
    }

    public void setDebugging(boolean debugging) {
        // The Debug box appears in the panel only once this has been called.
        component.add(debugBox);
        debugBox.setSelected(debugging);
    }

    public void addChangeListener(ChangeListener listener) {
        // Fires only for the Enable box, never the Debug box, with these controls as the event
        // source.
        enableBox.addItemListener(e -> listener.stateChanged(new ChangeEvent(this)));
    }

    // children is never true: an EnableAwareJPanel passes its state on itself.
    public void addComponent(JComponent c, boolean children) {
        addEnableAware(c::setEnabled);
    }

    public void addEnableAware(EnableAwareComponent c) {
        // Set now so the component matches the box before any toggle.
        c.setEnabled(isToolEnabled());
        enableBox.addItemListener(e -> c.setEnabled(isToolEnabled()));
    }

    public void bindTable(TableHelper<?> table) {
        addEnableAware(table);
    }
}
