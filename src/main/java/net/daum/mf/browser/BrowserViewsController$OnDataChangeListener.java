package net.daum.mf.browser;

/**
 * Notified after tabList changes. destroyAll sends a single clear instead of per-view removals.
 */
public interface BrowserViewsController$OnDataChangeListener {
	void onAddBrowserView(BrowserView browserView);

	void onRemoveBrowserView(BrowserView browserView);
	
	void onClearBrowserViews();
}
