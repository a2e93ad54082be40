package c4;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

/** Stand-in for the web view provider factory of androidx.webkit (an internal interface there) under the obfuscated name that app.messaging.MultiDelegate names: only the members it calls. The factory: web views, the converter and the features (n). */
public interface d_2 {
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();

    String[] n();
}
