/*
 * Payment order fields held as five nullable strings, carried between components as a Parcelable.
 */
package com.misaza.global;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付订单信息, 由游戏填写后交给 SDKManager.startPay.
 */
public class OrderInfo implements Parcelable {

    /**
     * Parcelable types need a public static CREATOR so the platform can rebuild them from a
     * Parcel.
     */
    public static final Parcelable.Creator<OrderInfo> CREATOR = new OrderInfoCreator();

    private String goodsId;
    private String customMsg;
    private String serverId;
    private String roleId;
    private String cpOrder;

    public OrderInfo() {
    }

    /** 读取顺序与 writeToParcel 的写入顺序一致 */
    OrderInfo(Parcel in) {
        goodsId = in.readString();
        customMsg = in.readString();
        serverId = in.readString();
        roleId = in.readString();
        cpOrder = in.readString();
    }

    /**
     * Writes the five fields in a fixed order. A new field must go at the same position here and
     * in the Parcel constructor, or every later read lands on the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsId);
        dest.writeString(customMsg);
        dest.writeString(serverId);
        dest.writeString(roleId);
        dest.writeString(cpOrder);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCustomMsg() {
        return customMsg;
    }

    public void setCustomMsg(String customMsg) {
        this.customMsg = customMsg;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }
}
