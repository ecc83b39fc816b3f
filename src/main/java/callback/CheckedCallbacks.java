package callback;

import android.widget.CompoundButton;

/**
 * The source id is fixed at construction and passed with every checked change.
 */
public final class CheckedCallbacks implements CompoundButton.OnCheckedChangeListener {

    final CheckedChangeCallback callback;
    final int sourceId;

    public CheckedCallbacks(CheckedChangeCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        callback._internalCallbackOnCheckedChanged(sourceId, buttonView, isChecked);
    }

    public interface CheckedChangeCallback {
        void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton buttonView, boolean isChecked);
    }
}
