/*
 * Client Process filter tool that can name the local process behind a TCP connection by reading
 * Linux /proc. findProcess scans the IPv4 socket table and then the IPv6 one, converting each
 * kernel address with kernelEnd until the local end (and the remote end, when given) matches.
 * findOwner then searches the open descriptors of each numbered process for a link to that
 * socket's inode and returns the process's comm name. isSelected limits the tool to hosts selected
 * in its configuration.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.tools.lib.SelectedHostsToolConfiguration;
import com.xk72.proxy.ProxyEvent;

import java.io.*;
import java.net.InetAddress;
import java.nio.*;
import java.nio.file.*;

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

    public boolean isSelected(ProxyEvent ev) {
        return ((SelectedHostsToolConfiguration) getConfiguration()).isSelected(ev.toLocation());
    }

    /**
     * Any remote end is accepted, so only the local address and port are matched.
     */
    public static String findProcessByAddress(String from) {
        return findProcess(from, null);
    }

    // The local process owning the TCP socket from (-> to, if given), each "address:port"; else null.
    public static String findProcess(String from, String to) {
        try {
            for (String table : new String[] {"/proc/net/tcp", "/proc/net/tcp6"}) {
                for (String line : Files.readAllLines(Path.of(table))) {
                    // sl local remote st queues tr retrnsmt uid timeout inode; the header has no ':'
                    String[] f = line.trim().split("\\s+");
                    // f[1] is the local end, f[2] the remote end and f[9] the inode; the ':' test
                    // skips the header row, whose second field is a word. A match in the first
                    // table returns without reading tcp6.
                    if (f[1].contains(":") && from.equals(kernelEnd(f[1])) && (to == null || to.equals(kernelEnd(f[2])))) {
                        // The inode is put in the "socket:[inode]" form that a /proc/<pid>/fd link
                        // to that socket reads as.
                        return findOwner("socket:[" + f[9] + "]");
                    }
                }
            }
        } catch (IOException e) {
            // no tcp6 table
        }
        return null;
    }

    /**
     * Gives null when no readable descriptor matches, for example when a process's fd folder
     * cannot be listed, which yields a null array and so an empty loop.
     */
    private static String findOwner(String link) {
        // numbered entries only: thread-self would name a thread
        for (File proc : new File("/proc").listFiles((dir, name) -> name.matches("\\d+"))) {
            File[] fds = new File(proc, "fd").listFiles();
            for (File fd : fds != null ? fds : new File[0]) {
                try {
                    if (link.equals(Files.readSymbolicLink(fd.toPath()).toString())) {
                        return Files.readString(new File(proc, "comm").toPath()).trim();
                    }
                } catch (IOException e) {
                    // gone meanwhile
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
