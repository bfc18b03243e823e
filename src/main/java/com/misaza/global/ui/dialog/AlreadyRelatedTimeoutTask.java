/*
 * Runnable that hides the given AlreadyRelatedDialog's loading indicator when run.
 */
package com.misaza.global.ui.dialog;

/**
 * 绑定时平台登录返回后仍没有回调: 结束加载.
 */
class AlreadyRelatedTimeoutTask implements Runnable {

    private final AlreadyRelatedDialog dialog;

    AlreadyRelatedTimeoutTask(AlreadyRelatedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.hideLoading();
    }
}
