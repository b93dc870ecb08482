/*
 * Lays out the reverse proxies settings table by sizing columns 1 and 3 through
 * TableUtils.sizeColumns with the value 5 and fitting column 2.
 */
package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.TableCustomizer;
import com.xk72.charles.gui.lib.TableUtils;
import com.xk72.charles.tools.ReverseProxiesTool.MySettingsPanel;

import javax.swing.JTable;

final class ReverseProxiesTableLayout implements TableCustomizer {
    private ReverseProxiesTool tool;
    private MySettingsPanel panel;

    ReverseProxiesTableLayout(MySettingsPanel panel, ReverseProxiesTool tool) {
        this.tool = tool;
        this.panel = panel;
    }

    @Override
    public final void customize(JTable table) {
        // The column indexes are fixed, so they must follow any change to the table model's column
        // order.
        TableUtils.sizeColumns(table, new int[] {1, 3}, 5);
        TableUtils.fitColumn(table, 2);
    }
}
