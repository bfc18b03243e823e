/*
 * Holds string helpers: a null-or-empty check, and a converter that turns HTML into styled text
 * whose links call one click listener instead of opening their URLs.
 */
package com.misaza.global.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * 字符串工具.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 把 HTML 转成文本, 其中每个链接点击时以 TextView 回调 listener.
     */
    public static CharSequence getClickableHtml(Context context, String html, final View.OnClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(html));
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            // Each URLSpan is replaced over the same range with the same flags. The listener
            // receives only the clicked view, so it cannot tell which link or URL was tapped.
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }
            }, start, end, flags);
        }
        return builder;
    }
}
