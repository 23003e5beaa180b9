// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): the platform's order for a payment.
package com.callaren.common.entity.response;

public class ThirdResponsePayData {
    private final String mCno;

    public ThirdResponsePayData(String cno) {
        mCno = cno;
    }

    public String getCno() {
        return mCno;
    }
}
