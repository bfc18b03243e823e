// Stand-in for cocos2d-x's Cocos2dxActivity: puts the game view on screen and queues game-thread tasks.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // Unlike cocos2d-x, where onCreate also gives the view a Cocos2dxRenderer, this stub
        // attaches a view with no renderer.
        FrameLayout frame = new FrameLayout(this);
        mGLSurfaceView = onCreateView();
        frame.addView(mGLSurfaceView);
        setContentView(frame);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public Cocos2dxGLSurfaceView getSurfaceView() {
        return mGLSurfaceView;
    }

    // 没有 GL 线程: 任务排到 UI 线程
    public void runOnGLThread(Runnable task) {
        mHandler.post(task);
    }
}
