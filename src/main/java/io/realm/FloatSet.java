package io.realm;

import io.realm.internal.OsSet;

/**
 * A {@link RealmSet} of {@link Float} values.
 */
class FloatSet extends RealmSet<Float> {

    /**
     * Package-private, so only code in io.realm can create one around a native set.
     */
    FloatSet(OsSet osSet, BaseRealm realm) {
        super(osSet, realm);
    }
}
