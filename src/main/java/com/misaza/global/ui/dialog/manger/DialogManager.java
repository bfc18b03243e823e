/*
 * Keeps one stack of BaseDialogs per activity and ties the activity's life to that stack. show
 * creates the dialog through its public (Activity) constructor, dismisses the top dialog first
 * when asked, then pushes the new one, passes its arguments and shows it. Dismissals come back
 * through onDismissed, and the activity finishes when its stack empties or when dismissAll runs.
 * The lifecycle methods forward activity events to every stacked dialog.
 */
package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.content.Intent;

import com.misaza.global.loading.LoadingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 管理每个 Activity 的弹窗栈.
 * <p>
 * "key_overlay" 为 true 时新弹窗叠在当前弹窗之上, 否则替换当前弹窗.
 * 最后一个弹窗被关闭时 Activity 结束.
 */
public final class DialogManager {

    public static final String KEY_OVERLAY = "key_overlay";

    /**
     * Weak keys let an activity's entry drop once the activity is no longer referenced. onDestroy
     * removes the entry explicitly.
     */
    private static final Map<Activity, LinkedList<BaseDialog>> STACKS = new WeakHashMap<>();

    private DialogManager() {
    }

    /** 可链式 put 的弹窗参数 */
    public static class Args extends HashMap<String, Object> {
        @Override
        public Args put(String key, Object value) {
            super.put(key, value);
            return this;
        }
    }

    public static Args newArgs() {
        return new Args();
    }

    public static void show(Activity activity, Class<? extends BaseDialog> clazz, Map<String, Object> args) {
        show(activity, clazz, args, false);
    }

    /**
     * @param closeFirst 先关闭当前弹窗
     */
    public static void show(Activity activity, Class<? extends BaseDialog> clazz, Map<String, Object> args, boolean closeFirst) {
        if (activity.isFinishing()) {
            return;
        }
        LinkedList<BaseDialog> stack = stack(activity);
        // A missing map or a non-Boolean value counts as not overlaying.
        boolean overlay = args != null && Boolean.TRUE.equals(args.get(KEY_OVERLAY));
        if ((closeFirst || !overlay) && !stack.isEmpty()) {
            // The dialog is removed before it is dismissed, so onDismissed finds nothing to remove
            // and replacing the only dialog does not finish the activity. For example, overlay
            // false with one dialog pops that dialog, and the new one becomes the only entry.
            stack.removeLast().dismiss();
        }
        BaseDialog dialog;
        try {
            // A dialog class without a public constructor that takes only an Activity fails here
            // with IllegalArgumentException.
            dialog = clazz.getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            throw new IllegalArgumentException("can not create " + clazz, e);
        }
        // The dialog is pushed before setArguments and show run, so anything those calls trigger
        // already finds it on the stack.
        stack.addLast(dialog);
        dialog.setArguments(args);
        dialog.show();
    }

    /** 关闭全部弹窗并结束 Activity */
    public static void dismissAll(Activity activity) {
        LinkedList<BaseDialog> stack = stack(activity);
        List<BaseDialog> dialogs = new ArrayList<>(stack);
        // Clearing first means each dismiss reports to onDismissed without a match, so finish runs
        // only once, below.
        stack.clear();
        for (BaseDialog dialog : dialogs) {
            dialog.dismiss();
        }
        activity.finish();
    }

    /** 弹窗被关闭 (返回键, 关闭按钮): 移出栈, 栈空则结束 Activity */
    static void onDismissed(Activity activity, BaseDialog dialog) {
        LinkedList<BaseDialog> stack = STACKS.get(activity);
        // remove returns false for dialogs already taken off by show, dismissAll or onDestroy,
        // which keeps those paths from finishing the activity here.
        if (stack != null && stack.remove(dialog) && stack.isEmpty()) {
            activity.finish();
        }
    }

    private static LinkedList<BaseDialog> stack(Activity activity) {
        LinkedList<BaseDialog> stack = STACKS.get(activity);
        if (stack == null) {
            stack = new LinkedList<>();
            STACKS.put(activity, stack);
        }
        return stack;
    }

    private static List<BaseDialog> dialogs(Activity activity) {
        // Returns a copy, so a dialog can change the stack while an event is being forwarded.
        return new ArrayList<>(stack(activity));
    }

    public static void onPause(Activity activity) {
        for (BaseDialog dialog : dialogs(activity)) {
            dialog.onPause();
        }
    }

    public static void onResume(Activity activity) {
        for (BaseDialog dialog : dialogs(activity)) {
            dialog.onResume();
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BaseDialog dialog : dialogs(activity)) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (BaseDialog dialog : dialogs(activity)) {
            dialog.onNewIntent(intent);
        }
    }

    /** Activity 销毁: 关闭留下的弹窗 */
    public static void onDestroy(Activity activity) {
        // Removing the stack first means the dismissals below find no entry and do not call
        // finish.
        LinkedList<BaseDialog> stack = STACKS.remove(activity);
        if (stack != null) {
            for (BaseDialog dialog : stack) {
                dialog.dismiss();
            }
        }
        LoadingManager.get(activity).hide();
    }
}
