/*
 * Builds the shared context from a configuration file and lets each tool put its stored settings
 * in force. It then starts the proxy on the configured port and opens a window listing the
 * recorded session. The tools are updated before the proxy starts, so their filters are in place
 * for the first request. The window is built on the event thread, with a Tools menu that holds an
 * item for each tool that has an action.
 */
package com.xk72.charles;

import com.xk72.charles.tools.AbstractTool;
import com.xk72.charles.tools.AutoSaveTool;
import com.xk72.charles.tools.BlacklistTool;
import com.xk72.charles.tools.BlockCookiesTool;
import com.xk72.charles.tools.ClientProcessTool;
import com.xk72.charles.tools.DNSSpoofingTool;
import com.xk72.charles.tools.MapLocalTool;
import com.xk72.charles.tools.MapTool;
import com.xk72.charles.tools.PortForwardingTool;
import com.xk72.charles.tools.ReverseProxiesTool;
import com.xk72.charles.tools.WhitelistTool;
import com.xk72.charles.tools.rewrite.RewriteTool;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Starts the proxy with the tools and shows the recorded requests.
 */
public final class Main {

    public static void main(String[] args) throws Exception {
        // The first argument names the configuration file. With no arguments, a file in the user's
        // home directory is used.
        File configFile = args.length > 0 ? new File(args[0]) : new File(System.getProperty("user.home"), ".webproxy-config.xml");
        CharlesContext context = CharlesContext.init(configFile);

        // An array initializer, so that every tool line ends with a comma.
        List<AbstractTool> tools = Arrays.asList(new AbstractTool[] {
                new PortForwardingTool(),
                new ReverseProxiesTool(),
                new AutoSaveTool(),
                new BlacklistTool(),
                new BlockCookiesTool(),
                new ClientProcessTool(),
                new DNSSpoofingTool(),
                new MapLocalTool(),
                new MapTool(),
                new RewriteTool(),
                new WhitelistTool(),
        });
        // Each tool puts its stored configuration in force: filters join the proxy, servers start.
        for (AbstractTool tool : tools) {
            tool.update();
        }
        context.getProxyManager().start(context.getConfiguration().getProxyConfiguration().getPort());
        // The window lists the same session the proxy records into, so new lines appear as
        // exchanges finish.
        SwingUtilities.invokeLater(() -> showWindow(context, tools));
    }

    private static void showWindow(CharlesContext context, List<AbstractTool> tools) {
        JMenu toolsMenu = new JMenu("Tools");
        for (AbstractTool tool : tools) {
            Action action = tool.getAction();
            // AbstractTool returns its action field, which stays null unless a subclass sets it,
            // so such tools get no menu item.
            if (action != null) {
                JMenuItem item = toolsMenu.add(action);
                item.setAccelerator(tool.getAccelerator());
            }
        }
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(toolsMenu);

        // The title shows the port read from the configuration, the same value the proxy was
        // started on.
        JFrame frame = new JFrame("Web Debugging Proxy - port " + context.getConfiguration().getProxyConfiguration().getPort());
        frame.setJMenuBar(menuBar);
        frame.add(new JScrollPane(new JList<>(context.getSession())));
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(900, 500);
        frame.setVisible(true);
    }
}
