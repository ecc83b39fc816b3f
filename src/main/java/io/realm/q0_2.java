package io.realm;

import org.jetbrains.annotations.Nullable;

// compares values with equals(), two nulls count as equal
class q0_2<K,V> extends j0_2<K,V> {

    /**
     * Null equals only null. Otherwise value1.equals decides.
     */
    @Override
    protected boolean a(@Nullable V value1, @Nullable V value2) {
        if (value1 == null) {
            return value2 == null;
        } else {
            return value1.equals(value2);
        }
    }
}
