/*
 * Removes the Cookie request header and the Set-Cookie response header from every non-tunnel
 * exchange that the block-cookies tool applies to; update keeps no state.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.proxy.ProxyAdapter;
import com.xk72.proxy.ProxyEvent;

public final class BlockCookiesFilter extends ProxyAdapter implements CharlesToolFilter {
    private BlockCookiesTool tool;

    public BlockCookiesFilter(BlockCookiesTool tool) {
        this.tool = tool;
    }

    @Override
    public final void update(Configuration cfg) {
    }

    public final int getOrder() {
        return 100;
    }

    public final void receivedRequestHeader(ProxyEvent ev) {
        // Tunnel events are skipped, so only exchanges whose headers pass through here have
        // cookies removed.
        if (tool.appliesTo(ev) && !ev.isTunnel()) {
            ev.getRequestHeader().removeField("Cookie");
        }
    }

    public final void receivedResponseHeader(ProxyEvent ev) {
        if (tool.appliesTo(ev) && !ev.isTunnel()) {
            ev.getResponseHeader().removeField("Set-Cookie");
        }
    }
}
