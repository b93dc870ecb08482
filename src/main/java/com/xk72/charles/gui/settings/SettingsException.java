/*
 * Thrown from preSave to show its message and keep the dialog open.
 */
package com.xk72.charles.gui.settings;

public class SettingsException extends Exception {
    public SettingsException(String message) {
        super(message);
    }
}
