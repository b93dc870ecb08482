/*
 * Shows a SettingsPanel in a modal dialog with Help, Cancel and OK buttons. OK calls the panel's
 * preSave and then save. Only when both return true are the change listeners told and the dialog
 * closed. A SettingsException shows its message and leaves the dialog open, and Cancel just closes
 * it.
 */
package com.xk72.charles.gui.settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SettingsDialog extends JDialog {
    private final List<ChangeListener> listeners = new ArrayList<>();
    private final JPanel buttons = new JPanel();

    public SettingsDialog(Component owner, SettingsPanel panel) {
        this(owner, panel.getTitle(), panel);
    }

    SettingsDialog(Component owner, String title, SettingsPanel panel) {
        // With no owner the dialog has no parent window. Otherwise it belongs to the owner's
        // window, and while open it blocks the whole application.
        super(owner == null ? null : SwingUtilities.getWindowAncestor(owner), title, ModalityType.APPLICATION_MODAL);
        JButton help = button("Help");
        help.setEnabled(panel.getHelp() != null);
        // Help is enabled only when the panel has help text, and that text is wrapped in a
        // fixed-width HTML body so long text wraps.
        help.addActionListener(e -> JOptionPane.showMessageDialog(this, "<html><body width=300>" + panel.getHelp()));
        button("Cancel").addActionListener(e -> dispose());
        JButton ok = button("OK");
        ok.addActionListener(e -> {
            try {
                if (panel.preSave() && panel.save()) {
                    listeners.forEach(l -> l.stateChanged(new ChangeEvent(this)));
                    dispose();
                }
            } catch (SettingsException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        });
        add(panel);
        add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
    }

    private JButton button(String text) {
        return (JButton) buttons.add(new JButton(text));
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public static class SubSettingsDialog extends SettingsDialog {
        public SubSettingsDialog(Component owner, String title, SettingsPanel panel) {
            super(owner, title, panel);
        }
    }
}
