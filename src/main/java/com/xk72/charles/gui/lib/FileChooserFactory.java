/*
 * Single place where the application's file choosers are created.
 */
package com.xk72.charles.gui.lib;

import javax.swing.JFileChooser;

public final class FileChooserFactory {
    public static JFileChooser createFileChooser() {
        return new JFileChooser();
    }
}
