package com.xk72.charles.gui.lib;

import net.miginfocom.swing.MigLayout;

public final class Layouts {
    /** null: a row with no insets, to sit inside a panel. */
    public static MigLayout createLayout(String constraints) {
        return new MigLayout(constraints == null ? "ins 0" : constraints);
    }
}
