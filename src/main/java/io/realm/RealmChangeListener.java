package io.realm;

/**
 * Listener that gets notified when an element changes.
 */
public interface RealmChangeListener<T> {
    /**
     * Called when the element changes.
     *
     * @param element the changed element
     * @param callback details passed along with the change
     */
    void onChange(T element, Callback2 callback);
}
