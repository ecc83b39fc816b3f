/*
 * Stand-in for android.support.wearable.view.WatchViewStub (the Wear OS support library, which no
 * registry here serves). It is not that library: it does not choose between a round and a square
 * layout; it holds the views its layout file gives it as children, and tells the listener that
 * they are there once it is attached, or at once if it already is.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private OnLayoutInflatedListener listener;

    public WatchViewStub(Context context) {
        super(context);
    }

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
        if (listener != null && getChildCount() > 0) listener.onLayoutInflated(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (listener != null) listener.onLayoutInflated(this);
    }
}
