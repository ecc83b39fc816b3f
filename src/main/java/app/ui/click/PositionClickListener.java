/*
 * Adapts Android view clicks to a callback that also receives a position fixed at construction.
 * One callback can serve many views and tell them apart by index.
 */
package app.ui.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    public interface ClickCallback {
        // internal use only.
        void _internalCallbackOnClick(int i, View view);
    }

    final int position;
    final ClickCallback callback;

    public PositionClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Passes the stored position first, then the clicked view.
        callback._internalCallbackOnClick(position, v);
    }
}
