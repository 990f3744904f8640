package org.torbevan.komikindov7.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// a WebView that scrolls inside a nested-scrolling parent
public class NestedWebView extends WebView {

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
