/*
 * Answers matching requests from local files or directories instead of the remote host. update
 * keeps the usable mappings; on each request URL, findMappedFile tries the matching mappings in
 * turn, and the first one that resolves to a readable file wins. That file is served by a new
 * local server, and the event's remote address and port are redirected to it. Each rejected
 * mapping is logged and leaves a note on the event.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.transaction.viewers.ViewerUtils;
import com.xk72.charles.gui.transaction.viewers.protobuf.ProtocolUtils;
import com.xk72.charles.tools.MapLocalTool.MapLocalConfiguration;
import com.xk72.charles.tools.MapLocalTool.MapLocalConfiguration.MapLocalMapping;
import com.xk72.net.Location;
import com.xk72.net.LocationUtils;
import com.xk72.proxy.ProxyAdapter;
import com.xk72.proxy.ProxyEvent;
import com.xk72.proxy.ProxyException;
import com.xk72.proxy.http2.Http2ProxyHandler;
import com.xk72.util.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public final class MapLocalFilter extends ProxyAdapter implements CharlesToolFilter {
    private static final Logger logger = Logger.getLogger("com.xk72.charles.tools.MapLocalTool." + MapLocalFilter.class.getSimpleName());

    private List<MapLocalMapping> mappings;

    @Override
    public final void update(Configuration cfg) {
        // The list is rebuilt on every configuration change, so findMappedFile can assume that
        // each entry is enabled and has a source location and a non-empty destination.
        this.mappings = new ArrayList<>();
        for (MapLocalMapping mapping : ((MapLocalConfiguration) cfg).getMappings()) {
            if (mapping.isEnabled() && mapping.getSourceLocation() != null && mapping.getDest() != null && mapping.getDest().length() > 0) {
                mappings.add(mapping);
            }
        }
    }

    private File findMappedFile(ProxyEvent ev) throws IOException {
        if (ev.getPath() != null) {
            // A destination that is a plain file is returned as it stands, whatever the request
            // path; only directory destinations need the resolution and checks below.
            for (MapLocalMapping mapping : LocationUtils.matching(ev.toLocation(), mappings)) {
                Location location = mapping.getSourceLocation();
                String dest = expandHomeDirectory(mapping.getDest());
                boolean caseSensitive = mapping.isCaseSensitive();
                File file = new File(dest);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        String filePath = LocationUtils.relativePath(location, true, ev.getPath());
                        // A null relative path gives "/", which resolves to the directory itself
                        // and then fails the isFile check. The decoded path can contain "..", so
                        // the containment check must come before the file is served.
                        String fileSuffix = ("/" + (filePath != null ? ViewerUtils.decodePath(filePath) : ""));
                        file = new File(file, fileSuffix);
                        // new File(dest) is compared rather than the reassigned file. With dest
                        // /srv/d and suffix "/../x", the normalized path is /srv/x, which is
                        // outside and skipped.
                        if (!isWithinDirectory(new File(dest), file)) {
                            logger.warning("Map Local: " + location + ": requested file is outside the destination directory so not serving: " + file);
                            ev.addToListAttribute("com.xk72.charles.NOTES", "Map Local: requested file is outside the destination directory so not serving: " + file);
                            continue;
                        } else if (!file.exists() || !file.isFile()) {
                            logger.warning("Map Local: " + location + ": requested file doesn't exist so not serving: " + file);
                            ev.addToListAttribute("com.xk72.charles.NOTES", "Map Local: requested file doesn't exist so not serving: " + file);
                            continue;
                        } else if (caseSensitive && !isCaseExactPath(new File(dest), file)) {
                            logger.warning("Map Local: " + location + ": requested file doesn't exist case-sensitive so not serving: " + file);
                            ev.addToListAttribute("com.xk72.charles.NOTES", "Map Local: requested file doesn't exist case-sensitive so not serving: " + file);
                            continue;
                        }
                    }
                    return file;
                } else {
                    logger.warning("Map Local: " + location + ": destination doesn't exist: " + dest);
                    ev.addToListAttribute("com.xk72.charles.NOTES", "Map Local: destination doesn't exist: " + dest);
                }
            }
        }

        return null;
    }

    /**
     * Walks up from the file to the directory, checking that each name matches the case on disk.
     */
    private static boolean isCaseExactPath(File dir, File file) throws IOException {
        File f = file;
        // The walk stops at dest, so dest's own name is never case-checked. If dest is never
        // reached, the loop ends at the root and returns true.
        while (f != null && !f.equals(dir)) {
            // getCanonicalFile reports the name as stored on disk. Its IOException propagates and
            // becomes a ProxyException in receivedRequestURL.
            if (!f.getName().equals(f.getCanonicalFile().getName())) {
                return false;
            }

            f = f.getParentFile();
        }

        return true;
    }

    private static boolean isWithinDirectory(File dir, File file) {
        try {
            // Path.startsWith compares whole name elements, so /srv/dd does not count as inside
            // /srv/d. A path that cannot be converted is treated as outside.
            Path base = dir.toPath().toAbsolutePath().normalize();
            return file.toPath().toAbsolutePath().normalize().startsWith(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    private static String expandHomeDirectory(String dest) {
        // Only a leading "~/" is expanded; "~" alone or "~name" is left unchanged. substring(1)
        // keeps the slash, so "~/maps" with home /home/me becomes /home/me/maps.
        if (dest.startsWith("~/")) {
            dest = System.getProperty("user.home") + dest.substring(1);
        }
        return dest;
    }

    public final int getOrder() {
        return 72;
    }

    @Override
    public final void receivedRequestAddress(ProxyEvent ev) {
        // Passes the active mappings and a note text to the HTTP/2 handler before any request URL
        // is mapped.
        Http2ProxyHandler.disablePushPromise(ev, mappings, "Push promise disabled due to matching Map Local locations.");
    }

    public final void receivedRequestURL(ProxyEvent ev) {
        try {
            File localfile = findMappedFile(ev);
            if (localfile != null) {
                LocalFileServer localSource;
                // A secure protocol gets a SecureLocalFileServer, so the redirected connection
                // still speaks the scheme that the client used.
                if (ProtocolUtils.isSecure(ev.getProtocol())) {
                    localSource = new SecureLocalFileServer(localfile);
                } else {
                    localSource = new LocalFileServer(localfile);
                }
                // Each mapped request starts its own server thread for its file; the port is read
                // only after the server is started.
                ThreadUtils.start(localSource);

                // A null host name gives the loopback address, so together with the port the
                // request goes to the local server and not to the original host.
                ev.setRemoteAddress(InetAddress.getByName(null));
                ev.setRemotePort(localSource.getPort());
                ev.addToListAttribute("com.xk72.charles.NOTES", "Mapped to local file: " + localfile);
            }
        } catch (IOException e) {
            // An IOException from file checks or server setup is rethrown as a ProxyException and
            // fails this request.
            throw new ProxyException(e);
        }
    }
}
