/*
 * Receives the result of a ban request for a UserBlockRunnable and reaches the fragment through
 * host.parent, hiding its progress indicator on both success and error.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.PostApi;

final class MuteResultCallback implements PostApi.BanResultCallback
{
    final UserBlockRunnable host;

    MuteResultCallback(UserBlockRunnable block)
    {
        host = block;
    }

    @Override
    public final void onSuccess(Object other)
    {
        Integer result = (Integer)other;
        host.parent.fragment.hideHomeProgress();
        // Only a result of 1 shows the long toast; any other value ends without a message.
        if (result.intValue() == 1)
        {
            host.parent.fragment.showToastLong("\u7981\u8A00\u6210\u529F");
        }
    }

    @Override
    public final void onError(int code, String msg)
    {
        host.parent.fragment.hideHomeProgress();
        host.parent.fragment.showToast(msg);
    }
}
