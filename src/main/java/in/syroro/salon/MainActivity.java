/*
 * Makes the back button act on the web app first: an open dialog gets an Escape keydown, else the
 * WebView steps back in its history, else the press goes to the system. The choice is made in the
 * asynchronous script-result callback.
 */
package in.syroro.salon;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    // Sends Escape to an open dialog and reports whether one was found.
    private static final String CLOSE_OPEN_POPUP_JS =
        "(function(){" +
            "var m=document.querySelector('[role=\"dialog\"],[aria-modal=\"true\"]');" +
            "if(!m)return false;" +
            "var e={key:'Escape',code:'Escape',keyCode:27,bubbles:true};" +
            "document.dispatchEvent(new KeyboardEvent('keydown',e));" +
            "return true;" +
        "})()";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // With no bridge or no WebView there is nothing to close or go back in, so the
                // press is passed straight on.
                WebView webView = bridge != null ? bridge.getWebView() : null;
                if (webView == null) {
                    leaveApp(this);
                    return;
                }

                // Close an open dialog first, then go back in the WebView, else leave the app.
                webView.evaluateJavascript(CLOSE_OPEN_POPUP_JS, result -> {
                    // evaluateJavascript hands back the script's value as JSON text, so a found
                    // dialog arrives as the string true.
                    if ("true".equals(result)) {
                        return;
                    }

                    if (webView.canGoBack()) {
                        webView.goBack();
                        return;
                    }

                    leaveApp(this);
                });
            }
        });
    }

    private void leaveApp(OnBackPressedCallback callback) {
        // Disabling this callback first keeps the re-sent press from coming back here and looping;
        // re-enabling it lets later presses be handled again.
        callback.setEnabled(false);
        getOnBackPressedDispatcher().onBackPressed();
        callback.setEnabled(true);
    }
}
