/*
 * Click listener that forwards the clicked View to one of five TJSplitWebView methods, fixed by
 * the kind given at construction: 0 calls a, 1 calls b, 2 calls c, 3 calls d, and any other value
 * calls e.
 */
package tasks;

import android.view.View;

import com.tapjoy.TJSplitWebView;

public final class WebViewClickListener implements View.OnClickListener {
    public final TJSplitWebView webView;
    public final int kind;

    public WebViewClickListener(TJSplitWebView webView, int kind) {
        this.kind = kind;
        this.webView = webView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                webView.a(view);
                break;
            case 1:
                webView.b(view);
                break;
            case 2:
                webView.c(view);
                break;
            case 3:
                webView.d(view);
                break;
            default:
                webView.e(view);
                break;
        }
    }
}
