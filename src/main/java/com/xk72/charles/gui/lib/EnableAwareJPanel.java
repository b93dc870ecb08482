package com.xk72.charles.gui.lib;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/** Passes its enabled state on to its children, which JPanel does not. */
public class EnableAwareJPanel extends JPanel implements EnableAwareComponent {
    public EnableAwareJPanel(LayoutManager layout) {
        super(layout);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (Component c : getComponents()) {
            c.setEnabled(enabled);
        }
    }
}
