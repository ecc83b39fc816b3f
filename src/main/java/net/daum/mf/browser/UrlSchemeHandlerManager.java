/*
 * Singleton registry of UrlSchemeHandler instances, consulted in the order they were added.
 * processUrlHandler parses the URL string, finds the first handler whose canHandleUrl accepts it
 * and lets that handler act on it. The built-in handlers are loaded lazily on first processing.
 * Access to the list goes through synchronized methods.
 */
package net.daum.mf.browser;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import java.util.ArrayList;

public final class UrlSchemeHandlerManager {
    private static volatile UrlSchemeHandlerManager instance = null;
    private ArrayList<UrlSchemeHandler> handlerList;
    private boolean defaultListLoaded;
    
    private UrlSchemeHandlerManager() {
        handlerList = new ArrayList<UrlSchemeHandler>();
        defaultListLoaded = false;
    }
    
    public static UrlSchemeHandlerManager getInstance() {
        if (instance == null) {
            synchronized (UrlSchemeHandlerManager.class) {
                if (instance == null) {
                    instance = new UrlSchemeHandlerManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * The first match wins, so handlers added earlier take precedence. A URL without a scheme
     * never matches.
     */
    private synchronized UrlSchemeHandler getUrlHandler(Uri url) {
        if (url.getScheme() != null) {
            for (UrlSchemeHandler h : handlerList) {
                if (h.canHandleUrl(url)) {
                    return h;
                }
            }
        }
        return null;
    }
    
    
    public final synchronized void loadDefaultHandlers() {
        // Clearing first means that this call, including the lazy one in processUrlHandler, drops
        // any handlers registered earlier through addHandlerClass.
        handlerList.clear();
        handlerList.add(new UrlSchemeHandler.AppleAppsDownloadPageUrlHandler());
        handlerList.add(new UrlSchemeHandler.AndroidMarketPageUrlHandler());
        defaultListLoaded = true;
    }
    
    public final synchronized boolean addHandlerClass(Class <? extends UrlSchemeHandler> cls) {
        boolean bRes = false;
        try {
            // The class needs an accessible no-argument constructor. If instantiation fails, the
            // exception is swallowed and false is returned.
            UrlSchemeHandler handler = cls.newInstance();
            if (handler != null) {
                bRes = true;
                handlerList.add(handler);
            } else {
                 bRes = false;
            }
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        return bRes;
    }

    final boolean processUrlHandler(Activity activity, WebView webview, String url, String scheme) {
        if (! defaultListLoaded) {
            loadDefaultHandlers();
        }
        Uri uri = Uri.parse(url) ;
        boolean handled = false;
        UrlSchemeHandler h = getUrlHandler(uri);
        if (h != null) {
            // Returns false when no handler matches; otherwise it returns the matching handler's
            // own result.
            handled = h.handleUrl(activity, webview, uri);
        }
        return handled;
    }

}
