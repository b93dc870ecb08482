package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.tools.lib.SelectedHostsToolConfiguration;
import com.xk72.proxy.ProxyEvent;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Notes the local process that opened each connection, found through /proc.
 */
public class ClientProcessTool extends AbstractFilterTool {

    public ClientProcessTool() {
        super("Client Process");
    }

    @Override
    protected CharlesToolFilter createFilter() {
        return new ClientProcessFilter(this);
    }

    @Override
    public Class<? extends Configuration> getConfigurationClass() {
        return ClientProcessConfiguration.class;
    }

    @Override
    public SelectedHostsToolConfiguration getConfiguration() {
        return (SelectedHostsToolConfiguration) super.getConfiguration();
    }

    public boolean isSelected(ProxyEvent ev) {
        return getConfiguration().isSelected(ev.toLocation());
    }

    public static String findProcessByAddress(String from) {
        return findProcess(from, null);
    }

    // The local process owning the TCP socket from (-> to, if given), each "address:port"; else null.
    public static String findProcess(String from, String to) {
        try {
            String inode = findInode(from, to);
            if (inode == null) {
                return null;
            }
            String link = "socket:[" + inode + "]";
            for (File proc : new File("/proc").listFiles()) {
                // numbered entries only: thread-self would name a thread
                File[] fds = new File(proc, "fd").listFiles();
                if (!proc.getName().matches("\\d+") || fds == null) {
                    continue;
                }
                for (File fd : fds) {
                    try {
                        if (link.equals(Files.readSymbolicLink(fd.toPath()).toString())) {
                            return Files.readString(new File(proc, "comm").toPath()).trim();
                        }
                    } catch (IOException e) {
                        // gone meanwhile
                    }
                }
            }
        } catch (IOException e) {
            // no tcp6 table: none
        }
        return null;
    }

    private static String findInode(String from, String to) throws IOException {
        for (String table : new String[] {"/proc/net/tcp", "/proc/net/tcp6"}) {
            for (String line : Files.readAllLines(Path.of(table))) {
                // sl local remote st queues tr retrnsmt uid timeout inode; the header has no ':'
                String[] f = line.trim().split("\\s+");
                if (f[1].contains(":") && from.equals(kernelEnd(f[1])) && (to == null || to.equals(kernelEnd(f[2])))) {
                    return f[9];
                }
            }
        }
        return null;
    }

    // Kernel "ADDR:PORT" hex (32-bit words in host order) as getHostAddress():port; IPv4-mapped gives IPv4.
    private static String kernelEnd(String hex) throws IOException {
        String[] p = hex.split(":");
        ByteBuffer bytes = ByteBuffer.allocate(p[0].length() / 2).order(ByteOrder.nativeOrder());
        for (int i = 0; i < p[0].length(); i += 8) {
            bytes.putInt(Integer.parseUnsignedInt(p[0].substring(i, i + 8), 16));
        }
        return InetAddress.getByAddress(bytes.array()).getHostAddress() + ":" + Integer.parseInt(p[1], 16);
    }

    public static class ClientProcessConfiguration extends SelectedHostsToolConfiguration {
    }
}
