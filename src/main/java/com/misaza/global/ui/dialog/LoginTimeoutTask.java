/*
 * Runnable that only hides the login dialog's loading indicator when it runs.
 */
package com.misaza.global.ui.dialog;

/**
 * 平台登录返回后仍没有回调: 结束加载.
 */
class LoginTimeoutTask implements Runnable {

    private final LoginDialog dialog;

    LoginTimeoutTask(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.hideLoading();
    }
}
