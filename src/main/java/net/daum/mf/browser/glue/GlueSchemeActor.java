/*
 * Runs a scheme request by finding the GlueActor class registered for the request's namespace,
 * creating a new instance and letting it execute. Only the latest actor is kept; replacing it,
 * finishing, or the actor reporting completion calls purge on it. Execution always returns true.
 */
package net.daum.mf.browser.glue;

import android.app.Activity;

import net.daum.mf.browser.BrowserView;
import net.daum.mf.browser.scheme.SchemeActor;
import net.daum.mf.browser.scheme.SchemeActorRequest;

public final class GlueSchemeActor extends SchemeActor
{
	private static final int NOT_SUPPORTED_ERROR = 10005;
	private static final String NOT_SUPPORTED_ERROR_MSG = "Not supported error";
	private GlueActor _actor;

	@Override
	public final boolean executeWithBrowserView(Activity activity, BrowserView browserView, SchemeActorRequest request) {

		// An unregistered namespace does nothing and still returns true, with no onError call.
		Class<? extends GlueActor> actorClass = GlueActorManager.getInstance().getActorClass(request.getNamespace());
		if (actorClass != null) {
	        try {
	        	GlueActor actor = actorClass.newInstance();
	        	actor.setGlueManager(this);
				setActor(actor);
				// PASS and SUCCESS both end here. Only UNKNOWN_COMMAND falls through to report
				// error 10005 to the page's onError callback. An exception returns true with no
				// callback, and the actor stays set if execution itself threw.
				if (actor.excuteWithBrowserView(activity, browserView, request) != GlueActor.GLUE_ACTOR_RESULT_UNKNOWN_COMMAND) {
					return true;
				}
	        } catch (Exception e) {
				return true;
			}
			String onError = request.getParam("onError");
			if (onError != null) {
				GlueActorManager.getInstance().loadGlueError(browserView.getWebView(), onError, NOT_SUPPORTED_ERROR, NOT_SUPPORTED_ERROR_MSG, null);
			}
		}
		
	    return true;
	}
	
	@Override
	public final boolean isSingleUse() {
		return true;
	}
	
	@Override
	public final void onFinish() {
		cancelGlueActor();
	}

	/**
	 * Purges only the current actor, so a late call from an older actor cannot drop a newer one.
	 */
	public final void didActorFinish(GlueActor actor) {
		if (_actor != null && _actor.equals(actor)) {
			cancelGlueActor();
		}
	}
	
	public final GlueActor getActor() {
		return _actor;
	}
	
	private void setActor(GlueActor actor) {
		// The previous actor is purged before it is replaced, so at most one actor holds data at a
		// time.
		cancelGlueActor();
		_actor = actor;
	}
	
	private void cancelGlueActor() {
		if (_actor != null) {
			_actor.purge();
			_actor = null;
		}
	}

}
