package com.huawei.gamebox.plugin.gameservice.service;

/** Stand-in for the AppGallery buoy service's request: a method name and its JSON body. */
public class RequestInfo {
    private final String method;
    private final String body;

    public RequestInfo(String method, String body) {
        this.method = method;
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "method = " + method + ", body = " + body;
    }
}
