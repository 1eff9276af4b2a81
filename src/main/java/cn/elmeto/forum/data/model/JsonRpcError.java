/*
 * Holds the code and message of a JSON-RPC error; the two constants are client-side codes for
 * unknown and network failures.
 */
package cn.elmeto.forum.data.model;

public class JsonRpcError {

    public static final int UNKNOWN_ERROR = 10000;  // 未知错误
    public static final int NET_ERROR = 10001;      // 网络不可用

    int     err;
    String  message;

    public JsonRpcError(int err, String message) {
        this.err = err;
        this.message = message;
    }

}
