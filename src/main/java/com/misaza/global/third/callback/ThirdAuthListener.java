/*
 * Callbacks for a platform payment: success with the purchase, user cancel, or failure with a
 * message.
 */
package com.misaza.global.third.callback;

import com.google.paymentGoogle.Purchase;
import com.misaza.global.third.ThirdPlatform;

/**
 * 第三方支付授权监听
 */
public interface ThirdAuthListener {

    void onAuthSuccess(ThirdPlatform platform, Purchase purchase);

    void onAuthCancel(ThirdPlatform platform);

    void onAuthFailed(ThirdPlatform platform, String message);
}
