// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): the player the game gets from a login.
package com.callaren.common.entity.response;

public class ResponseLoginData {
    private final String mOpenId;

    public ResponseLoginData(String openId) {
        mOpenId = openId;
    }

    public String getOpenId() {
        return mOpenId;
    }
}
