/*
 * Runs a Facebook page-like dialog for one page address and reports a completed like to native
 * code. onCreate stores the activity in the static instance slot and calls like, which creates the
 * CallbackManager on first use, registers a result callback and shows the dialog. The dialog's
 * outcome returns through onActivityResult, which hands it to that CallbackManager so the
 * registered callback runs; every outcome then finishes the activity.
 */
package cc.dorleno.jsfb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.internal.LikeContent;
import com.facebook.share.internal.LikeDialog;
import com.facebook.share.widget.LikeView;

/**
 * Activity that opens a Facebook like dialog for the game's page, tells native code of a like and
 * finishes when the dialog returns.
 */
public class WowFbView extends Activity {

    static final String TAG = "WowFbView";
    // instance
    private static WowFbView s_instance = null;
    /**
     * Created lazily in like and read by onActivityResult; it routes the dialog's activity result
     * to the callback registered on it.
     */
    private CallbackManager callbackManager;
    // return instance
    public static WowFbView instance(){
        return s_instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before like runs, so instance() returns this activity from here on, including
        // while the dialog is open.
        s_instance = this;
        like("https://fbpage.example/");
    }

    public  void like(String objUrl){
        writeLog("like_count objUrl = " + objUrl);
        if(callbackManager == null)
            callbackManager = CallbackManager.Factory.create();

        LikeContent content = new LikeContent.Builder()
              .setObjectType(LikeView.ObjectType.PAGE.toString())
              .setObjectId(objUrl)
              .build();
        LikeDialog likeDialog = new LikeDialog(this);
        likeDialog.registerCallback(callbackManager,new FacebookCallback<LikeDialog.Result>() {
            @Override
            public void onSuccess(LikeDialog.Result result) {
                // The result bundle carries the like count and the gesture that closed the dialog.
                Bundle resultBundle = result.getData();

                writeLog("like_count = " + resultBundle.getInt("like_count"));
                writeLog("completionGesture = " + resultBundle.getString("completionGesture"));
                // Only a dialog closed with the like gesture notifies native code; any other
                // gesture just closes the activity.
                if(resultBundle.getString("completionGesture").equals("like")){
                    QDeliveryHelper.nativeHasLiked();
                }
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                finish();
            }
        });
        likeDialog.show(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Without this forwarding the registered FacebookCallback would never run and the activity
      // would not finish; the null check covers a result arriving before like has created the
      // manager.
      if(callbackManager != null)
          callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    // Log
    private void writeLog(String message){
    Log.d(TAG, message);
    }
}
