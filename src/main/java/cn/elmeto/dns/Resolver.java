package cn.elmeto.dns;

import java.io.IOException;

/**
 * One way of turning a host name into IPv4 addresses.
 */
public interface Resolver {
    /**
     * @return the addresses as strings, or null / empty when the host is unknown
     */
    String[] resolve(String host) throws IOException;
}
