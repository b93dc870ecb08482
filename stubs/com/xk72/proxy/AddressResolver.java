// Stand-in: host name lookup.
package com.xk72.proxy;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface AddressResolver {
    AddressResolver DEFAULT = InetAddress::getByName;

    InetAddress resolve(String host) throws UnknownHostException;
}
