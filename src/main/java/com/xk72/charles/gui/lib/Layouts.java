package com.xk72.charles.gui.lib;

import net.miginfocom.swing.MigLayout;

public final class Layouts {
    /** A row with no insets, to sit inside a panel. */
    public static MigLayout createLayout(String constraints) {
        return new MigLayout("ins 0");
    }
}
