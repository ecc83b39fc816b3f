/*
 * Tells a single click from a double click by holding each first click for 200 ms as a Handler
 * message and treating a second click on the same view before that message fires as a double
 * click. When the delayed message is handled, onSingleClick runs only if more than 300 ms have
 * passed since the last accepted single click. That time is kept in one static field shared by
 * every listener.
 */
package app.ui2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public abstract class SingleClickListener implements View.OnClickListener {

	private ClickHandler handler = null;
	private static long lastClickTime = 0L;

	public SingleClickListener() {
		this(null);
	}

	public SingleClickListener(RecyclerView recyclerView) {
		handler = new ClickHandler(this, recyclerView);
	}

	static long getLastClickTime() {
		return lastClickTime;
	}

	static void setLastClickTime(long lastClickTime) {
		SingleClickListener.lastClickTime = lastClickTime;
	}

	public abstract void onSingleClick(View view);
	public abstract void onDoubleClick(View view);

	@Override
	public void onClick(View view) {
		// A second click while the first is still pending counts as a double click
		if (handler.hasMessages(0, view)) {
			// Example: clicks at 0 and 150 ms cancel the pending message and call onDoubleClick.
			// Clicks at 0 and 250 ms let the first fire at 200 ms, and the second, handled at 450
			// ms, is dropped by the 300 ms check.
			handler.removeMessages(0, view);
			onDoubleClick(view);
			return;
		}

		Message msg;
		if (handler == null) {
			msg = new Message();
		} else {
			msg = handler.obtainMessage();
		}

		msg.what = 0;
		msg.obj = view;

		handler.sendMessageDelayed(msg, 200);
	}


	private static class ClickHandler extends Handler {
		private final WeakReference<SingleClickListener> listenerRef;

		public ClickHandler(SingleClickListener listener, RecyclerView recyclerView) {
			// A weak reference keeps a queued message from holding the listener alive.
			listenerRef = new WeakReference<>(listener);
		}

		public boolean checkClickInterval() {
			final long curClickTime = System.currentTimeMillis();
			long elapsedTime = (curClickTime - getLastClickTime());
			if (elapsedTime > 300) {
				setLastClickTime(curClickTime);
				return true;
			}
			return false;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final SingleClickListener listener = listenerRef.get();
			final View view = (View) msg.obj;

			if (view == null) {
				return;
			}

			if (checkClickInterval()) {
				listener.onSingleClick(view);
			}
		}
	}
}
