package net.daum.mf.browser;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * BrowserView들을 관리한다.
 * 
 */
public class BrowserViewsController {
	/**
	 * tabList keeps tab order and tabQueue keeps use order, least recently selected first.
	 * currentIndex points into tabList, or is -1 when no tab is current.
	 */
	private BrowserViewsController.OnDataChangeListener dataChangeListener;
	private ArrayList<BrowserView> tabList;
	private ArrayList<BrowserView> tabQueue;
	private int currentIndex;
	private int maxCount;

	public BrowserViewsController() {
		currentIndex = -1;
		maxCount = 8;
		tabList = new ArrayList<BrowserView>(maxCount);
		tabQueue = new ArrayList<BrowserView>(maxCount);
	}

	/**
	 * BrowserView를 추가한다.
	 * 
	 * @param browserView
	 */
	public boolean addBrowserView(BrowserView browserView) {
		boolean result = true;
		int count = tabList.size();
		// Full means exactly maxCount (8 unless setMaxCount changed it); then nothing is added and
		// false is returned.
		if (maxCount == count) {
			result = false;
		} else {
			tabList.add(browserView);
			if (dataChangeListener != null) {
				dataChangeListener.onAddBrowserView(browserView);
			}
		}
		return result;
	}

	public boolean addFirstBrowserView(BrowserView browserView) {
		boolean result = false;
		int count = tabList.size();
		if (maxCount != count) {
			result = true;
			tabList.add(0, browserView);
			if (currentIndex >= 0) {
				++currentIndex;
			}
			if (dataChangeListener != null) {
				dataChangeListener.onAddBrowserView(browserView);
			}
		}
		return result;
	}

	/**
	 * BrowserView를 현재의 BrowserView로 선택한다.
	 * 
	 * @param browserView
	 */
	public boolean setCurrentBrowserView(BrowserView browserView) {
		boolean result = true;
		BrowserView current = getBrowserView(currentIndex);

		// 달라졌을 경우 처리
		if (current == null || !current.equals(browserView) || !current.isForeground()) {
			if ((current != null) && (current.isForeground())) {
				current.sendToBackground();
				// Cleared here so that passing null leaves no current view.
				currentIndex = -1;
			}

			if (browserView != null) {
				// Moves the view to the tail of tabQueue, keeping the head as the least recently
				// used.
				int index = tabQueue.indexOf(browserView);
				if (index != -1) {
					tabQueue.remove(index);
				}
				tabQueue.add(browserView);
				// The index comes from tabList, so a view that was never added leaves currentIndex
				// at -1 even though it is foregrounded.
				currentIndex = tabList.indexOf(browserView);
				browserView.sendToForeground();
			} else {
				// current BrowserView가 없는 경우
				result = false;
			}
		}
		return result;
	}

	/**
	 * 리스트에서 지정된 BrowserView를 삭제한다.
	 * 
	 * @param browserView
	 */
	public boolean removeBrowserView(BrowserView browserView) {
		boolean result = true;
		if (browserView == null) {
			result = false;
		} else {
			// The current view is read before removal because removal shifts indexes. With [A,B,C]
			// and C current at 2, removing A moves C to 1, and line 219 finds that.
			BrowserView current = getCurrentBrowserView();
			tabList.remove(browserView);
			if (dataChangeListener != null) {
				dataChangeListener.onRemoveBrowserView(browserView);
			}

			// remove된 view가 현재의 current browserview였을 경우 처리한다.
			if ((current != null) && current.equals(browserView)) {
				browserView.sendToBackground();
				if (isEmpty()) {
					currentIndex = -1;
				} else {
					// The removed view was current, so the view that slid into its slot becomes
					// current. With [A,B,C] and C current, removing C gives index 2 >= size 2, so
					// it becomes 1 (B).
					if (currentIndex >= getCount()) {
						--currentIndex;
					}
				}
			} else {
				currentIndex = getBrowserViewIndex(current);
			}

			browserView.destroy();
			browserView.removeFromTree();

			// Re-points each remaining child's parent link at the tab that now holds it.
			Iterator<BrowserView> iterator = tabList.iterator();
			while (iterator.hasNext()) {
				BrowserView bv = iterator.next();
				Vector<BrowserView> children = bv.getChildBrowsers();
				if (children != null) {
					Iterator<BrowserView> childIterator = children.iterator();
					while (childIterator.hasNext()) {
						BrowserView cbv = childIterator.next();
						cbv.setParentBrowser(bv);
					}
				}
			}
			tabQueue.remove(browserView);
		}
		return result;
	}

	public void freeMemory() {
		if (!isEmpty()) {
			Iterator<BrowserView> iterator = tabList.iterator();
			while (iterator.hasNext()) {
				BrowserView bv = iterator.next();
				bv.freeMemory();
			}
		}
	}

	/**
	 * 가장 오래전에 사용된 BrowserView를 반환한다.
	 * 
	 * @return 사용 순서 큐의 첫 번째 BrowserView
	 */
	public BrowserView getUnsedBrowserView() {
		// Throws IndexOutOfBoundsException when tabQueue is empty.
		return tabQueue.get(0);
	}
	
	/**
	 * Returns the live list, not a copy; changing it changes this controller's state.
	 */
	public ArrayList<BrowserView> getTabQueue() {
		return tabQueue;
	}
	
	public void clearTabQueue() {
		if (tabQueue != null) {
			if (!tabQueue.isEmpty()) {
				tabQueue.clear();
			}
		}
	}
	
