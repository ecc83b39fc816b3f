package io.realm;

import io.realm.internal.OsSet;

import org.bson.types.ObjectId;

/**
 * Class representing a set of {@code ObjectId} values.
 */
class s1_2 extends i3_2<ObjectId> {

    /**
     * Fixes the element type to ObjectId; all set behaviour comes from the superclass.
     */
    s1_2(OsSet osSet, BaseRealm baseRealm) {
        super(osSet, baseRealm);
    }
}
