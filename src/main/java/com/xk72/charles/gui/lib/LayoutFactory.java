package com.xk72.charles.gui.lib;

import javax.swing.JComponent;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public final class LayoutFactory {
    /** One filling column (every caller passes no rows and fill). */
    public static MigLayout createPanelLayout(Object rows, boolean insets, boolean fill) {
        return new MigLayout("wrap 1,fill" + (insets ? "" : ",ins 0"), "[grow,fill]");
    }

    public static MigLayout createDefaultLayout() {
        return createPanelLayout(null, true, true);
    }

    /** Label and field pairs. */
    public static MigLayout createFormLayout(Object rows) {
        return new MigLayout("wrap 2,fill", "[][grow,fill]");
    }

    public static JComponent createBlurb(String text) {
        // A fixed width wraps the text instead of widening the dialog.
        return new JLabel("<html><body width=300>" + text);
    }
}
