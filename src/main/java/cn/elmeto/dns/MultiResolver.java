package cn.elmeto.dns;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Asks each resolver in turn and returns the first non-empty answer; null entries are skipped.
 * An IPv4 literal is answered as it is, without a query.
 */
public final class MultiResolver implements Resolver {
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    private final ResolveOptions options;
    private final Resolver[] resolvers;

    public MultiResolver(ResolveOptions options, Resolver[] resolvers) {
        this.options = options;
        this.resolvers = resolvers;
    }

    @Override
    public String[] resolve(String host) throws IOException {
        if (IPV4.matcher(host).matches()) {
            return new String[]{host};
        }
        for (Resolver resolver : resolvers) {
            if (resolver == null) {
                continue;
            }
            try {
                String[] ips = resolver.resolve(host);
                if (ips != null && ips.length > 0) {
                    return ips;
                }
            } catch (IOException e) {
                // this one failed: ask the next
            }
        }
        return null;
    }
}
