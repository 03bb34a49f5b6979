/* Starts MainActivity from the launcher and presses back; each test plays the page's answers. */
package in.syroro.salon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ShadowWebView page;

    /**
     * Builds the activity from the real launcher intent, so the test also checks that the
     * manifest's launcher entry points at MainActivity; with history, it adds two entries so the
     * WebView has a page to go back to.
     */
    private void start(boolean history) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage("in.syroro.salon");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The activity's content view is the WebView itself, so it is the first child of the
        // content frame.
        page = shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        if (history) {
            page.pushEntryToHistory("https://localhost/");
            page.pushEntryToHistory("https://localhost/next");
        }
    }

    /**
     * Sends a full down-and-up back press, then stands in for the page by feeding dialogFound to
     * the script's callback; "true" means a dialog was open.
     */
    private ValueCallback<String> pressBack(String dialogFound) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A back press must first ask the page, through script that mentions the Escape key,
        // before any navigation happens.
        assertTrue(page.getLastEvaluatedJavascript().contains("'Escape'"));
        ValueCallback<String> callback = page.getLastEvaluatedJavascriptCallback();
        callback.onReceiveValue(dialogFound);
        return callback;
    }

    @Test
    public void launcherStartsMainActivityOnTheWebApp() {
        start(false);
        assertEquals("https://localhost/", page.getLastLoadedUrl());
    }

    @Test
    public void backWithADialogOpenOnlyClosesIt() {
        start(true);
        pressBack("true");
        // A closed dialog uses up the press, so the history is not touched.
        assertEquals(0, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWithNoDialogGoesBackInTheWebView() {
        start(true);
        pressBack("false");
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWithNoDialogAndNoHistoryLeavesTheApp() {
        start(false);
        ValueCallback<String> first = pressBack("false");
        // With no history to return to, the press falls through to closing the activity.
        assertTrue(activity.isFinishing());
        pressBack("false");
        // Each press registers a fresh callback, even after the activity has started finishing.
        assertNotSame(first, page.getLastEvaluatedJavascriptCallback());
    }
}
