package com.xk72.charles.config;

import com.xk72.charles.CharlesContext;
import com.xk72.util.ObjectFileIO;

import java.io.File;
import java.io.IOException;

/**
 * Loads the configuration file and writes the whole configuration back to it.
 */
public class ConfigurationManager {
    private final File file;
    private AppConfiguration configuration = new AppConfiguration();

    public ConfigurationManager(File file) {
        this.file = file;
        if (file.exists()) {
            try {
                configuration = (AppConfiguration) ObjectFileIO.read(file);
            } catch (Exception e) {
                // A file that can't be read is reported and the defaults are used.
                CharlesContext.getInstance().error("Configuration", "Failed to read configuration file " + file, e);
            }
        }
    }

    public AppConfiguration getConfiguration() {
        return configuration;
    }

    public void saveConfig() {
        try {
            ObjectFileIO.write(file, configuration);
        } catch (IOException e) {
            CharlesContext.getInstance().error("Configuration", "Failed to save configuration file " + file, e);
        }
    }
}
