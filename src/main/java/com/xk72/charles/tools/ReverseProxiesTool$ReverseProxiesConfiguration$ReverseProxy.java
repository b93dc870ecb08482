package com.xk72.charles.tools;

public class ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy extends PortForwardingTool.PortForward {
    private boolean rewriteRedirects, preserveHostHeader;

    public boolean isRewriteRedirects() { return rewriteRedirects; }
    public void setRewriteRedirects(boolean v) { rewriteRedirects = v; }
    public boolean isPreserveHostHeader() { return preserveHostHeader; }
    public void setPreserveHostHeader(boolean v) { preserveHostHeader = v; }
}
