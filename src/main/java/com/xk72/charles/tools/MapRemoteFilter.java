/*
 * Redirects requests that match an enabled Map Remote mapping to the mapping's destination. At the
 * address stage, applyMapping takes the first match, saves the original protocol, host, path and
 * query as attributes, and rewrites the protocol, host and port. It then stores the mapping under
 * this filter as the attribute key. At the URL stage, a request that is already mapped has its
 * path and query rewritten, and any other request goes through the full mapping. At the header
 * stage, the Host header follows the new address unless the mapping preserves it, and
 * createRewriter builds a MapRemoteRewriter from the saved originals.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.transaction.viewers.protobuf.ProtocolPorts;
import com.xk72.charles.tools.MapTool.MapConfiguration;
import com.xk72.charles.tools.MapTool.MapConfiguration.MapMapping;
import com.xk72.net.Location;
import com.xk72.net.LocationMatcher;
import com.xk72.proxy.Fields;
import com.xk72.proxy.ProxyEvent;
import com.xk72.proxy.http.HttpUtils;
import com.xk72.proxy.http2.Http2ProxyHandler;
import com.xk72.proxy.reverse.RewriteFilter;
import com.xk72.proxy.reverse.Rewriter;
import com.xk72.util.StringUtils;
import com.xk72.util.Wildcards;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MapRemoteFilter extends RewriteFilter implements CharlesToolFilter
{
  /**
   * Replaced wholesale by update, and holds only enabled mappings that have both a source and a
   * destination location.
   */
  private List<MapMapping> mappings;
  private final static String origProtocolKey = "MapFilter.ORIG_PROTOCOL";
  private final static String origHostKey = "MapFilter.ORIG_HOST";
  private final static String origPathKey = "MapFilter.ORIG_PATH";
  private final static String origQueryKey = "MapFilter.ORIG_QUERY";

  // from CharlesToolFilter
  public void update(Configuration configuration)
  {
    setMappings(configuration);
  }

  private List<MapMapping> getMappings()
  {
    return mappings;
  }

  private void setMappings(Configuration configuration)
  {
    // Remove disabled and incomplete mappings
    List<MapMapping> mappings = new ArrayList<>();

    for (MapMapping mapping : ((MapConfiguration)configuration).getMappings())
    {
      if (mapping.isEnabled() && mapping.getSourceLocation() != null && mapping.getDestLocation() != null)
      {
        mappings.add(mapping);
      }
    }

    this.mappings = mappings;
  }

  protected boolean shouldHandle()
  {
    return true;
  }

  protected Rewriter createRewriter(ProxyEvent link)
  {
    // The attribute keyed by this filter is set only in applyMapping, so null means the request
    // was never mapped. No rewriter is built for such a request, or for one whose mapping
    // preserves the Host header.
    MapMapping mapping = (MapMapping)link.getAttribute(this);
    if (mapping == null || mapping.isPreserveHostHeader())
    {
      return null;
    }

    String origQuery = (String)link.getAttribute(origQueryKey);
    String origPath = (String)link.getAttribute(origPathKey);
    String origHost = (String)link.getAttribute(origHostKey);
    String origProtocol = (String)link.getAttribute(origProtocolKey);

    return new MapRemoteRewriter(this, origQuery, origPath, origHost, origProtocol, mapping);
  }

  public void receivedRequestAddress(ProxyEvent link)
  {
    // Disable push promises for requests that are mapped
    Http2ProxyHandler.disablePushPromise(link, getMappings(), "Push promise disabled due to matching Map Remote locations.");

    applyMapping(link, true);
  }

  public void receivedRequestURL(ProxyEvent link)
  {
    MapMapping mapping = (MapMapping)link.getAttribute(this);
    if (mapping != null)
    {
      // We already mapped this.
      // Store the path and query provided in the request before they are mapped.
      link.setAttribute(origPathKey, link.getPath());
      link.setAttribute(origQueryKey, link.getQuery());

      // The address was already changed at the address stage, but running it again with
      // addressOnly false applies the path and query changes and adds the note.
      applyDestination(link, mapping, false);

      return;
    }
    else
    {
      applyMapping(link, false);
    }
  }

  private boolean applyMapping(ProxyEvent link, boolean addressOnly)
  {
    MapMapping mapping = LocationMatcher.findMatch(link.toLocation(), getMappings());
    if (mapping != null)
    {
      link.setAttribute(origProtocolKey, link.getProtocol());
      // The port is kept only when it is explicit and non-default, e.g. "example.com" on port 8080
      // with a default of 80 gives "example.com:8080", while port 443 with a default of 443 gives
      // "example.com".
      link.setAttribute(origHostKey, link.getHost() + ((link.getPort() != link.getDefaultPort() && link.getPort() != -1) ? ":" + link.getPort() : ""));
      link.setAttribute(origPathKey, link.getPath());
      link.setAttribute(origQueryKey, link.getQuery());

      // Only the first original host is kept, so a later mapping step does not overwrite it.
      if (link.getOriginalHost() == null)
      {
        link.setOriginalHost(link.getHost());
      }

      applyDestination(link, mapping, addressOnly);

      // Stored last, so later stages and createRewriter see the request as mapped only after its
      // destination has been applied.
      link.setAttribute(this, mapping);

      return true;
    }

    return false;
  }

  private static void applyDestination(ProxyEvent link, MapMapping mapping, boolean addressOnly)
  {
    Location dest = mapping.getDestLocation();
    Location source = mapping.getSourceLocation();

    String protocol = dest.getProtocol();
    String port = dest.getPort();
    String host = dest.getHost();

    if (!addressOnly)
    {
      link.addToListAttribute("com.xk72.charles.NOTES", "Mapped from remote URL: " + link.getAttribute(origProtocolKey) + "://" + link.getAttribute(origHostKey) + (link.getAttribute(origPathKey) != null ? link.getAttribute(origPathKey) : "") + (link.getAttribute(origQueryKey) != null ? "?" + link.getAttribute(origQueryKey) : ""));
    }

    if (protocol != null)
    {
      link.setProtocol(protocol);

      // switch to the default port of the new protocol
      try
      {
        int defaultPort = ProtocolPorts.defaultPort(protocol);
        link.setDefaultPort(defaultPort);

        // A port of -1 means no explicit port, so any remote port chosen earlier is cleared to
        // follow the new default.
        if (link.getPort() == -1)
        {
          // ensure an existing remote port is reset
          link.setRemotePort(0);
        }
      }
      catch (HttpUtils.UnsupportedProtocolException ex)
      {
        // unsupported protocols keep the current default port
      }
    }

    if (host != null)
    {
      link.setHost(host);
      // Clearing the remote address forces the new host to be resolved instead of reusing the old
      // one.
      link.setRemoteAddress(null);
    }

    if (port != null)
    {
      try
      {
        link.setPort(Integer.parseInt(port));
      }
      catch (NumberFormatException ex)
      {
        // An unparsable port is only logged and the request keeps its current port, though the
        // remote port is still reset below.
        MapTool.logger.warning("Invalid new port in: " + host);
      }
      link.setRemotePort(0);
    }
    else if (protocol != null && host != null)
    {
      // reset the port
      link.setPort(-1);
      link.setRemotePort(0);
    }

    // Update path and query

    if (!addressOnly)
    {
      String destPath = dest.getPath();
      // A blank destination query counts as no query.
      String destQuery = dest.getQuery() == null || dest.getQuery().trim().isEmpty() ? null : dest.getQuery().trim();

      if (destPath != null)
      {
        // The destination path is extended with whatever pathSuffix derives from the source and
        // the request path, or with nothing when it returns null.
        String destPathSuffix = LocationMatcher.pathSuffix(source, LocationMatcher.pathPattern(source), link.getPath());
        link.setPath(destPath + (destPathSuffix != null ? destPathSuffix : ""));
      }

      if (destQuery != null)
      {
        if (link.getQuery() == null)
        {
          // With no request query, a destination of "-" leaves the query absent.
          if (!"-".equals(destQuery))
          {
            link.setQuery(destQuery);
          }
        }
        else
        {
          // Without a source query the destination query is appended to the request query.
          if (source.getQuery() == null)
          {
            // e.g. request query "a=1" and destination "b=2" give "a=1&b=2".
            link.setQuery(link.getQuery() + "&" + destQuery);
          }
          else
          {
            // Support wildcards
            String searchRegex = Wildcards.toRegex(source.getQuery());
            // "-" turns every match into a deletion, and quoteReplacement keeps any "$" or "\" in
            // the destination literal.
            String replaceWith = "-".equals(destQuery) ? "" : Matcher.quoteReplacement(destQuery);

            // Replace every match of the source query with the destination query; an empty result removes the query

            String oldQuery = link.getQuery();
            String newQuery;
            Pattern regex = Pattern.compile(searchRegex);
            // e.g. source query "x=1", destination "-" and request query "x=1" give "", so the
            // query is removed.
            if (StringUtils.isEmpty(newQuery = regex.matcher(oldQuery).replaceAll(replaceWith)))
            {
              link.setQuery(null);
            }
            else
            {
              link.setQuery(newQuery);
            }
          }
        }
      }
    }
  }

  public void receivedRequestHeader(ProxyEvent link)
  {
    MapMapping mapping = (MapMapping)link.getAttribute(this);
    if (mapping != null && !mapping.isPreserveHostHeader())
    {
      Fields headers = link.getRequestHeader();
      if (headers != null)
      {
        // update any Host header to reflect the new address, unless requested not to do this
        String host;
        // A port of -1 means the default port, so the Host header carries the bare host.
        if (link.getPort() == -1)
        {
          host = link.getHost();
        }
        else
        {
          host = link.getHost() + ":" + link.getPort();
        }

        // The header is written only when it differs from the current value.
        if (!host.equals(headers.getHost()))
        {
          headers.setHost(host);
        }
      }
    }
  }

  public int getOrder()
  {
    return 10;
  }
}
