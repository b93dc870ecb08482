package com.xk72.charles.gui.lib;

import java.awt.LayoutManager;

import net.miginfocom.swing.MigLayout;

public final class Layouts {
    /**
     * A row of components; null gives no insets, for a row inside a panel.
     */
    public static LayoutManager createLayout(String constraints) {
        return new MigLayout(constraints == null ? "ins 0" : constraints);
    }
}
