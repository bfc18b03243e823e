package com.misaza.global.third.callback;

import android.content.Intent;

import com.misaza.global.b.OrderResponse;
import com.misaza.global.third.ThirdPlatform;

/**
 * 第三方平台接口
 * <ul>
 * <li>开始授权
 * <li>开始登陆
 * <li>释放资源
 * <li>OnActivityResult
 * <li>OnNewIntent
 * <li>OnResume
 * </ul>
 */
public interface ThirdPlatformHandler {
    /**
     * 开始进行登录
     *
     * @param platform 登录平台
     * @param listener 登录监听
     */
    void startLogin(ThirdPlatform platform, ThirdLoginListener listener);

    /**
     * 开始进行授权
     *
     * @param platform 登录平台
     * @param order    订单
     * @param listener 监听
     */
    void startAuth(ThirdPlatform platform, OrderResponse order, ThirdAuthListener listener);

    /** 释放资源 */
    void onDestroy();

    /**
     * <b>OnActivityResult</b>
     *
     * @param requestCode 请求编码
     * @param resultCode  结果编码
     * @param data        数据Intent
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** <b>OnNewIntent</b> */
    void onNewIntent(Intent intent);

    /** <b>OnResume</b> */
    void onResume();
}
