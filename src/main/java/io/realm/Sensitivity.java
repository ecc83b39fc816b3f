package io.realm;

/**
 * Case sensitivity setting; {@link #getValue()} is {@code true} for {@link #SENSITIVE}.
 */
public enum Sensitivity {
    SENSITIVE(true),
    INSENSITIVE(false);

    private final boolean value;

    /**
     * Each constant fixes its flag once, and the final field never changes.
     */
    Sensitivity(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
