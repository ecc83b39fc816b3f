/*
 * Wraps a Date as a RealmAny of type DATE, built from a Java Date or a native value and converted
 * back to a native value on demand.
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

import java.util.Date;

final class r_2 extends PrimitiveRealmAnyOperator {
    r_2(Date value) {
        super(value, RealmAny.Type.DATE);
    }

    @Override
    protected NativeRealmAny createNativeRealmAny() {
        return new NativeRealmAny(getValue(Date.class));
    }

    r_2(NativeRealmAny realmAny) {
        super(realmAny.asDate(), RealmAny.Type.DATE, realmAny);
    }
}
