package callback;

import android.widget.SeekBar;

import androidx.databinding.adapters.SeekBarBindingAdapter;

/**
 * The source id is fixed at construction and passed when tracking stops.
 */
public final class StopTrackingListener implements SeekBarBindingAdapter.OnStopTrackingTouch {

    final StopTrackingCallback callback;
    final int sourceId;

    public StopTrackingListener(StopTrackingCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        callback._internalCallbackOnStopTrackingTouch(sourceId, seekBar);
    }

    public interface StopTrackingCallback {
        void _internalCallbackOnStopTrackingTouch(int sourceId, SeekBar seekBar);
    }
}
