package io.realm;

import io.realm.internal.OsMap;

/**
 * Map values of type Integer; the native map hands them over as Long.
 *
 * @param <K> the key type.
 */
class y0_2<K>  extends r0_2<K, Integer> {
    y0_2(BaseRealm realm, OsMap osMap, t3_2<K, Integer> transformer) {
        super(Integer.class, realm, osMap, transformer, r2_2.k_2.INTEGER);
    }

    @Override
    Integer s(Object from) {
        // Native maps hand integers over as Long; intValue keeps only the low 32 bits.
        return ((Long) from).intValue();
    }
}
