/*
 * Lays out the Map Local settings table by passing columns 1 and 2 as right-justified to
 * TableUtils.configureColumns, together with the value 5.
 */
package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.TableColumnLayout;
import com.xk72.charles.gui.lib.TableUtils;
import com.xk72.charles.tools.MapLocalTool.MySettingsPanel;

import javax.swing.JTable;

final class MapLocalColumnLayout implements TableColumnLayout
{
  private MapLocalTool tool;
  private MySettingsPanel settingsPanel;

  MapLocalColumnLayout(MySettingsPanel settingsPanel, MapLocalTool tool)
  {
    this.settingsPanel = settingsPanel;
    this.tool = tool;
  }

  public void applyColumnLayout(JTable table)
  {
    int[] rightJustifiedColumns = new int[]{1, 2};

    TableUtils.configureColumns(table, rightJustifiedColumns, 5);
  }
}
