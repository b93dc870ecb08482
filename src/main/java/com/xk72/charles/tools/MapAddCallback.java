/*
 * Receives a newly added Map mapping. It appends the mapping to the shared list, switches the tool
 * on if it was off, reapplies the configuration through tool.update, and then saves the
 * configuration.
 */
package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.AddListener;
import com.xk72.charles.tools.MapTool.MapConfiguration;
import com.xk72.charles.tools.MapTool.MapConfiguration.MapMapping;

import java.util.List;

final class MapAddCallback implements AddListener<MapMapping>
{
  private MapTool tool;
  /**
   * The list is the caller's own, so additions here change it directly.
   */
  private List<MapMapping> mappings;
  private MapConfiguration configuration;

  MapAddCallback(MapTool tool, List<MapMapping> mappings, MapConfiguration configuration)
  {
    this.tool = tool;
    this.mappings = mappings;
    this.configuration = configuration;
  }

  private void addMapping(MapMapping mapping)
  {
    mappings.add(mapping);
    if (!configuration.isToolEnabled())
    {
      configuration.setToolEnabled(true);
    }
    tool.update();
    tool.configManager.saveConfig();
  }

  public void onAdd(MapMapping mapping)
  {
    mappings.add(mapping);
    if (!configuration.isToolEnabled())
    {
      // Enabling here makes a new mapping take effect without a separate step.
      configuration.setToolEnabled(true);
    }
    tool.update();
    tool.configManager.saveConfig();
  }
}
