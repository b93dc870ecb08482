/*
 * Lays out the Port Forwarding settings table: columns 1, 2, 3 and 5 go to
 * TableUtils.configureColumns as right-justified with the value 5, and column 4 gets its own
 * configureColumn call.
 */
package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.TableColumnLayout;
import com.xk72.charles.gui.lib.TableUtils;
import com.xk72.charles.tools.PortForwardingTool.MySettingsPanel;

import javax.swing.JTable;

final class PortForwardingColumnLayout implements TableColumnLayout
{
  private PortForwardingTool tool;
  private MySettingsPanel settingsPanel;

  PortForwardingColumnLayout(MySettingsPanel settingsPanel, PortForwardingTool tool)
  {
    this.settingsPanel = settingsPanel;
    this.tool = tool;
  }

  public void applyColumnLayout(JTable table)
  {
    int[] rightJustifiedColumns = new int[]{1, 2, 3, 5};

    TableUtils.configureColumns(table, rightJustifiedColumns, 5);

    // Column 4 is absent from the shared right-justified set and is configured separately
    // afterwards.
    TableUtils.configureColumn(table, 4);
  }
}
