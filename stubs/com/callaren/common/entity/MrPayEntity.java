// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): what the game sells in one payment.
package com.callaren.common.entity;

public class MrPayEntity {
    private final String mPrice;
    private final String mProductName;

    public MrPayEntity(String price, String productName) {
        mPrice = price;
        mProductName = productName;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getProductName() {
        return mProductName;
    }
}
