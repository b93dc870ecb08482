// Stand-in: rewrites a response's redirect (Location header).
package com.xk72.proxy.reverse;

import com.xk72.proxy.ProxyAdapter;
import com.xk72.proxy.ProxyEvent;

public abstract class RewriteFilter extends ProxyAdapter {
    protected abstract boolean shouldHandle();

    protected abstract Rewriter createRewriter(ProxyEvent ev);

    @Override
    public void receivedResponseHeader(ProxyEvent ev) {
        String url = ev.getResponseHeader().getField("Location");
        Rewriter r = url != null && shouldHandle() ? createRewriter(ev) : null;
        if (r != null && (url = r.rewrite(url)) != null) ev.getResponseHeader().setField("Location", url);
    }
}
