/*
 * Static helpers around a WebView: sharing a page through the system chooser, starting text
 * selection on old platforms, and drawing a page into a fixed-size thumbnail bitmap.
 * captureThumbnail2 draws the visible part of a BrowserView directly and falls back to the
 * picture-based captureThumbnail below HONEYCOMB.
 */
package net.daum.mf.browser;

import java.lang.reflect.Method;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.webkit.WebView;

public class BrowserUtils {
	/**
	 * Sends the URL as plain text with the title as subject. If no app accepts the intent, the
	 * exception is swallowed and nothing is shown.
	 */
	public static final void sharePage(final Context context,
			final String title, final String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);

		try {
			Intent chooser = Intent.createChooser(intent, "공유에 사용할 애플리케이션:");
			chooser.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(chooser);
		} catch (ActivityNotFoundException ex) {
			// Somehow can't find activity to accept action.send intent
		}
	}

	@Deprecated
	public static void selectText(WebView webView) {
		selectText(webView, false);
	}

	@Deprecated
	public static void selectText(WebView webView, boolean isNeedClearText) {
		if (webView == null) {
			return;
		}

		int apiLevel = Build.VERSION.SDK_INT;
		// Runs only up to API 11; later levels return without doing anything.
		if (apiLevel > Build.VERSION_CODES.HONEYCOMB) {
			return;
		}

		// When asked, empties the clipboard first, but only if it holds text.
		if (isNeedClearText) {
			final Context context = webView.getContext();
			final ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (cm.hasText()) {
				cm.setText(null);
			}
		}

		// Tries WebView's emulateShiftHeld through reflection. On any failure, a left-shift
		// key-down event is dispatched to the view instead.
		try {
			Method method = WebView.class.getMethod("emulateShiftHeld");
			method.invoke(webView);
		} catch (Exception e) {
			KeyEvent shiftDown = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
	                KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
			shiftDown.dispatch(webView);
		}
	}

	@Deprecated
	public static Bitmap captureThumbnail(final WebView webView,
			int thumbnailWidth, int thumbnailHeight) {
		if (webView == null) {
			return null;
		}
		Picture picture = webView.capturePicture();
		if (picture == null) {
			return null;
		}

		Bitmap bitmap = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight,
				Bitmap.Config.RGB_565);
		bitmap.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(bitmap);

		final int width = picture.getWidth();
		final int height = picture.getHeight();
		// Fits the picture's width to the thumbnail and uses the same factor vertically: a
		// 960-wide picture into a 240-wide thumbnail gives 0.25 on both axes. Only a landscape
		// view whose picture is shorter than the view stretches the height, so a 300-high picture
		// into 180 gives 0.6. A zero picture width returns null.
		if (width > 0) {
			float xScale = (float) thumbnailWidth / (float) width;
			float yScale = xScale;
			boolean isLandscape = webView.getWidth() > webView.getHeight();
			if (isLandscape && height < webView.getHeight()) {
				if (height > 0) {
					yScale = (float) thumbnailHeight / (float) height;
				}
			}
			canvas.scale(xScale, yScale);
			picture.draw(canvas);
		} else {
			// Bitmap is not valid
			bitmap = null;
		}

		return bitmap;
	}

	public static Bitmap captureThumbnail2(BrowserView browserView,
			int thumbnailWidth, int thumbnailHeight, int backgroundColor) {
		WebView webView = null;
		if (browserView == null || (webView = browserView.getWebView()) == null) {
			return null;
		}

		final int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel < Build.VERSION_CODES.HONEYCOMB) {
			return captureThumbnail(webView, thumbnailWidth, thumbnailHeight);
		}
		
		Bitmap bitmap = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight,
				Bitmap.Config.RGB_565);
		bitmap.eraseColor(backgroundColor);
		// A NullPointerException during drawing is swallowed, leaving the bitmap filled with
		// backgroundColor.
		try {
			Canvas canvas = new Canvas(bitmap);
			// Offsets by the scroll position plus the visible title height, so the thumbnail
			// starts at the visible content below the title bar. Scaling pivots on that same
			// point, and a 720-wide view into a 180-wide thumbnail gives 0.25.
			int contentX = webView.getScrollX();
			int contentY = webView.getScrollY()
					+ browserView.getVisibleTitleHeight();

			int saveCount = canvas.save();
			canvas.translate(-contentX, -contentY);
			float scale = (float) thumbnailWidth / (float) webView.getWidth();
			canvas.scale(scale, scale, contentX, contentY);
			webView.draw(canvas);
			canvas.restoreToCount(saveCount);
		} catch (NullPointerException e) {
		}

		return bitmap;
	}
}
