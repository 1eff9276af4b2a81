package cn.elmeto.auth.callback;

/**
 * Settings of the auth RPC: the envelope's appid, channel and version, and the url it is posted
 * to.
 */
public final class AuthConfig {
    public String appId;
    public String channel;
    public int version;
    public String url;
    public String userId;

    public AuthConfig(String appId, String channel, int version, String url) {
        this.appId = appId;
        this.channel = channel;
        this.version = version;
        this.url = url;
    }
}
