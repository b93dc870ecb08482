package com.xk72.charles.gui.lib;

/**
 * A part of a settings screen that enables or disables all of its controls at once.
 */
public interface EnableAwareComponent {
    void setEnabled(boolean enabled);
}
