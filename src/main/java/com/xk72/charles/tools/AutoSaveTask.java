package com.xk72.charles.tools;

import java.util.TimerTask;

final class AutoSaveTask extends TimerTask
{
  private AutoSaveTool tool;

  AutoSaveTask(AutoSaveTool tool)
  {
    this.tool = tool;
  }

  public void run()
  {
    // Each time the timer fires, the work is handed to AutoSaveTool.saveSession.
    AutoSaveTool.saveSession(tool);
  }
}
