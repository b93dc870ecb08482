package com.xk72.charles.tools.rewrite;

import com.xk72.charles.gui.lib.EnableAwareComponent;
import com.xk72.charles.gui.lib.TableHelper;
import com.xk72.charles.gui.settings.SettingsPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * A tool's Enable box (and Debug box, for tools that set it). The registered parts are enabled only
 * while the tool is enabled.
 */
public class ToolModeControls {
    private final JCheckBox enableBox;
    private final JCheckBox debugBox = new JCheckBox("Debug");
    private final JPanel component = new JPanel(new MigLayout("ins 0"));
    private final List<Consumer<Boolean>> parts = new ArrayList<>();
    private final List<ChangeListener> listeners = new ArrayList<>();

    public ToolModeControls(SettingsPanel panel) {
        enableBox = new JCheckBox("Enable " + panel.getTitle());
        enableBox.addItemListener(e -> {
            updateParts();
            listeners.forEach(l -> l.stateChanged(new ChangeEvent(this)));
        });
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
        updateParts();
    }

    public boolean isDebugging() {
        return debugBox.isSelected();
    }

    public void setDebugging(boolean debugging) {
        debugBox.setVisible(true);
        debugBox.setSelected(debugging);
    }

    /**
     * Told each time the Enable box changes.
     */
    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * children: also set each child's enabled state, for a plain panel.
     */
    public void addComponent(JComponent c, boolean children) {
        addPart(enabled -> setEnabled(c, enabled, children));
    }

    public void addEnableAware(EnableAwareComponent c) {
        addPart(c::setEnabled);
    }

    public void bindTable(TableHelper<?> table) {
        addEnableAware(table);
    }

    private void addPart(Consumer<Boolean> part) {
        parts.add(part);
        part.accept(isToolEnabled());
    }

    private void updateParts() {
        parts.forEach(p -> p.accept(isToolEnabled()));
    }

    private static void setEnabled(Component c, boolean enabled, boolean children) {
        c.setEnabled(enabled);
        if (children) {
            for (Component child : ((Container) c).getComponents()) {
                setEnabled(child, enabled, true);
            }
        }
    }
}
