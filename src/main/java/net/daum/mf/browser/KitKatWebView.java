/*
 * Subclass of WebViewEx whose constructors only delegate and whose one override changes how an
 * embedded title bar is attached. The bar view is not drawn inside the web view. Instead it is
 * added as a sibling in the parent BrowserView, shifted up by the title bar height, and any
 * previously attached bar is removed first.
 */
package net.daum.mf.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class KitKatWebView extends WebViewEx {
	public KitKatWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	public KitKatWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KitKatWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KitKatWebView(Context context) {
		super(context);
	}

	// TempTitleBar 기능을 추가
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void setEmbeddedTitleBarJellyBean(View leftBox) {
		try {
			// The cast requires this web view to be a direct child of a BrowserView.
			BrowserView pb = (BrowserView)getParent();
			//TitleBar자식이 제거되었으면 추가한다.
			if (tempTitleBar == null || !tempTitleBar.equals(leftBox)) {
				if(tempTitleBar != null){
					pb.removeView(tempTitleBar);
				}
				tempTitleBar = leftBox;
				if (leftBox != null) {
					leftBox.setId(-1);
					pb.addView(leftBox, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					
					RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
					// The bar is moved up by the title bar height, and the web view gets
					// match-parent RelativeLayout params so that it fills the parent.
					leftBox.setY(-getTitleBarHeight());
					setLayoutParams(p);
				}
				pb.setScrollY(0);
				
				tempTitleBar = leftBox;
			}
		} catch (IllegalStateException e) {
			//Handle IllegalStateException 
		}
	}
}
