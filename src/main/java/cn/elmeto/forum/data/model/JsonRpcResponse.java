/*
 * Generic envelope for a parsed JSON-RPC reply holding an error or a result; a null error means
 * success.
 */
package cn.elmeto.forum.data.model;

public class JsonRpcResponse<T> {

    JsonRpcError    error;
    T               result;

    public void setError(int err, String message) {
        error = new JsonRpcError(err, message);
    }

    public boolean hasError() {
        return error != null;
    }

    public T getResult() {
        return result;
    }

    public int getErrCode() {
        // 0 means no error is set; otherwise the error's own code is returned.
        return error == null ? 0 : error.err;
    }

    public String getErrMsg() {
        // Never returns null when no error is set.
        return error == null ? "" : error.message;
    }

}
