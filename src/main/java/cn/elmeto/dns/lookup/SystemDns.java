/*
 * Resolves a host through InetAddress.getAllByName, keeping only IPv4 results as dotted strings,
 * via one lazily created shared instance.
 */
package cn.elmeto.dns.lookup;

import android.content.Context;

import cn.elmeto.dns.Resolver;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * The system resolver; the Context may be null.
 */
public final class SystemDns implements Resolver {
    private static SystemDns instance;

    /**
     * The Context is ignored; every call after the first returns the same instance.
     */
    public static SystemDns getInstance(Context ctx) {
        if (instance == null) {
            instance = new SystemDns();
        }
        return instance;
    }

    @Override
    public String[] resolve(String host) {
        List<String> ips = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    ips.add(address.getHostAddress());
                }
            }
        } catch (UnknownHostException e) {
            // An unknown host gives null, while a host with only IPv6 addresses gives an empty
            // array; MultiResolver treats both as no answer.
            return null;
        }
        return ips.toArray(new String[0]);
    }
}
