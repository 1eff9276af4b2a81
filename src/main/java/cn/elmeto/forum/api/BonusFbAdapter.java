/*
 * Forwards SignApi.getBonusFb results to a BonusFbCallback: the decoded result, declared Integer
 * by BonusFbType, is cast and handed on, and errors keep their code and message.
 */
package cn.elmeto.forum.api;

final class BonusFbAdapter implements BaseApi.ApiCallback {
    final SignApi api;

    final SignApi.BonusFbCallback callback;

    BonusFbAdapter(SignApi signapi, SignApi.BonusFbCallback bonusfbcallback) {
        super();
        api = signapi;
        callback = bonusfbcallback;
    }

    @Override
    public final void onSuccess(Object data) {
        Integer integer = (Integer) data;
        callback.onSuccess(integer);
    }

    @Override
    public final void onError(int code, String msg) {
        callback.onError(code, msg);
    }
}
