package net.daum.mf.browser.scheme;

import android.app.Activity;

import net.daum.mf.browser.BrowserView;

/**
 * Carries out the requests of one scheme in a browser view. SchemeManager makes one for the
 * scheme and the browser view (once per request when it is single use) and tells it to finish.
 */
public abstract class SchemeActor {
    /** The scheme and the browser view this actor serves. */
    protected String scheme;
    protected String browserViewId;

    /** Returns whether the request was taken. */
    public abstract boolean executeWithBrowserView(Activity activity, BrowserView browserView, SchemeActorRequest request);

    /** A single-use actor is dropped after one request. */
    public boolean isSingleUse() {
        return false;
    }

    /** The browser view or the actor is going away. */
    public void onFinish() {
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setBrowserViewId(String browserViewId) {
        this.browserViewId = browserViewId;
    }
}
