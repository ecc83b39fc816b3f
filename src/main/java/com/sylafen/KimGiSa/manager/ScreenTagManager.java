package com.sylafen.KimGiSa.manager;

import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.util.log.Logger;

/**
 * Screen-view statistics. A screen that an action leads to can be named ahead with setNextScreen;
 * the next tryTagScreen then tags that screen instead of its own, once. The same screen is not
 * tagged twice in a row.
 */
public class ScreenTagManager {
    private static ScreenTagManager instance;

    private String nextScreen;
    private String lastTaggedScreen;

    public static synchronized ScreenTagManager getInstance() {
        if (instance == null) instance = new ScreenTagManager();
        return instance;
    }

    public void tryTagScreen(KInsightTagScreenValue screen) {
        tryTagScreen(screen.getValue());
    }

    public synchronized void tryTagScreen(String screenName) {
        String screen = nextScreen != null ? nextScreen : screenName;
        nextScreen = null;
        if (screen == null || screen.equals(lastTaggedScreen)) return;
        lastTaggedScreen = screen;
        Logger.debug("KInsight screen : " + screen);
    }

    public void setNextScreen(KInsightTagScreenValue screen) {
        setNextScreen(screen.getValue());
    }

    public synchronized void setNextScreen(String screenName) {
        nextScreen = screenName;
    }

    public synchronized String getLastTaggedScreen() {
        return lastTaggedScreen;
    }
}
