/*
 * Labels proxied connections with the name of the local process that opened them, and adds a note
 * naming it to matching requests. When the tool is enabled for all locations,
 * connectionEstablished looks the process up as soon as a connection opens. Otherwise
 * receivedRequestURL looks it up on the first selected request and stores it on the connection for
 * later requests. Lookup uses the client and server address:port pair when native support is
 * available, and the client address alone when it is not.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.nativesupport.NativeSupport;
import com.xk72.charles.tools.lib.SelectedHostsToolConfiguration;
import com.xk72.proxy.Connection;
import com.xk72.proxy.ProxyAdapter;
import com.xk72.proxy.ProxyEvent;
import com.xk72.proxy.SocketEndpoints;

public final class ClientProcessFilter extends ProxyAdapter implements CharlesToolFilter
{
  private ClientProcessTool tool;
  private final static String unavailableLabel = "**Unavailable**";
  private final static String matchedAttributeKey = "ClientProcessFilter.MATCHED";
  /**
   * Checked once, when the filter is constructed, and the result decides the lookup strategy for
   * every connection.
   */
  private final boolean nativeSupported = NativeSupport.isAvailable();

  // from CharlesToolFilter
  public void update(Configuration configuration)
  {
  }

  public ClientProcessFilter(ClientProcessTool tool)
  {
    this.tool = tool;
  }

  public void connectionEstablished(final Connection connection)
  {
    final SelectedHostsToolConfiguration config = (SelectedHostsToolConfiguration)tool.getConfiguration();

    // A disabled tool, or one limited to selected locations, leaves the lookup to
    // receivedRequestURL.
    boolean skip = !config.isToolEnabled() || config.isUseSelectedLocations();
    if (skip)
    {
      // connections are only tagged up front when the tool applies to all locations
      return;
    }

    assignClientProcess(connection);
  }

  public void receivedRequestURL(ProxyEvent link)
  {
    if (!tool.isSelected(link))
    {
      return;
    }

    applyClientProcess(link);
  }

  private void applyClientProcess(ProxyEvent link)
  {
    Connection connection = link.getConnection();
    if (connection == null)
    {
      return;
    }

    // Only the first selected request on a connection pays for the lookup.
    if (connection.getClientProcess() == null)
    {
      connection.setClientProcess(lookupProcessName(connection.getEndpoints()));
    }
    addProcessNote(link, connection.getClientProcess());
  }

  private void assignClientProcess(Connection connection)
  {
    connection.setClientProcess(lookupProcessName(connection.getEndpoints()));
  }

  private String lookupProcessName(SocketEndpoints peerInfo)
  {
    String from = peerInfo.getClientAddress().getHostAddress() + ":" + peerInfo.getClientPort();
    String processName = null;

    if (nativeSupported)
    {
      String to = peerInfo.getServerAddress().getHostAddress() + ":" + peerInfo.getServerPort();
      processName = ClientProcessTool.findProcess(from, to);
    }
    else
    {
      processName = ClientProcessTool.findProcessByAddress(from);
    }

    if (processName == null)
    {
      // either a remote process or one that has since terminated
      processName = unavailableLabel;
    }

    return processName;
  }

  private static void addProcessNote(ProxyEvent link, String processName)
  {
    // An identity check is enough because lookupProcessName returns this exact constant when no
    // process is found.
    if (processName != unavailableLabel)
    {
      // The attribute marks the request, so the note is added at most once per request even if
      // this runs again.
      if(link.getAttribute(matchedAttributeKey) == null)
      {
        link.setAttribute(matchedAttributeKey, Boolean.TRUE);
        link.addToListAttribute("com.xk72.charles.NOTES", "Client Process: " + processName);
      }
    }
  }

  public int getOrder()
  {
    return 100;
  }
}
