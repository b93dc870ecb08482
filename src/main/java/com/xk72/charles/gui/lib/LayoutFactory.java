package com.xk72.charles.gui.lib;

import javax.swing.JComponent;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public final class LayoutFactory {
    /**
     * One column of full-width components; fill lets a component with "grow,push" take the spare height.
     */
    public static MigLayout createPanelLayout(Object rowConstraints, boolean insets, boolean fill) {
        return new MigLayout("wrap 1" + (insets ? "" : ",ins 0") + (fill ? ",fill" : ""), "[grow,fill]", (String) rowConstraints);
    }

    public static MigLayout createDefaultLayout() {
        return createPanelLayout(null, true, true);
    }

    /**
     * Label and field pairs; labels take the constraint "label", full rows "span".
     */
    public static MigLayout createFormLayout(Object rowConstraints) {
        return new MigLayout("wrap 2,fill", "[][grow,fill]", (String) rowConstraints);
    }

    public static JComponent createBlurb(String text) {
        // A fixed width makes the text wrap instead of widening the dialog.
        return new JLabel("<html><body style='width:300px'>" + text);
    }
}
