package com.misaza.global.net;

import org.json.JSONObject;

/**
 * 服务器请求的回调, 在主线程执行.
 */
public interface RequestCallback {

    /** code 为 0 的应答 */
    void onSuccess(JSONObject json);

    /** code 不为 0, 或网络错误 (code -1), 或应答无法解析 */
    void onFailure(int code, String msg);
}
