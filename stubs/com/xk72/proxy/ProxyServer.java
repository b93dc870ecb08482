// Stand-in: the HTTP/1.x proxy server, one request per client connection.
package com.xk72.proxy;

import com.xk72.net.Location;
import com.xk72.util.ThreadUtils;

import java.io.*;
import java.net.*;
import java.util.List;
import javax.net.ssl.SSLSocketFactory;

public class ProxyServer {
    protected ServerContext serverContext;
    protected String established = "HTTP/1.1 200 Connection established\r\n\r\n";
    private ServerSocket serverSocket;
    private Thread acceptor;

    // The manager's context comes through setServerContext.
    public void setProxyManager(ProxyManager m) {}
    public void setServerContext(ServerContext c) { serverContext = c; }
    public int getPort() { return serverSocket.getLocalPort(); }

    public void bind(InetSocketAddress address) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.bind(address);
        acceptor = ThreadUtils.start(() -> {
            try {
                while (true) {
                    Socket s = serverSocket.accept();
                    ThreadUtils.start(() -> handle(s));
                }
            } catch (IOException e) {
                // closed
            }
        });
    }

    public void close() {
        try {
            serverSocket.close();
            // The port is free only once accept() has returned, and tools bind it again at once.
            acceptor.join();
        } catch (IOException | InterruptedException e) {
            // nothing left to free
        }
    }

    private void handle(Socket s) {
        try (s) {
            Connection c = new Connection(s);
            filters().forEach(f -> f.connectionEstablished(c));
            serve(c, s, new BufferedInputStream(s.getInputStream()));
        } catch (Exception e) {
            // the client has gone
        }
    }

    protected List<ProxyAdapter> filters() { return serverContext.getFilters(); }

    protected void serve(Connection c, Socket s, InputStream in) throws IOException {
        run(request(c, s, in), in, s.getOutputStream());
    }

    /** "METHOD absolute-URL ..." or "CONNECT host:port ...", and the headers. */
    protected ProxyEvent request(Connection c, Socket s, InputStream in) throws IOException {
        String[] p = readLine(in).split(" ");
        ProxyEvent ev = new ProxyEvent(c, p[0]);
        Location l = Location.parse(p[1]);
        address(ev, ev.isTunnel() ? "https" : l.getProtocol(), l.getHost(), l.getPort() != null ? Integer.parseInt(l.getPort()) : -1);
        ev.setPath(ev.isTunnel() || l.getPath() != null ? l.getPath() : "/");
        ev.setQuery(l.getQuery());
        readHeaders(in, ev.getRequestHeader());
        return ev;
    }

    protected static void address(ProxyEvent ev, String protocol, String host, int port) {
        ev.setProtocol(protocol);
        ev.setDefaultPort("https".equals(protocol) ? 443 : 80);
        ev.setHost(host);
        ev.setPort(port);
    }

    /** Runs the exchange and records it, however it ends. */
    protected void run(ProxyEvent ev, InputStream in, OutputStream out) throws IOException {
        try {
            exchange(ev, in, out);
        } catch (Exception e) {
            ev.addToListAttribute("com.xk72.charles.NOTES", e instanceof ProxyException ? e.getMessage() : e.toString());
            boolean deny = e instanceof ProxyDenyException;
            ev.setResponseStatus(e instanceof ProxyAbortException ? 0 : deny ? 403 : 502);
            if (ev.getResponseStatus() > 0) {
                ev.getResponseHeader().getFields().clear();
                ev.setResponseMessage(deny ? "Forbidden" : "Bad Gateway");
                ev.setResponseBody(String.valueOf(e.getMessage()).getBytes());
                respond(ev, out);
            }
        } finally {
            serverContext.record(ev);
        }
    }

    private void exchange(ProxyEvent ev, InputStream in, OutputStream out) throws Exception {
        List<ProxyAdapter> filters = filters();
        // Read before the filters run, so they can replace it.
        ev.setRequestBody(readBody(in, ev.getRequestHeader(), false));
        filters.forEach(f -> f.receivedRequestAddress(ev));
        if (!ev.isTunnel()) filters.forEach(f -> f.receivedRequestURL(ev));
        filters.forEach(f -> f.receivedRequestHeader(ev));
        InetAddress address = ev.getRemoteAddress() != null ? ev.getRemoteAddress() : AddressResolver.DEFAULT.resolve(ev.getHost());
        int port = ev.getRemotePort() > 0 ? ev.getRemotePort() : ev.getPort() > 0 ? ev.getPort() : ev.getDefaultPort();
        try (Socket up = new Socket(address, port)) {
            if (ev.isTunnel()) {
                out.write(established.getBytes());
                ev.setResponseStatus(200);
                copyBothWays(in, out, up);
                return;
            }
            Socket s = "https".equals(ev.getProtocol()) ? ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(up, ev.getHost(), port, true) : up;
            // HTTP/1.0 upstream, so the response ends at the close.
            write(s.getOutputStream(), ev.getMethod() + " " + ev.getPath() + (ev.getQuery() != null ? "?" + ev.getQuery() : "") + " HTTP/1.0", ev.getRequestHeader(), ev.getRequestBody(), true);
            InputStream i = new BufferedInputStream(s.getInputStream());
            String[] status = readLine(i).split(" ", 3);
            ev.setResponseStatus(Integer.parseInt(status[1]));
            ev.setResponseMessage(status.length > 2 ? status[2] : "");
            readHeaders(i, ev.getResponseHeader());
            ev.setResponseBody(readBody(i, ev.getResponseHeader(), true));
            filters.forEach(f -> f.receivedResponseHeader(ev));
            respond(ev, out);
        }
    }

    /** Client bytes to the remote socket and back, until both ends are done. */
    protected static void copyBothWays(InputStream in, OutputStream out, Socket remote) throws IOException {
        ThreadUtils.start(() -> {
            try {
                in.transferTo(remote.getOutputStream());
                // Passes the end on, so a half-closed exchange still gets its answer.
                remote.shutdownOutput();
            } catch (IOException e) {
                // either side has closed
            }
        });
        remote.getInputStream().transferTo(out);
    }

    private static void respond(ProxyEvent ev, OutputStream out) throws IOException {
        // A HEAD response keeps the length of the body it leaves out.
        write(out, "HTTP/1.1 " + ev.getResponseStatus() + " " + ev.getResponseMessage(), ev.getResponseHeader(), ev.getResponseBody(), !"HEAD".equals(ev.getMethod()));
    }

    // Whole bodies with their length; each side closes after one exchange.
    private static void write(OutputStream out, String firstLine, Fields h, byte[] body, boolean setLength) throws IOException {
        h.removeField("Transfer-Encoding");
        h.setField("Connection", "close");
        if (setLength) h.setField("Content-Length", "" + body.length);
        StringBuilder b = new StringBuilder(firstLine + "\r\n");
        h.getFields().forEach(f -> b.append(f[0] + ": " + f[1] + "\r\n"));
        out.write((b + "\r\n").getBytes("ISO-8859-1"));
        out.write(body);
    }

    /** Chunked, by Content-Length, else to the close when toEnd. */
    private static byte[] readBody(InputStream in, Fields h, boolean toEnd) throws IOException {
        String te = h.getField("Transfer-Encoding"), length = h.getField("Content-Length");
        if (te != null && te.contains("chunked")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0], 16)) > 0; readLine(in)) b.write(in.readNBytes(n));
            readHeaders(in, new Fields());
            return b.toByteArray();
        }
        return length != null ? in.readNBytes(Integer.parseInt(length)) : toEnd ? in.readAllBytes() : new byte[0];
    }

    private static void readHeaders(InputStream in, Fields h) throws IOException {
        for (String line; !(line = readLine(in)).isEmpty(); ) {
            int i = line.indexOf(':');
            h.addField(line.substring(0, i), line.substring(i + 1).trim());
        }
    }

    /** Trimmed; a stream that ends first, such as a server that closes without answering, is an EOFException. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; b.write(c)) if (c < 0) throw new EOFException();
        return b.toString("ISO-8859-1").trim();
    }
}
