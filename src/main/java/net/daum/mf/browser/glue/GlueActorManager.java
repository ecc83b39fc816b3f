/*
 * Holds the process-wide mapping from a script namespace to the GlueActor subclass that serves it;
 * GlueSchemeActor looks a class up here and builds a new instance for each request. It also sends
 * error objects back to page JavaScript through an onError callback name, and hands URLs that
 * carry a dg_a_id query parameter to GlueLoader.findTarget.
 */
package net.daum.mf.browser.glue;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Set;

import net.daum.mf.browser.MobileBrowserLibrary;
import net.daum.mf.browser.glue.core.script.GlueLoader;

public final class GlueActorManager {
	/**
	 * Volatile together with the double-checked lock in getInstance, so the instance is built once
	 * and other threads see it fully constructed.
	 */
	private static volatile GlueActorManager instance = null;
	private HashMap<String, Class<? extends GlueActor>> glueActorMap = new HashMap<String, Class<? extends GlueActor>>();	
	private static final String DG_A_ID = "dg_a_id";
	
    private GlueActorManager() {
	}
	
	public static GlueActorManager getInstance() {
		if (instance == null) {
			synchronized (GlueActorManager.class) {
				if(instance == null) {
					instance = new GlueActorManager();
				}
			}
		}
		
		return instance;
	}

	/**
	 * @param namespace : script에서 호출할 때 handler 이름.
	 * @param cls : namespace 에 매핑할 class
	 * @return 항상 true 리턴.
	 */
	public final boolean addGlueActorClass(String namespace, Class<? extends GlueActor> cls) {
		// Registering a namespace again replaces its earlier class; the method always returns
		// true.
		glueActorMap.put(namespace, cls);
		return true;
	}

	public final void removeGlueActorClass(String namespace) {
		glueActorMap.remove(namespace);
	}

	public final void removeAllGlueActorClasses() {
		glueActorMap.clear();
	}

	public final Set<String> getAllNamespaces() {
		// The key set is backed by the map, so later registrations and removals show through it.
		return glueActorMap.keySet();
	}
	
	public final Class<? extends GlueActor> getActorClass(String namespace) {
		return glueActorMap.get(namespace);
	}

	
	public final void loadGlueError(final WebView webView, final String onError, final int errorCode, final String errorMsg, final String rest) {
		String app = MobileBrowserLibrary.getInstance().getAppName();
		String version = MobileBrowserLibrary.getInstance().getAppVersionName();
		StringBuffer arg = new StringBuffer(100);
		// Builds a JavaScript object literal. For example, onError "cb", code 10005, message "Not
		// supported error" and rest null give cb({name:"GlueApiError", message:"Not supported
		// error", code:10005, glueApp:"app/version"}). rest is inserted as is, so it must already
		// be valid key: value text.
		arg.append("{name:\"GlueApiError\"");
		if (rest != null) {
			arg.append(", ").append(rest);
		}
		arg.append(", message:\"").append(errorMsg).append('\"');
		arg.append(", code:").append(errorCode);
		arg.append(", glueApp:\"").append(app).append('/').append(version).append('\"');
		arg.append('}');
	
		final String script = String.format("%s(%s)", onError, arg.toString());
	
		// loadUrl is called on the main thread, so calls from other threads are posted to a
		// main-looper Handler, and webView is checked for null there.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (webView != null) {
						webView.loadUrl("javascript:" + script);
					}
				}
			});
		} else if (webView != null) {
			webView.loadUrl("javascript:" + script);
		}
	}

	/**
	 * 
	 * @param webView
	 * @param url			호출된 URL String에서 DG_A_ID를 추출하여 findTarget으로 Glue Script호출함.
	 * @param glueLoader
	 * @return	dg_a_id 때문에 처리가 끝난경우 true, 처리가  끝나지 않으면 false리턴.
	 */
    public final boolean shouldHandleCustomDataAttributes(WebView webView, Uri url, GlueLoader glueLoader) {
        boolean result = false;
		
		// Uri.getQueryParameter throws for opaque URIs, so those URIs, and URIs without dg_a_id,
		// return false.
		if (url.isHierarchical()) {
			String dg_a_id = url.getQueryParameter(DG_A_ID);
			if (dg_a_id != null) {
				glueLoader.findTarget(webView, dg_a_id, url.toString());
				result = true;
			}
		}
        return result;
    }

}
