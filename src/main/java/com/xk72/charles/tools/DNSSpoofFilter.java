/*
 * Points requests at a configured replacement address when their location matches an enabled DNS
 * spoof. update rebuilds the list of usable spoofs from the configuration. Both the address and
 * URL events run the same matching step. A match sets the request's remote address from the
 * connection's own lookup when that gives a result, and otherwise from the default resolver,
 * recording how long that resolution took.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.tools.DNSSpoofingTool.DNSSpoofingConfiguration;
import com.xk72.charles.tools.DNSSpoofingTool.DNSSpoofingConfiguration.DNSSpoof;
import com.xk72.net.LocationMatcher;
import com.xk72.proxy.AddressResolver;
import com.xk72.proxy.Connection;
import com.xk72.proxy.ProxyAdapter;
import com.xk72.proxy.ProxyEvent;
import com.xk72.proxy.ProxyException;
import com.xk72.proxy.http2.Http2ProxyHandler;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

final class DNSSpoofFilter extends ProxyAdapter implements CharlesToolFilter
{
  /**
   * Replaced wholesale by update, and holds only enabled spoofs with a non-empty name and address.
   */
  private List<DNSSpoof> spoofs;
  private DNSSpoofingTool tool;

  public DNSSpoofFilter(DNSSpoofingTool tool)
  {
    this.tool = tool;
  }

  public void update(Configuration configuration)
  {
    // Remove disabled and incomplete spoofs
    spoofs = new ArrayList<>();
    for (DNSSpoof spoof : ((DNSSpoofingConfiguration)configuration).getSpoofs())
    {
      if (spoof.isEnabled() && spoof.getName() != null && spoof.getName().length() > 0 && spoof.getAddress() != null && spoof.getAddress().length() > 0)
      {
        this.spoofs.add(spoof);
      }
    }
  }

  public void receivedRequestAddress(ProxyEvent link)
  {
    // Prevent push promises if a matching spoof is in effect
    Http2ProxyHandler.disablePushPromise(link, spoofs, "Push promise disabled due to matching DNS Spoofing locations.");

    DNSSpoof spoof = LocationMatcher.findMatch(link.toLocation(), spoofs);
    if (spoof != null)
    {
      try
      {
        String address = spoof.getAddress();
        // Resolution is skipped when the remote address already carries the spoof address as its
        // host name, e.g. when an earlier event already applied it.
        if (link.getRemoteAddress() == null || !address.equals(link.getRemoteAddress().getHostName()))
        {
          InetAddress addressObj = null;

          Connection connection = link.getConnection();
          if (connection != null)
          {
            // The connection's lookup is tried first, and only a null result falls through to the
            // default resolver.
            addressObj = connection.lookupAddress(address);
          }

          if (addressObj != null)
          {
            link.setRemoteAddress(addressObj);
          }
          else
          {
            // resolve the spoofed address and record how long the lookup took
            long start = System.currentTimeMillis();
            try
            {
              link.setRemoteAddress(AddressResolver.DEFAULT.resolve(address));
            }
            finally
            {
              // Runs in finally, so the duration is recorded even when resolution throws.
              link.setDnsDuration(System.currentTimeMillis() - start);
            }
          }
        }
      }
      catch (Exception ex)
      {
        // Any failure, including a resolution error, surfaces as a ProxyException.
        throw new ProxyException(ex);
      }
    }
  }

  public void receivedRequestURL(ProxyEvent link)
  {
    // The URL event repeats the address step, so a location known only at this stage can still be
    // spoofed.
    receivedRequestAddress(link);
  }

  public int getOrder()
  {
    return 70;
  }
}
