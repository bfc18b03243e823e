/*
 * Runs a purchase with no visible layout. setArguments places the order with the server, and the
 * returned order goes to ThirdController.auth for the Google purchase, with this dialog as
 * listener. A successful purchase is then reported back to the server. Every outcome (order
 * failure, cancel, purchase failure, report failure or success) ends in finishPay, which sends a
 * result Intent to the pay listener and closes all dialogs. The order field is shared between the
 * order step and both later steps.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;

import com.google.paymentGoogle.Purchase;
import com.misaza.global.OnResultListener;
import com.misaza.global.OrderInfo;
import com.misaza.global.a.ServerConfig;
import com.misaza.global.account.AccountManager;
import com.misaza.global.b.OrderResponse;
import com.misaza.global.net.RequestCallback;
import com.misaza.global.net.request.RequestParams;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.ThirdPlatform;
import com.misaza.global.third.callback.ThirdAuthListener;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.HttpRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * 支付弹窗 (没有布局)
 * <pre>
 * 1.向服务器下单
 * 2.Google Play 购买
 * 3.通知服务器购买结果
 * </pre>
 */
public class PayDialog extends BaseDialog implements ThirdAuthListener {

    /**
     * Set only when the order request succeeds. It stays null when that request fails, and
     * finishPay then leaves out the order number.
     */
    private OrderResponse order;

    public PayDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    /** 设置参数后开始下单 */
    @Override
    public void setArguments(Map<String, Object> params) {
        // DialogManager calls setArguments before show, so the order request starts before the
        // dialog is created. "data" must hold an OrderInfo, and a current user must be logged in.
        super.setArguments(params);
        OrderInfo info = (OrderInfo) params.get("data");
        RequestParams requestParams = new RequestParams();
        requestParams.put("accessToken", AccountManager.getInstance().getCurrentUser().getAccessToken());
        requestParams.put("goodsId", info.getGoodsId());
        requestParams.put("serverId", info.getServerId());
        requestParams.put("roleId", info.getRoleId());
        requestParams.put("cpOrder", info.getCpOrder());
        requestParams.put("customMsg", info.getCustomMsg());
        // Nothing here hides the loader again until finishPay, so it stays up through the order,
        // purchase and report steps.
        showLoading();
        HttpRequest.request(activity, ServerConfig.Endpoint.PAY_ORDER.buildUrl(), requestParams, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                order = new OrderResponse();
                order.parseJson(json);
                ThirdController.auth(activity, ThirdPlatform.GOOGLE, order, PayDialog.this);
            }

            @Override
            public void onFailure(int code, String msg) {
                onAuthFailed(ThirdPlatform.GOOGLE, msg);
            }
        });
    }

    /** 购买成功, 通知服务器 */
    @Override
    public void onAuthSuccess(ThirdPlatform platform, Purchase purchase) {
        RequestParams params = new RequestParams();
        params.put("hgOrderNum", order.getHgOrderNum());
        // The server gets the purchase's original JSON and its signature, tied to the order number
        // from the first step.
        params.put("purchaseData", purchase.getOriginalJson());
        params.put("signature", purchase.getSignature());
        HttpRequest.request(activity, ServerConfig.Endpoint.NOTIFY_ORDER.buildUrl(), params, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                finishPay(OnResultListener.V_STATE_SUCCESS, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                onAuthFailed(ThirdPlatform.GOOGLE, msg);
            }
        });
    }

    @Override
    public void onAuthCancel(ThirdPlatform platform) {
        finishPay(OnResultListener.V_STATE_CANCEL, null);
    }

    @Override
    public void onAuthFailed(ThirdPlatform platform, String message) {
        finishPay(OnResultListener.V_STATE_FAILED, message);
    }

    /** 回调支付结果并关闭 */
    private void finishPay(int state, String msg) {
        hideLoading();
        Intent data = new Intent();
        data.putExtra(OnResultListener.K_STATUS, state);
        if (order != null) {
            data.putExtra(OnResultListener.K_RESULT_ORDER, order.getHgOrderNum());
        }
        if (msg != null) {
            data.putExtra(OnResultListener.K_MSG, msg);
        }
        // With no listener set, the result is dropped, but the dialogs still close and the
        // activity still finishes.
        OnResultListener listener = AccountManager.getInstance().getPayListener();
        if (listener != null) {
            listener.onResult(data);
        }
        DialogManager.dismissAll(activity);
    }
}
