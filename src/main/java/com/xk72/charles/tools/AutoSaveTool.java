/*
 * Writes the session text to a new timestamped file in a configured directory at a fixed interval,
 * on a daemon timer thread. Each update cancels the scheduled task and, if the tool is enabled,
 * schedules a fresh one, so changed settings take effect without tasks piling up.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ToolConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class AutoSaveTool extends AbstractTool {
    private final Timer timer = new Timer("Auto Save", true);
    private AutoSaveTask task;

    public AutoSaveTool() {
        super("Auto Save");
    }

    @Override
    public Class<? extends Configuration> getConfigurationClass() {
        return AutoSaveConfiguration.class;
    }

    @Override
    public void update() {
        if (task != null) {
            task.cancel();
        }
        AutoSaveConfiguration cfg = (AutoSaveConfiguration) getConfiguration();
        if (cfg.isToolEnabled()) {
            // The interval is in minutes: 5 gives 300000 ms, used as both the first delay and the
            // period. The long literal keeps the product from overflowing int, and Timer.schedule
            // throws for a period of zero or less.
            long period = cfg.getInterval() * 60000L;
            task = new AutoSaveTask(this);
            timer.schedule(task, period, period);
        }
    }

    // Called by AutoSaveTask: a failure is reported and the timer keeps going.
    static void saveSession(AutoSaveTool tool) {
        // The file name comes from the current time to the second. A null directory resolves the
        // name against the working directory.
        File file = new File(((AutoSaveConfiguration) tool.getConfiguration()).getDirectory(), new SimpleDateFormat("'session-'yyyyMMdd-HHmmss'.txt'").format(new Date()));
        try {
            Files.writeString(file.toPath(), tool.context.getSession().getText());
        } catch (IOException e) {
            tool.context.error("Auto Save", "Failed to save the session to " + file, e);
        }
    }

    public static class AutoSaveConfiguration extends ToolConfiguration {
        private int interval = 5; // minutes
        private String directory;

        public int getInterval() { return interval; }
        public void setInterval(int v) { interval = v; }
        public String getDirectory() { return directory; }
        public void setDirectory(String v) { directory = v; }
    }
}
