/*
 * Parcelable creator that rebuilds an OrderInfo through its Parcel constructor and allocates
 * OrderInfo arrays of the requested size.
 */
package com.misaza.global;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付信息的 Parcelable.Creator
 */
final class OrderInfoCreator implements Parcelable.Creator {

    @Override
    public OrderInfo createFromParcel(Parcel source) {
        return new OrderInfo(source);
    }

    @Override
    public OrderInfo[] newArray(int size) {
        return new OrderInfo[size];
    }
}
