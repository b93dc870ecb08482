package com.xk72.charles.gui.settings;

/**
 * A settings panel refuses to save; the dialog shows the message.
 */
public class SettingsException extends Exception {
    public SettingsException(String message) {
        super(message);
    }
}
