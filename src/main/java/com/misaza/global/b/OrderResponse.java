/*
 * Order details returned when placing a payment: goods id, amount, order number, goods name and
 * description, and a payload read from the _p_ key. extra is never parsed; callers attach it
 * through the chained setExtra.
 */
package com.misaza.global.b;

import org.json.JSONObject;

public class OrderResponse extends ApiResponse {

    /** 商品编号 */
    private String goodsId;

    /** 商品价格 */
    private double amount;

    // 订单号
    private String hgOrderNum;
    // 商品名称
    private String goodsName;
    // 商品描述
    private String goodsDesc;
    private String payload;
    private String extra;

    public OrderResponse setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public double getAmount() {
        return amount;
    }

    public String getHgOrderNum() {
        return hgOrderNum;
    }

    public String getPayload() {
        return payload;
    }

    public OrderResponse() {
        super();
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public void parseJson(JSONObject json) {
        // super.parseJson is not called here, so an order parsed this way reports 0 from getCode
        // and null from getMsg.
        goodsId = json.optString("goodsId", "");
        amount = json.optDouble("amount", 0.0);
        hgOrderNum = json.optString("hgOrderNum", "");
        goodsName = json.optString("goodsName", "");
        goodsDesc = json.optString("goodsDesc", "");
        payload = json.optString("_p_", "");

    }
}