	public int getTabQueueViewIndex(BrowserView v) {
		if (v == null) {
			return -1;
		} else {
			return tabQueue.indexOf(v);
		}
	}
	
	/**
	 * Appends without removing an earlier entry, so a view can appear twice.
	 */
	public void addTabQueue(BrowserView v) {
		tabQueue.add(v);
	}

	/**
	 * 지정된 인덱스의 BrowserView를 반환한다.
	 * 
	 * @param index
	 * @return 위치에 해당하는 BrowserView가 없을경우 null를 반환한다.
	 */
	public BrowserView getBrowserView(int index) {
		BrowserView result = null;
		if (index >= 0) {
			if (tabList.size() > index) {
				result = tabList.get(index);
			}
		}
		return result;
	}
	
	/**
	 * Matches by identity. Returns null when no tab wraps wv.
	 */
	public BrowserView getBrowserViewFromView(WebView wv) {
		int count = getCount();
		BrowserView bv;
		for (int i=0; i < count; i++) {
			bv = getBrowserView(i);
			if (bv.getWebView() == wv) {
				return bv;
			}
		}
		return null;
	}

	/**
	 * 현재의 BrowserView를 반환한다.
	 * 
	 * @return 현재의 BrowserView를 반환하고, current가 설정되지 않았을 경우 null를 반환한다.
	 */
	public BrowserView getCurrentBrowserView() {
		return getBrowserView(currentIndex);
	}

	/**
	 * 현재의 BrowserView 위치를 반환한다.
	 * 
	 * @return 현재의 BrowserView 위치, 설정되지 않았을 경우 -1을 반환한다.
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * 현재의 BrowserView 위치를 설정한다. 범위를 벗어나면 무시한다.
	 * 
	 * @param currentIndex
	 */
	public void setCurrentIndex(int currentIndex) {
		if (currentIndex >= 0 && currentIndex < tabList.size()) {
			this.currentIndex = currentIndex;
		}
	}

	/**
	 * 지정된 BrowserView의 위치를 반환한다.
	 * 
	 * @param browserView
	 * @return 지정된 BrowserView의 위치를 반환하고, 없으면 -1을 반환한다.
	 */
	public int getBrowserViewIndex(BrowserView browserView) {
		return (browserView == null) ? -1 : tabList.indexOf(browserView);
	}

	/**
	 * 총 BrowserView 개수를 반환한다,
	 * 
	 * @return 총 BrowserView 개수를 반환한다,
	 */
	public int getCount() {
		return tabList.size();
	}

	/**
	 * BrowserView 목록이 비었는지 확인한다.
	 * 
	 * @return 목록이 비었으면 true, 아니면 false를 반환한다.
	 */
	public boolean isEmpty() {
		return tabList.isEmpty();
	}

	/**
	 * 기존의 작업(BrowserView)을 유지하면서 새로운 BrowserView를 추가할 수 있는 경우
	 * true를 반환한다.
	 * 
	 * @return 새로운 BrowserView를 추가할 수 있으면 true, 최대 개수에 도달했을 경우
	 *         false를 반환한다.
	 */
	public boolean canCreateNewBrowserView() {
		return (getMaxCount() != tabList.size());
	}

	public void pauseCurrentBrowserView() {
		BrowserView browserView = getCurrentBrowserView();
		if (browserView != null) {
			browserView.onPause();
		}
	}

	public void resumeCurrentBrowserView() {
		BrowserView browserView = getCurrentBrowserView();
		if (browserView != null) {
			browserView.onResume();
		}
	}

	/**
	 * The listener gets a single onClearBrowserViews here, not one onRemoveBrowserView per view.
	 */
	public void destroyAll() {
		Iterator<BrowserView> iterator = tabList.iterator();
		while (iterator.hasNext()) {
			iterator.next().destroy();
		}
		tabList.clear();
		tabQueue.clear();
		currentIndex = -1;
		if (dataChangeListener != null) {
			dataChangeListener.onClearBrowserViews();
		}
	}

	public WebView getCurrentWebView() {
		BrowserView browserView = getCurrentBrowserView();
		return (browserView == null) ? null : browserView.getWebView();
	}

	/**
	 * @return the maxCount
	 */
	public int getMaxCount() {
		return maxCount;
	}

	/**
	 * @param maxCount
	 *            the maxCount to set
	 */
	public void setMaxCount(int maxCount) {
		// Changing the limit replaces both lists, dropping existing views without destroying them,
		// so call this before adding any.
		if (this.maxCount != maxCount) {
			this.maxCount = maxCount;
			tabList = new ArrayList<BrowserView>(maxCount);
			tabQueue = new ArrayList<BrowserView>(maxCount);
		}
	}

	public ArrayList<BrowserView> getTabList() {
		return tabList;
	}
	
	public BrowserViewsController.OnDataChangeListener getDataChangeListener() {
		return dataChangeListener;
	}

	/**
	 * ArrayList 변경시 사용할 리스너를 설정한다.
	 * 
	 * @param dataChangeListener
	 */
	public void setDataChangeListener(BrowserViewsController.OnDataChangeListener dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
	}

    /**
     * Notified after tabList changes. destroyAll sends a single clear instead of per-view removals.
     */
    public interface OnDataChangeListener {
    	void onAddBrowserView(BrowserView browserView);

    	void onRemoveBrowserView(BrowserView browserView);

    	void onClearBrowserViews();
    }
}
