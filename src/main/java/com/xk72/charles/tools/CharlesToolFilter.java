package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;

/**
 * A tool's proxy filter: it is handed the tool's configuration on each update, and runs in getOrder() order.
 */
public interface CharlesToolFilter {
    void update(Configuration configuration);

    int getOrder();
}
