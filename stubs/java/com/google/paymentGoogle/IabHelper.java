/*
 * Stand-in for Google Play in-app billing (the Play Store's billing service behind the
 * in-app billing helper). No purchase screen exists here: a purchase flow answers on the main
 * thread, unpaid (user cancelled) unless a test has called setPaidForTest(true); then it answers
 * a bought purchase of the asked product that carries the given developer payload.
 */
package com.google.paymentGoogle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.UUID;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final String ITEM_TYPE_INAPP = "inapp";

    private static boolean paidForTest = false;

    private final Context context;
    private boolean disposed = false;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Only a test's own call may make the stand-in answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, final String extraData) {
        final boolean paid = paidForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    return;
                }
                if (!paid) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("orderId", "GPA." + UUID.randomUUID());
                    json.put("packageName", context.getPackageName());
                    json.put("productId", sku);
                    json.put("purchaseTime", System.currentTimeMillis());
                    json.put("purchaseState", 0);
                    json.put("developerPayload", extraData);
                    json.put("purchaseToken", UUID.randomUUID().toString());
                    String data = json.toString();
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8"));
                    Purchase purchase = new Purchase(ITEM_TYPE_INAPP, data, Base64.encodeToString(digest, Base64.NO_WRAP));
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                } catch (Exception e) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, e.toString()), null);
                }
            }
        });
    }

    public void dispose() {
        disposed = true;
    }
}
