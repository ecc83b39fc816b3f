package callback;

import android.widget.SeekBar;

import androidx.databinding.adapters.SeekBarBindingAdapter;

/**
 * The source id is fixed at construction and passed with every progress change.
 */
public final class ProgressListener implements SeekBarBindingAdapter.OnProgressChanged {

    final ProgressCallback callback;
    final int sourceId;

    public ProgressListener(ProgressCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        callback._internalCallbackOnProgressChanged(sourceId, seekBar, progress, fromUser);
    }

    public interface ProgressCallback {
        void _internalCallbackOnProgressChanged(int sourceId, SeekBar seekBar, int progress, boolean fromUser);
    }
}
