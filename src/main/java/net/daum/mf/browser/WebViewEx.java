/*
 * Wraps WebView to manage an optional title bar view shown above the page. setEmbededView stores
 * the bar and measures its height, and setUseEmbededView attaches or detaches it. Below API 16
 * that goes through the platform's setEmbeddedTitleBar method by reflection; from API 16 on the
 * bar is added as a child view at (0,0). The flags hideEmbededView, disabledEmbededView,
 * fixedTitlaBar and mIgnoreKitkatTitleBar together decide whether the bar counts toward the title
 * height and how its visible height is read. From API 19 on, unless mIgnoreKitkatTitleBar is set,
 * the bar's vertical position is driven through the parent BrowserView's scroll. Scroll changes
 * are forwarded to the BrowserViewClient.
 */
package net.daum.mf.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.daum.mf.common.lang.reflect.MethodInvoker;

/**
 * WebViewEx
 * 모바일 브라우저 전용으로 Original WebView에서의 변경사항들 처리를 위한 WrapperView
 * KitKat 4.4(API 19) 버전부터는 Embed형태의 TitleView를 별도로 처리함.
 * @see drawChild
 * @see onScrollChanged
 *
 */
public class WebViewEx extends WebView {

    /**
     * Starts true, meaning no bar is attached; setUseEmbededView is the only method that changes
     * it.
     */
    protected boolean hideEmbededView = true;
    private boolean disabledEmbededView = false;
    @SuppressWarnings("unused")
    protected int mTitleBarHeight; // real height of mTitleBar
    /**
     * When true, API 19+ devices take the pre-19 paths: drawChild realigns the bar, and
     * setTitleBarHeight and getVisibleTitleHeightImpl skip the parent BrowserView scroll logic.
     */
    private boolean mIgnoreKitkatTitleBar;

    /**
     * The view currently added as a child by setEmbeddedTitleBarJellyBean; it is needed to remove
     * that view when the bar is replaced, and setTitleBarHeight moves it on API 19+.
     */
    protected View tempTitleBar;
    protected boolean fixedTitlaBar;
    protected @SuppressWarnings("unused")
    View mTitleBar; // real mTitleBar in the WebView
    private BrowserViewClient browserViewClient;

    void setIgnoreKitkatTitleBar(boolean value) {
        mIgnoreKitkatTitleBar = value;
    }
    public WebViewEx(Context context, AttributeSet attrs, int defStyle,
            boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public WebViewEx(Context context) {
        super(context);
    }

	/**
	 * Draw the content of the WebView, without the title.
	 * 
	 * @param canvas
	 *            the canvas to draw this WebView's content.
	 */
	public void drawContent(Canvas canvas) {
	    onDraw(canvas);
	}

	/**
	 * Keeps the embedded title bar horizontally aligned with the current scroll position.
	 */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
	    // Shifts the bar by scrollX minus its current left so that its left edge sits at scrollX;
	    // for example, with scrollX 300 and left 0 the offset is 300, so the bar stays in view
	    // while the page pans sideways.
	    if ((mIgnoreKitkatTitleBar || Build.VERSION.SDK_INT < 19) && child != null && child.equals(mTitleBar)) {
	        mTitleBar.offsetLeftAndRight(this.getScrollX() - mTitleBar.getLeft());
	    }
	    return super.drawChild(canvas, child, drawingTime);
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	    try {
	        // Any NullPointerException from the superclass or the client is caught and dropped
	        // here, so it does not leave this callback.
	        super.onScrollChanged(l, t, oldl, oldt);
	        if(browserViewClient!=null){
	            browserViewClient.onScrollChanged(this, l, t, oldl, oldt);
	        }
	    } catch (NullPointerException e){
	    }
	}

