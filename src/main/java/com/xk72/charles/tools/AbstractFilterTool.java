package com.xk72.charles.tools;

import com.xk72.charles.config.ToolConfiguration;
import com.xk72.proxy.ProxyAdapter;

/**
 * A tool that works through a proxy filter.
 */
public abstract class AbstractFilterTool extends AbstractTool {
    private CharlesToolFilter filter;

    protected AbstractFilterTool(String name) {
        super(name);
    }

    protected abstract CharlesToolFilter createFilter();

    @Override
    public void update() {
        ToolConfiguration configuration = (ToolConfiguration) getConfiguration();
        if (filter == null) {
            filter = createFilter();
        }
        filter.update(configuration);
        // The filter is in the proxy only while the tool is enabled.
        if (configuration.isToolEnabled()) {
            context.getProxyManager().addFilter((ProxyAdapter) filter);
        } else {
            context.getProxyManager().removeFilter((ProxyAdapter) filter);
        }
    }
}
