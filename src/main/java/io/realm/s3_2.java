package io.realm;

import io.realm.internal.OsSet;

/**
 * Class representing a set of {@code String} values.
 */
class s3_2 extends i3_2<String> {

    /**
     * Fixes the element type to String; all set behaviour comes from the superclass.
     */
    s3_2(OsSet osSet, BaseRealm baseRealm) {
        super(osSet, baseRealm);
    }
}
