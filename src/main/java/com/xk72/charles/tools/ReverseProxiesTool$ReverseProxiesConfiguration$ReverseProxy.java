package com.xk72.charles.tools;

/**
 * One rule: requests to the source port (on the source address, null = all) go to the destination.
 */
public class ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy {
    private boolean enabled = true;
    private String sourceAddress;
    private Integer sourcePort;
    private String destHost;
    private Integer destPort;
    private boolean rewriteRedirects;
    private boolean preserveHostHeader;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public Integer getSourcePort() {
        return sourcePort;
    }

    public void setSourcePort(Integer sourcePort) {
        this.sourcePort = sourcePort;
    }

    public String getDestHost() {
        return destHost;
    }

    public void setDestHost(String destHost) {
        this.destHost = destHost;
    }

    public Integer getDestPort() {
        return destPort;
    }

    public void setDestPort(Integer destPort) {
        this.destPort = destPort;
    }

    public int getDestPortOrDefault() {
        return destPort != null ? destPort : 80;
    }

    public boolean isRewriteRedirects() {
        return rewriteRedirects;
    }

    public void setRewriteRedirects(boolean rewriteRedirects) {
        this.rewriteRedirects = rewriteRedirects;
    }

    public boolean isPreserveHostHeader() {
        return preserveHostHeader;
    }

    public void setPreserveHostHeader(boolean preserveHostHeader) {
        this.preserveHostHeader = preserveHostHeader;
    }

    @Override
    public String toString() {
        return (sourceAddress != null ? sourceAddress : "localhost") + ":" + sourcePort + " -> " + destHost + ":" + getDestPortOrDefault();
    }
}
