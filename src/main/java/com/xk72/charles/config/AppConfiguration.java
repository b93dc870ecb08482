package com.xk72.charles.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The top configuration: the proxy's settings and one stored configuration per tool configuration class.
 */
public class AppConfiguration extends Configuration {
    private ProxyConfiguration proxyConfiguration = new ProxyConfiguration();
    private Map<String, Configuration> toolConfigurations = new HashMap<>();

    public ProxyConfiguration getProxyConfiguration() {
        return proxyConfiguration;
    }

    public void setProxyConfiguration(ProxyConfiguration proxyConfiguration) {
        this.proxyConfiguration = proxyConfiguration;
    }

    public Map<String, Configuration> getToolConfigurations() {
        return toolConfigurations;
    }

    public void setToolConfigurations(Map<String, Configuration> toolConfigurations) {
        this.toolConfigurations = toolConfigurations;
    }

    /**
     * The stored configuration of that class, or a new one that is stored from now on.
     */
    public synchronized Configuration getToolConfiguration(Class<? extends Configuration> type) {
        return toolConfigurations.computeIfAbsent(type.getName(), name -> {
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public synchronized void setToolConfiguration(Configuration configuration) {
        toolConfigurations.put(configuration.getClass().getName(), configuration);
    }
}
