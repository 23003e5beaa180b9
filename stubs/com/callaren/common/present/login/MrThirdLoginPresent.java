// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): a channel's login on its way to the
// platform, with the callback that gets the platform's answer.
package com.callaren.common.present.login;

import android.content.Context;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.response.ThirdResponseLoginData;

public class MrThirdLoginPresent {
    private final MrCallback<ThirdResponseLoginData> mCallback;

    public MrThirdLoginPresent(Context context, MrCallback<ThirdResponseLoginData> callback) {
        mCallback = callback;
    }

    public MrCallback<ThirdResponseLoginData> getCallback() {
        return mCallback;
    }
}
