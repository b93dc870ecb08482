// Stand-in: a reverse proxy to one destination.
package com.xk72.proxy.reverse;

import com.xk72.net.Location;
import com.xk72.proxy.*;

import java.io.*;
import java.net.Socket;
import java.util.*;
import java.util.regex.Pattern;
import javax.net.ssl.*;

public class ReverseProxyServer extends ProxyServer {
    private String destHost;
    private int destPort;
    private boolean rewriteRedirects, preserveHostHeader, decryptSSL;
    private Location[] sslLocations;
    // Points redirects to the destination back at the address the client used: {from, to} on the event.
    private final RewriteFilter redirects = new RewriteFilter() {
        protected boolean shouldHandle() {
            return rewriteRedirects;
        }

        protected Rewriter createRewriter(ProxyEvent ev) {
            String[] a = (String[]) ev.getAttribute(ReverseProxyServer.this);
            return a == null ? null : url -> url.matches(Pattern.quote(a[0]) + "([/?#].*)?") ? a[1] + url.substring(a[0].length()) : null;
        }
    };

    {
        // Tunnels carry the client's TLS as it is.
        established = "";
    }

    public void setDestHost(String v) { destHost = v; }
    public void setDestPort(int v) { destPort = v; }
    public void setRewriteRedirects(boolean v) { rewriteRedirects = v; }
    public void setPreserveHostHeader(boolean v) { preserveHostHeader = v; }
    public void setDecryptSSL(boolean v) { decryptSSL = v; }
    public void setSSLLocations(Location[] v) { sslLocations = v; }

    @Override
    protected List<ProxyAdapter> filters() {
        List<ProxyAdapter> filters = super.filters();
        filters.add(redirects);
        return filters;
    }

    @Override
    protected void serve(Connection c, Socket s, InputStream in) throws IOException {
        in.mark(1);
        int first = in.read();
        in.reset();
        if (first != 0x16) {
            super.serve(c, s, in);
        } else if (decryptSSL && Arrays.stream(sslLocations).anyMatch(l -> l.matches(new Location("https", destHost, "" + destPort, null, null)))) {
            SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(s, in, true);
            tls.setUseClientMode(false);
            super.serve(c, tls, new BufferedInputStream(tls.getInputStream()));
        } else {
            ProxyEvent ev = new ProxyEvent(c, "CONNECT");
            address(ev, "https", destHost, destPort);
            run(ev, in, s.getOutputStream());
        }
    }

    @Override
    protected ProxyEvent request(Connection c, Socket s, InputStream in) throws IOException {
        ProxyEvent ev = super.request(c, s, in);
        String protocol = s instanceof SSLSocket ? "https" : "http", host = ev.getRequestHeader().getHost();
        address(ev, protocol, destHost, destPort);
        String dest = destHost + (destPort != ev.getDefaultPort() ? ":" + destPort : "");
        if (host != null) ev.setAttribute(this, new String[] {protocol + "://" + dest, protocol + "://" + host});
        if (!preserveHostHeader) ev.getRequestHeader().setHost(dest);
        return ev;
    }
}