	/**
	 * Attaching happens only while hidden, so repeated true calls do nothing; false always
	 * detaches. With a null mTitleBar a true call still clears hideEmbededView, but
	 * hasEmbededTitleBar and getTitleHeight still report no bar because they test mTitleBar.
	 */
	public void setUseEmbededView(boolean need) {
	    if (need) {
	        if (hideEmbededView==true) {
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	                setEmbeddedTitleBarJellyBean(mTitleBar);
	            } else {
	            MethodInvoker.invokeMethod(WebView.class, this,
	                    "setEmbeddedTitleBar", new Class[] { View.class }, mTitleBar);
	            }
                hideEmbededView = false;
	        }
	    } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setEmbeddedTitleBarJellyBean(null);
            } else {
            MethodInvoker.invokeMethod(WebView.class, this,
	                    "setEmbeddedTitleBar", new Class[] { View.class }, (Object)null);
	        }
	        hideEmbededView = true;
	    }
	}

    /**
     * Does nothing if the same view is already attached; otherwise removes the old child and adds
     * the new one, full width with its own height, at (0,0). If addView throws
     * IllegalStateException, tempTitleBar keeps its old value.
     */
    protected void setEmbeddedTitleBarJellyBean(View titleBar) {
        try {
            if (tempTitleBar == null || !tempTitleBar.equals(titleBar)) {
                if (tempTitleBar != null) {
                    removeView(tempTitleBar);
                }
                if (titleBar != null) {
                    AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
                    addView(titleBar, p);
                }
                tempTitleBar = titleBar;
            }
        } catch (IllegalStateException e) {
            // FIXME: Ignore : 발생 케이스 재구성 후 수정 필요.
        }
    }

    public void onSetEmbeddedTitleBar(View titleBar) {
    }

	public boolean isDisabledEmbededView() {
		return disabledEmbededView;
	}

	@SuppressLint("NewApi")
	public void setDisabledEmbededView(boolean disabledEmbededView) {
		// Acts only on a real change. Disabling detaches the bar, but enabling does not reattach
		// it, so a caller must then call setUseEmbededView(true).
		if (this.disabledEmbededView != disabledEmbededView) {
			this.disabledEmbededView = disabledEmbededView;
			if (disabledEmbededView) {
				setUseEmbededView(false);
			} 
		}

	}

	public boolean hasTitleBar() {
		return mTitleBar != null;
	}

	public boolean isShowingTitleBar() {
		return !hideEmbededView;
	}

	public boolean isFixedTitlaBar() {
		return fixedTitlaBar;
	}

	/**
	 * The bar counts as embedded only if it is set, shown and not fixed; this gates both
	 * setTitleBarHeight and getVisibleTitleHeightImpl.
	 */
	boolean hasEmbededTitleBar() {
		return mTitleBar != null && !hideEmbededView && !fixedTitlaBar;
	}

	public View getEmbededView() {
		return mTitleBar;
	}

	public void setEmbededView(View titleBar) {
		mTitleBar = titleBar;
		if (mTitleBar != null) {
			// The context must be an Activity, or this cast throws.
			Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
			int deviceWidth = 0;
			int deviceHeight = 0;
		    // Display.getSize exists only from API 13, so older devices use getWidth and
		    // getHeight.
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
	            deviceWidth = display.getWidth();
	            deviceHeight = display.getHeight();
	        }else {
        		Point size = new Point(); 
        		display.getSize(size);
        		deviceWidth = size.x;
        		deviceHeight = size.y;
            }
			// The raw pixel sizes are passed as measure specs, so their mode bits are zero
			// (UNSPECIFIED) and the bar reports its own preferred height.
			mTitleBar.measure(deviceWidth, deviceHeight);

			mTitleBarHeight = mTitleBar.getMeasuredHeight();
		} else {
			mTitleBarHeight = 0;
		}

	}

    @Override
    protected void onConfigurationChanged(Configuration c) {
        if (Build.VERSION.SDK_INT > 10) {
            super.onConfigurationChanged(c);
        }
    }

	public int getTitleBarHeight() {
		return mTitleBarHeight;
	}

	@SuppressLint("NewApi") 
	public void setTitleBarHeight(int height) {
		// Computed before the field is overwritten. For example, going from 120 to 80 gives
		// oddHeight 40: the bar moves to y = -80 and the parent BrowserView scrolls down by 40.
		int oddHeight = mTitleBarHeight - height;
		if (mTitleBarHeight != height){
			mTitleBarHeight = height;
		    if (!mIgnoreKitkatTitleBar && Build.VERSION.SDK_INT >= 19 && hasEmbededTitleBar()) {
		        Object parent = getParent();
		        // On this path the parent must be a BrowserView and tempTitleBar must be the
		        // attached bar.
		        BrowserView bv = (BrowserView)parent;
		        tempTitleBar.setY(-height);    
                bv.scrollBy(0, oddHeight);
		    }
		}
	}

	/**
	 * @return the browserViewClient
	 */
	public BrowserViewClient getBrowserViewClient() {
		return browserViewClient;
	}

	/**
	 * @param browserViewClient the browserViewClient to set
	 */
	public void setBrowserViewClient(BrowserViewClient browserViewClient) {
		this.browserViewClient = browserViewClient;
	}

    protected int getVisibleTitleHeightImpl() {
        // Branch order matters. A hidden or fixed bar gives 0; API 19+ takes the absolute scrollY
        // of the bar's parent, cast to BrowserView. API 16–18 ask the provider, API 11–15 use a
        // reflected hidden method. Older devices compute it: height 100 with scrollY 30 gives 70,
        // scrollY 150 gives 0, and a negative scroll gives 100.
        if (!hasEmbededTitleBar()) {
            return 0;
        }else if (!mIgnoreKitkatTitleBar && Build.VERSION.SDK_INT >= 19) {
            return Math.abs(((BrowserView) mTitleBar.getParent()).getScrollY());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return getVisibleTitleHeightOnJB();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return getVivibleTitleHeightOnHC();
        } else {
            return Math.max(mTitleBar.getHeight() - Math.max(0, super.getScrollY()), 0);
        }
    }
    @SuppressLint("NewApi") 
    private int getVivibleTitleHeightOnHC() {
        // Stays 0 if the method is missing, the call fails or the result is not a Number.
        int visibleTitleHeight = 0;
        try {
            Method method = WebView.class.getDeclaredMethod("getVisibleTitleHeight", new Class[0]);
            method.setAccessible(true);
            Object obj = method.invoke(this, new Object[0]);
            if (obj instanceof Number) {
                int value = ((Number) obj).intValue();
                visibleTitleHeight = value;
            }
        } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException
                | InvocationTargetException e) {
        }
        return visibleTitleHeight;
    }

    private int getVisibleTitleHeightOnJB() {
        // Reads getVisibleTitleHeight from the WebView's provider object and falls back to the
        // pre-11 formula when either reflective call returns null.
        Object obj = MethodInvoker.invokeMethod(WebView.class, this, "getWebViewProvider");
        if (obj != null) {
            Class<? extends Object> classz = obj.getClass();
            Integer visibleTitle = (Integer) MethodInvoker.invokeMethod(classz, obj, "getVisibleTitleHeight");
            if (visibleTitle != null) {
                return visibleTitle.intValue();
            }
        }
        return Math.max(mTitleBar.getHeight() - Math.max(0, super.getScrollY()), 0);
    }

	public int getTitleHeight() {
		// Unlike hasEmbededTitleBar, a fixed bar still counts here. The returned height is
		// whatever setEmbededView measured or setTitleBarHeight last set.
		if(disabledEmbededView || hideEmbededView || mTitleBar==null){
			return 0;
		}
		else{
	        int titleBarHeight = (int) mTitleBarHeight;
			return titleBarHeight;
		}
	}

}
