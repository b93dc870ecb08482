/*
 * Holds the one process-wide context that ties together the configuration, the proxy manager, the
 * session and the "tools" resource bundle. init must run before getInstance is used: getInstance
 * returns null until then, and each init replaces the instance. The constructor points the proxy's
 * recorder at the session, so every exchange the proxy records becomes a line in the session list.
 */
package com.xk72.charles;

import com.xk72.charles.config.AppConfiguration;
import com.xk72.charles.config.ConfigurationManager;
import com.xk72.proxy.ProxyManager;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * What the tools share: the configuration, the proxy, the recorded session and the strings.
 */
public final class CharlesContext {
    private static final Logger LOGGER = Logger.getLogger(CharlesContext.class.getName());
    private static CharlesContext instance;

    private final ResourceBundle bundle = ResourceBundle.getBundle("tools");
    private final ProxyManager proxyManager = new ProxyManager();
    private final Session session = new Session();
    private ConfigurationManager configManager;

    private CharlesContext() {
        proxyManager.getServerContext().setRecorder(session::record);
    }

    /**
     * Creates the context over the configuration file; a missing file gives the defaults.
     */
    public static synchronized CharlesContext init(File configFile) {
        // The instance is published before the ConfigurationManager is built because that
        // constructor reports read failures through getInstance().error.
        instance = new CharlesContext();
        instance.configManager = new ConfigurationManager(configFile);
        return instance;
    }

    public static CharlesContext getInstance() {
        return instance;
    }

    public ResourceBundle getBundle() {
        return bundle;
    }

    public AppConfiguration getConfiguration() {
        return configManager.getConfiguration();
    }

    public ConfigurationManager getConfigManager() {
        return configManager;
    }

    public ProxyManager getProxyManager() {
        return proxyManager;
    }

    public Session getSession() {
        return session;
    }

    public void error(String title, String message, Throwable t) {
        LOGGER.log(Level.SEVERE, title + ": " + message, t);
        // Without a display, the error goes only to the log. Otherwise the dialog is queued on the
        // event thread.
        if (!GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, message + "\n" + t, title, JOptionPane.ERROR_MESSAGE));
        }
    }
}
