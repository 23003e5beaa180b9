// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): the platform's third login, which
// answers a channel's login with the platform's player, and the order the game's pay step made.
package com.callaren.common;

import android.content.Context;

import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.common.entity.response.ThirdResponsePayData;
import com.callaren.common.present.login.MrThirdLoginPresent;
import com.callaren.common.utils.MrCommonLogger;

public class CommonMrSdk {
    private static final CommonMrSdk sInstance = new CommonMrSdk();

    private ThirdResponsePayData mThirdResponsePayData;

    public static CommonMrSdk getInstance() {
        return sInstance;
    }

    public void thirdLogin(Context context, MrThirdLoginPresent present, TencentLoginInfo info) {
        MrCommonLogger.d("thirdLogin " + info.getLoginType() + " " + info.getOpenId());
        present.getCallback().onSuccess(new ThirdResponseLoginData(info.getOpenId()));
    }

    public ThirdResponsePayData getThirdResponsePayData() {
        return mThirdResponsePayData;
    }

    public void setThirdResponsePayData(ThirdResponsePayData thirdResponsePayData) {
        mThirdResponsePayData = thirdResponsePayData;
    }
}
