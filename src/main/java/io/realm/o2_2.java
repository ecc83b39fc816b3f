/*
 * Builds a map whose keys are String, handing the public constructors' arguments straight to q2_2.
 * The two package-level constructors first choose a managed backing from the value type, then call
 * super. The chosen backing comes from createMapForClass or createMapForClassName. Each returns a
 * y_2 that pairs a value wrapper (i1_2) with a key part, wrapped in q2_2.b_2. The class-based path
 * rejects unknown value types with IllegalArgumentException, while the name-based path treats any
 * unrecognised name as a model class.
 */
package io.realm;

import io.realm.internal.OsMap;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.bson.types.Decimal128;
import org.bson.types.ObjectId;

/**
 * Map whose keys are always {@link String}. The values can be RealmModel, RealmAny or one of
 * the types that can be boxed in a RealmAny.
 */
public class o2_2<V> extends q2_2<String, V> {

    /**
     * Picks the value wrapper by class identity with ==, so a primitive class such as long.class
     * matches no branch and throws. One f3_2 key list is built first and shared: it goes into the
     * wrapper's constructor and also into y_2, so both sides work on the same key list instance.
     */
    private static <V> y_2<V> createValueMap(Class<V> clazz, BaseRealm realm, OsMap osMap) {
        f3_2 keyList = new f3_2<>(realm, osMap, String.class, clazz);

        final i1_2 valueList;

        // Apart from d2_2, Integer, Short and Byte, which get their own wrapper classes, every
        // accepted type goes through r0_2 and differs only in the class and the r2_2.k_2 tag
        // passed in.
        if (clazz == d2_2.class) {
            valueList = new j2_2<>(realm, osMap, keyList);
        } else if (clazz == Long.class) {
            valueList = new r0_2<>(Long.class, realm, osMap, keyList, r2_2.k_2.LONG);
        } else if (clazz == Float.class) {
            valueList = new r0_2<>(Float.class, realm, osMap, keyList, r2_2.k_2.FLOAT);
        } else if (clazz == Double.class) {
            valueList = new r0_2<>(Double.class, realm, osMap, keyList, r2_2.k_2.DOUBLE);
        } else if (clazz == String.class) {
            valueList = new r0_2<>(String.class, realm, osMap, keyList, r2_2.k_2.STRING);
        } else if (clazz == Boolean.class) {
            valueList = new r0_2<>(Boolean.class, realm, osMap, keyList, r2_2.k_2.BOOLEAN);
        } else if (clazz == Date.class) {
            valueList = new r0_2<>(Date.class, realm, osMap, keyList, r2_2.k_2.DATE);
        } else if (clazz == Decimal128.class) {
            valueList = new r0_2<>(Decimal128.class, realm, osMap, keyList, r2_2.k_2.DECIMAL128);
        } else if (clazz == Integer.class) {
            valueList = new y0_2<>(realm, osMap, keyList);
        } else if (clazz == Short.class) {
            valueList = new m3_2<>(realm, osMap, keyList);
        } else if (clazz == Byte.class) {
            valueList = new m_2<>(realm, osMap, keyList);
        } else if (clazz == byte[].class) {
            // byte[] is the only r0_2 case that takes an extra argument, a fresh io.realm.b_2
            // instance.
            valueList = new r0_2<>(byte[].class, realm, osMap, keyList, r2_2.k_2.BINARY, new io.realm.b_2());
        } else if (clazz == ObjectId.class) {
            valueList = new r0_2<>(ObjectId.class, realm, osMap, keyList, r2_2.k_2.OBJECT_ID);
        } else if (clazz == UUID.class) {
            valueList = new r0_2<>(UUID.class, realm, osMap, keyList, r2_2.k_2.UUID);
        } else {
            // Reached for any type not listed above, including model classes; createMapForClass
            // sends those down its other branch before calling this method.
            throw new IllegalArgumentException("Only Maps of RealmAny or one of the types that can be boxed inside RealmAny can be used.");
        }

        return new y_2<>(realm, valueList, keyList);
    }

