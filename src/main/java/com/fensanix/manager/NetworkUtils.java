package com.fensanix.manager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Network facts of the device for the analytics records.
 */
final class NetworkUtils {

    /**
     * Returns the first non-loopback IPv4 address across all interfaces, or "" when there is none
     * or the interfaces cannot be read.
     */
    static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Loopback and non-IPv4 addresses are skipped. The first match wins, so the
                    // result follows the order in which the platform lists interfaces.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        }
        // This is reached when nothing matches or when enumeration threw, so callers get "" and
        // never null.
        return "";
    }
}
