// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): the platform's answer to a channel's login.
package com.callaren.common.entity.response;

public class ThirdResponseLoginData extends ResponseLoginData {
    public ThirdResponseLoginData(String openId) {
        super(openId);
    }
}
