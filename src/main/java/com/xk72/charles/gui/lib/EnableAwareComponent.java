/*
 * Anything whose enabled state can be switched, such as table helpers.
 */
package com.xk72.charles.gui.lib;

public interface EnableAwareComponent {
    void setEnabled(boolean enabled);
}
