/*
 * Callback that is handed a row when one is added.
 */
package com.xk72.charles.gui.lib;

public interface AddListener<T> {
    void onAdd(T row);
}
