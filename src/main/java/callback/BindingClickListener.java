/*
 * Forwards a view click to a shared handler together with the fixed index given at construction,
 * so one handler can tell many clickable views apart by that index.
 */
package callback;

import android.view.View;

public final class BindingClickListener implements View.OnClickListener {

    final BindingClickHandler handler;
    final int position;

    public BindingClickListener(BindingClickHandler handler,
                                int position
    ) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        handler._internalCallbackOnClick(position, view);
    }

    public interface BindingClickHandler {
        void _internalCallbackOnClick(int viewIndex, View view);
    }
}
