/*
 * Base class for the SDK's dialogs, each a translucent full-screen Dialog. In onCreate it inflates
 * the layout when getLayoutId is non-zero and centres layout_root at the dialog size, then always
 * calls initViews. Arguments arrive through setArguments before show, and every dismiss reports to
 * DialogManager so the dialog leaves its activity's stack. Views and strings are looked up by
 * resource name in the activity's package through ResUtil.
 */
package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.misaza.global.R;
import com.misaza.global.loading.LoadingManager;
import com.misaza.global.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 弹窗的基类, 由 DialogManager 按 Activity 以栈的方式管理.
 */
public abstract class BaseDialog extends Dialog {

    protected final Activity activity;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected Map<String, Object> arguments = new HashMap<>();

    public BaseDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        // The back key cancels the dialog, which dismisses it and so removes it from the stack.
        // Outside touches are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With 0, no content or initLayout is set, and initViews must build the content itself, as
        // MoreTouristDialog does.
        if (getLayoutId() != 0) {
            setContentView(getLayoutInflater().inflate(getLayoutId(), null));
            initLayout();
        }
        initViews();
    }

    /** 布局文件 ID, 0 表示没有布局 */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    /** 设置弹窗样式: layout_root 以弹窗大小居中 */
    protected void initLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        layoutParams.gravity = Gravity.CENTER;
        // The inflated layout must contain a layout_root view, or findView returns null here.
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }

    protected View findView(int id) {
        return findViewById(ResUtil.getResId(activity, id));
    }

    /** 弹窗宽度: 屏幕短边的 90% */
    protected int getDialogWidth() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Multiplying before dividing keeps precision. A 1080 x 1920 screen gives 1080 * 9 / 10 =
        // 972 px in either orientation.
        return Math.min(dm.widthPixels, dm.heightPixels) * 9 / 10;
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setArguments(Map<String, Object> params) {
        // A null map keeps the current one, which starts as an empty HashMap, so initViews can
        // read arguments without a null check.
        if (params != null) {
            arguments = params;
        }
    }

    protected DialogManager.Args newArgs() {
        return DialogManager.newArgs();
    }

    public Activity getActivity() {
        return activity;
    }

    public void showLoading() {
        LoadingManager.get(activity).show();
    }

    public void hideLoading() {
        LoadingManager.get(activity).hide();
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public String getResString(int id) {
        return activity.getString(ResUtil.getStringId(activity, id));
    }

    @Override
    public void show() {
        super.show();
        // onShow runs after super.show, which has already run onCreate and initViews by then.
        onShow();
    }

    /** 弹窗显示之后 */
    public void onShow() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    /** 关闭本弹窗, 回到下面的弹窗 */
    protected void goBack() {
        dismiss();
    }

    /** 关闭本弹窗 */
    public void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After super.dismiss, DialogManager drops this dialog from the stack and finishes the
        // activity if it was the last one.
        DialogManager.onDismissed(activity, this);
    }
}
