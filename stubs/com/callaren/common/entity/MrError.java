// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): an error's code and message.
package com.callaren.common.entity;

public class MrError {
    private final int mCode;
    private final String mMsg;

    public MrError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
