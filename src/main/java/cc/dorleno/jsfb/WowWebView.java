/*
 * A WebView that places itself inside a FrameLayout parent from a pixel rectangle.
 */
package cc.dorleno.jsfb;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class WowWebView extends WebView {

    public WowWebView(Context context) {
        super(context);
    }

    // 放在 Wow 的 FrameLayout 里: 宽高 + 左上边距
    public void setWebViewRect(int left, int top, int width, int height) {
        // With TOP|LEFT gravity the margins count from the parent's top-left corner: (10, 20, 300,
        // 200) gives a 300x200 view at x=10, y=20.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        lp.leftMargin = left;
        lp.topMargin = top;
        setLayoutParams(lp);
    }
}