    /**
     * Same mapping as createValueMap but keyed by canonical class name: for example
     * "java.lang.Long" selects the Long branch and "byte[]" the byte[] branch. Each branch builds
     * its own f3_2 inline instead of sharing one local.
     */
    @SuppressWarnings("unchecked")
    private static <V> y_2<V> createValueMapFromName(String className, BaseRealm realm, OsMap osMap) {
        i1_2 cached;
        if (className.equals(d2_2.class.getCanonicalName())) {
            cached = new j2_2<>(realm, osMap, new f3_2<>(realm, osMap, String.class, d2_2.class));
        } else if (className.equals(Long.class.getCanonicalName())) {
            cached = new r0_2<>(Long.class, realm, osMap, new f3_2<>(realm, osMap, String.class, Long.class), r2_2.k_2.LONG);
        } else if (className.equals(Float.class.getCanonicalName())) {
            cached = new r0_2<>(Float.class, realm, osMap, new f3_2<>(realm, osMap, String.class, Float.class), r2_2.k_2.FLOAT);
        } else if (className.equals(Double.class.getCanonicalName())) {
            cached = new r0_2<>(Double.class, realm, osMap, new f3_2<>(realm, osMap, String.class, Double.class), r2_2.k_2.DOUBLE);
        } else if (className.equals(String.class.getCanonicalName())) {
            cached = new r0_2<>(String.class, realm, osMap, new f3_2<>(realm, osMap, String.class, String.class), r2_2.k_2.STRING);
        } else if (className.equals(Boolean.class.getCanonicalName())) {
            cached = new r0_2<>(Boolean.class, realm, osMap, new f3_2<>(realm, osMap, String.class, Boolean.class), r2_2.k_2.BOOLEAN);
        } else if (className.equals(Date.class.getCanonicalName())) {
            cached = new r0_2<>(Date.class, realm, osMap, new f3_2<>(realm, osMap, String.class, Date.class), r2_2.k_2.DATE);
        } else if (className.equals(Decimal128.class.getCanonicalName())) {
            cached = new r0_2<>(Decimal128.class, realm, osMap, new f3_2<>(realm, osMap, String.class, Decimal128.class), r2_2.k_2.DECIMAL128);
        } else if (className.equals(Integer.class.getCanonicalName())) {
            cached = new y0_2<>(realm, osMap, new f3_2<>(realm, osMap, String.class, Integer.class));
        } else if (className.equals(Short.class.getCanonicalName())) {
            cached = new m3_2<>(realm, osMap, new f3_2<>(realm, osMap, String.class, Short.class));
        } else if (className.equals(Byte.class.getCanonicalName())) {
            cached = new m_2<>(realm, osMap, new f3_2<>(realm, osMap, String.class, Byte.class));
        } else if (className.equals(byte[].class.getCanonicalName())) {
            cached = new r0_2<>(byte[].class, realm, osMap, new f3_2<>(realm, osMap, String.class, byte[].class), r2_2.k_2.BINARY, new io.realm.b_2());
        } else if (className.equals(ObjectId.class.getCanonicalName())) {
            cached = new r0_2<>(ObjectId.class, realm, osMap, new f3_2<>(realm, osMap, String.class, ObjectId.class), r2_2.k_2.OBJECT_ID);
        } else if (className.equals(UUID.class.getCanonicalName())) {
            cached = new r0_2<>(UUID.class, realm, osMap, new f3_2<>(realm, osMap, String.class, UUID.class), r2_2.k_2.UUID);
        } else {
            // No exception here: any name outside the list above is taken as a model class name
            // and given to g0_2, so a mistyped value type name also lands on this path.
            cached = new y2_2<>(realm, osMap, new g0_2<>(realm, osMap, className));
        }

        // Where createValueMap passes its shared key list, this passes the chosen wrapper's field
        // d.
        return new y_2<>(realm, cached, cached.d);
    }

    /**
     * Creates a generic backing map. This map will hold upcasted RealmModel of the given clazz.
     *
     * @param clazz the backing map content type
     */
    private static <V extends RealmModel> z0_2<String, V> createObjectMap(Class<V> clazz, BaseRealm realm, OsMap osMap) {
        z0_2<String, V> realmModelMap = new z0_2<>(realm, osMap, String.class, clazz);
        return realmModelMap;
    }

    private static <V> q2_2.b_2<String, V> createMapForClass(Class<V> clazz, BaseRealm realm, OsMap osMap) {
        // o_2.c decides whether the class takes the model path; only the other path can throw,
        // inside createValueMap.
        if (o_2.c(clazz)) {
            // Generic typed RealmModel
            z0_2 realmModelMap = createObjectMap((Class) clazz, realm, osMap);
            // The same z0_2 instance is passed both into y2_2 and as the key part of y_2.
            y_2 valueList = new y_2<>(realm, new y2_2<>(realm, osMap, realmModelMap), realmModelMap);
            return new q2_2.b_2<>(valueList);
        } else {
            y_2 valueList = createValueMap(clazz, realm, osMap);
            return new q2_2.b_2<>(valueList);
        }
    }

    private static <V> q2_2.b_2<String, V> createMapForClassName(String canonicalClassName, BaseRealm realm, OsMap osMap) {
        y_2 valueList = createValueMapFromName(canonicalClassName, realm, osMap);
        return new q2_2.b_2<>(valueList);
    }

    /**
     * The unmanaged constructors only delegate to q2_2 and build no OsMap backing.
     */
    public o2_2() {
        super();
    }

    @SuppressWarnings("WeakerAccess")
    public o2_2(Map<String, V> map) {
        super(map);
    }

    /**
     * Creates a managed map for the given value type.
     */
    o2_2(BaseRealm realm, OsMap osMap, Class<V> valueType) {
        // Unlike the name-based constructor, an unsupported value class fails here with
        // IllegalArgumentException before the object is built.
        super(o2_2.createMapForClass(valueType, realm, osMap));
    }

    /**
     * Creates a managed map for the given canonical class name of the values.
     */
    o2_2(BaseRealm realm, OsMap osMap, String canonicalClassName) {
        super(o2_2.createMapForClassName(canonicalClassName, realm, osMap));
    }
}
