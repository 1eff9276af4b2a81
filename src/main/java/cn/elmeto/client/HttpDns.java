/*
 * Supplies OkHttp with host lookups that first go through a MultiResolver built over two UDP
 * resolvers and the platform resolver, and fall back to OkHttp's system lookup when that yields
 * nothing. getInstance builds one shared instance lazily, and the constructor reads the two UDP
 * server addresses from system properties, with literal defaults. lookup asks resolveIp for a
 * single address string and then expands it with InetAddress.getAllByName. resolveIp keeps only
 * the first resolved entry; when resolution fails or comes back empty, it returns a configurable
 * address for one fixed host name.
 */
package cn.elmeto.client;

import android.content.Context;

import cn.elmeto.dns.MultiResolver;
import cn.elmeto.dns.ResolveOptions;
import cn.elmeto.dns.Resolver;
import cn.elmeto.dns.lookup.SystemDns;
import cn.elmeto.dns.lookup.UdpResolver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * OkHttp的dns解析
 *
 */
public final class HttpDns implements Dns {

    private MultiResolver resolver;
    private static final Dns SYSTEM_DNS = Dns.SYSTEM;
    
    /**
     * Created on the first getInstance call, so the Context passed on that first call is the one
     * the platform resolver keeps.
     */
    private static HttpDns instance = null;
    private HttpDns(Context ctx) {
        Resolver dnspod = null;
        Resolver alidns = null;
        Resolver systemDns = null;       

        try {
            // The server address comes from a system property when it is set, otherwise from the
            // literal default; for a numeric literal, getByName parses it without a network query.
            InetAddress dnspodAddress = InetAddress.getByName(System.getProperty("elmeto.dns.server1", "223.5.5.5"));
            dnspod = new UdpResolver(dnspodAddress);

            InetAddress alidnsAddress = InetAddress.getByName(System.getProperty("elmeto.dns.server2", "223.6.6.6")); // 阿里
            alidns = new UdpResolver(alidnsAddress);

            systemDns = SystemDns.getInstance(ctx);

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.resolver = new MultiResolver(ResolveOptions.DEFAULT, new Resolver[]{dnspod, alidns, systemDns});
    }
    
    public static HttpDns getInstance(Context ctx) {
		if (instance == null) {
			instance = new HttpDns(ctx);
		}
		return instance;
	}

    @Override
    public final List<InetAddress> lookup(String host) throws UnknownHostException {
        String ipAddr = resolveIp(host);

        if (ipAddr != null) {
            // When ipAddr is a literal address, getAllByName returns a one-element list without
            // making another lookup.
            return Arrays.asList(InetAddress.getAllByName(ipAddr));
        } else {
        	//if I can't resolve
            return SYSTEM_DNS.lookup(host);
        }
    }

    private String resolveIp(String host) {
        try {
            String[] ips = this.resolver.resolve(host);
            if (ips != null && ips.length > 0) {
                return ips[0];
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only when resolution threw or returned nothing; for this one host name, compared
        // case-insensitively, the address comes from a system property or its default.
        if ("rpc.server.example".equalsIgnoreCase(host)) {
            return System.getProperty("elmeto.rpc.ip", "203.0.113.91");
        }
        return null;
    }
}
