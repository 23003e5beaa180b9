// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): a channel's login, by platform type and open id.
package com.callaren.common.entity.pojo;

public class TencentLoginInfo {
    private String mLoginType;
    private String mOpenId;

    public String getLoginType() {
        return mLoginType;
    }

    public void setLoginType(String loginType) {
        mLoginType = loginType;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }
}
