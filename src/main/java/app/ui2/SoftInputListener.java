/*
 * Callback for the soft keyboard's visibility and height changes.
 */
package app.ui2;

public interface SoftInputListener {
    void onSoftInputChanged(boolean isVisible, int keyboardHeight);
}
