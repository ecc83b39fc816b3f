package callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The source id is fixed at construction and passed with every text change.
 */
public final class TextChangeCallbackListener implements TextViewBindingAdapter.OnTextChanged {

    final TextChangeHandler handler;
    final int sourceId;

    public TextChangeCallbackListener(TextChangeHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        handler._internalCallbackOnTextChanged(sourceId, text, start, before, count);
    }

    public interface TextChangeHandler {
        void _internalCallbackOnTextChanged(int sourceId, CharSequence text, int start, int before, int count);
    }
}
