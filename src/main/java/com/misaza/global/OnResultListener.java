/*
 * Callback contract for account operations: each result arrives as an Intent whose extras use the
 * K_ keys, with K_STATUS set to a V_STATE_ code.
 */
package com.misaza.global;

import android.content.Intent;

/** 进行账号操作的响应回调  */
public interface OnResultListener {

    final String K_STATUS = "state";
    final String K_MSG = "msg";
    final String K_RESULT_UID = "uid";
    final String K_RESULT_ORDER = "order";
    final String K_RESULT_TOKEN = "token";

    final int V_STATE_CANCEL = -1;
    final int V_STATE_SUCCESS = 0;
    final int V_STATE_PENDING = 1;
    final int V_STATE_FAILED = -2;

    void onResult(Intent data);
}
