package com.xk72.charles.gui.settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Shows a settings panel with Help, Cancel and OK. OK saves the panel, tells the change listeners and closes.
 */
public class SettingsDialog extends JDialog {
    private final List<ChangeListener> listeners = new ArrayList<>();

    public SettingsDialog(Component owner, SettingsPanel panel) {
        this(owner, panel.getTitle(), panel);
    }

    protected SettingsDialog(Component owner, String title, SettingsPanel panel) {
        super(owner == null ? null : SwingUtilities.getWindowAncestor(owner), title, ModalityType.APPLICATION_MODAL);
        JButton help = new JButton("Help");
        help.setEnabled(panel.getHelp() != null);
        help.addActionListener(e -> JOptionPane.showMessageDialog(this, "<html><body style='width:300px'>" + panel.getHelp(), "Help", JOptionPane.INFORMATION_MESSAGE));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            try {
                if (panel.preSave() && panel.save()) {
                    listeners.forEach(l -> l.stateChanged(new ChangeEvent(this)));
                    dispose();
                }
            } catch (SettingsException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        });
        JPanel buttons = new JPanel(new MigLayout("", "[]push[][]"));
        buttons.add(help);
        buttons.add(cancel);
        buttons.add(ok);
        add(panel);
        add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * A dialog opened from within another settings panel, e.g. to edit one row.
     */
    public static class SubSettingsDialog extends SettingsDialog {
        public SubSettingsDialog(Component owner, String title, SettingsPanel panel) {
            super(owner, title, panel);
        }
    }
}
