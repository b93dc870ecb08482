/*
 * Rejects each request whose location the blacklist tool has selected, as soon as its request
 * header arrives. update does nothing because every check reads the tool's current configuration.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.proxy.ProxyAbortException;
import com.xk72.proxy.ProxyAdapter;
import com.xk72.proxy.ProxyDenyException;
import com.xk72.proxy.ProxyEvent;

final class BlacklistFilter extends ProxyAdapter implements CharlesToolFilter {
    private BlacklistTool tool;

    BlacklistFilter(BlacklistTool tool) {
        this.tool = tool;
    }

    @Override
    public final void update(Configuration cfg) {}

    public final int getOrder() {
        return 50;
    }

    public final void receivedRequestHeader(ProxyEvent ev) {
        if (tool.isSelectedLocation(ev.toLocation())) {
            // Action 1 throws a deny, which the message records as an error response; any other
            // action value drops the connection instead.
            if (((BlacklistTool.BlacklistConfiguration) tool.getConfiguration()).getAction() == 1) {
                throw new ProxyDenyException("Blacklisted " + ev.toString() + " - returned error response");
            } else {
                throw new ProxyAbortException("Blacklisted " + ev.toString() + " - connection dropped");
            }
        }
    }
}
