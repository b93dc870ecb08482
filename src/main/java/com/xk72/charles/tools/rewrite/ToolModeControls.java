package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.EnableAwareComponent;
import com.xk72.charles.gui.lib.TableHelper;
import com.xk72.charles.gui.settings.SettingsPanel;

import java.awt.Component;
import java.awt.Container;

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
        debugBox.setVisible(false);
        component.add(enableBox);
        component.add(debugBox);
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
        debugBox.setVisible(true);
        debugBox.setSelected(debugging);
    }

    public void addChangeListener(ChangeListener listener) {
        enableBox.addItemListener(e -> listener.stateChanged(new ChangeEvent(this)));
    }

    /** children: their state is set too, for a plain panel. */
    public void addComponent(JComponent c, boolean children) {
        addEnableAware(on -> setEnabled(c, on, children));
    }

    public void addEnableAware(EnableAwareComponent c) {
        c.setEnabled(isToolEnabled());
        enableBox.addItemListener(e -> c.setEnabled(isToolEnabled()));
    }

    public void bindTable(TableHelper<?> table) {
        addEnableAware(table);
    }

    private static void setEnabled(Component c, boolean on, boolean children) {
        c.setEnabled(on);
        if (children) {
            for (Component child : ((Container) c).getComponents()) {
                setEnabled(child, on, true);
            }
        }
    }
}
