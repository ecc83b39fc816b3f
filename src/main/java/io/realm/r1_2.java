/*
 * Holds an ObjectId as a RealmAny of type OBJECT_ID. It can be built from a Java ObjectId or from
 * a native value, and converts back to a new NativeRealmAny from the stored ObjectId on demand.
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

import org.bson.types.ObjectId;

final class r1_2 extends x1_2 {
    r1_2(ObjectId value) {
        super(value, RealmAny.Type.OBJECT_ID);
    }

    @Override
    protected NativeRealmAny b() {
        return new NativeRealmAny(super.getValue(ObjectId.class));
    }

    r1_2(NativeRealmAny nativeRealmAny) {
        super(nativeRealmAny.asObjectId(), RealmAny.Type.OBJECT_ID, nativeRealmAny);
    }
}
