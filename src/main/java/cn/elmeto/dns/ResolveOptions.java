package cn.elmeto.dns;

/**
 * How a MultiResolver asks its resolvers.
 */
public final class ResolveOptions {
    public static final ResolveOptions DEFAULT = new ResolveOptions(1500);

    /** 每个解析器的超时（毫秒） */
    public final int timeoutMillis;

    public ResolveOptions(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
