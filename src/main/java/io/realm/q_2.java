/*
 * Set operations for Date elements. Each bulk operation wraps its argument through
 * NativeRealmAnyCollection.newDateCollection and passes it to b.collectionFunnel with the matching
 * OsSet operation, while single-element calls go to b directly.
 */
package io.realm;

import io.realm.internal.OsSet;
import io.realm.internal.core.NativeRealmAnyCollection;

import java.util.Collection;
import java.util.Date;

/**
 * Set operations on {@link Date} values, backed by {@link OsSet}.
 */
class q_2 extends j3_2<Date> {

    q_2(BaseRealm realm, OsSet osSet, Class<Date> clazz) {
        super(realm, osSet, clazz);
    }

    /**
     * The cast to Collection<Date> is unchecked, so elements are not checked here before they are
     * wrapped.
     */
    @Override
    boolean A(Collection<?> collection) {
        NativeRealmAnyCollection nativeRealmAnyCollection = NativeRealmAnyCollection
                .newDateCollection((Collection<Date>) collection);
        return b.collectionFunnel(nativeRealmAnyCollection, OsSet.ExternalCollectionOperation.REMOVE_ALL);
    }

    /**
     * The object is cast to Date, so passing a non-Date value throws ClassCastException.
     */
    @Override
    boolean D(Object object) {
        return b.remove((Date) object);
    }

    @Override
    boolean F(Collection<?> collection) {
        NativeRealmAnyCollection nativeRealmAnyCollection = NativeRealmAnyCollection
                .newDateCollection((Collection<Date>) collection);
        return b.collectionFunnel(nativeRealmAnyCollection, OsSet.ExternalCollectionOperation.RETAIN_ALL);
    }

    @Override
    boolean a(Date object) {
        return b.add(object);
    }

    @Override
    boolean c(Collection<? extends Date> collection) {
        NativeRealmAnyCollection nativeRealmAnyCollection = NativeRealmAnyCollection
                .newDateCollection(collection);
        return b.collectionFunnel(nativeRealmAnyCollection, OsSet.ExternalCollectionOperation.ADD_ALL);
    }

    @Override
    boolean i(Collection<?> collection) {
        NativeRealmAnyCollection nativeRealmAnyCollection = NativeRealmAnyCollection
                .newDateCollection((Collection<Date>) collection);
        return b.collectionFunnel(nativeRealmAnyCollection, OsSet.ExternalCollectionOperation.CONTAINS_ALL);
    }

    /**
     * A null value is passed through as null; any other value is cast to Date and throws
     * ClassCastException if it is not one.
     */
    @Override
    boolean j(Object value) {
        Date dateValue = (value == null) ? null : (Date) value;
        return b.contains(dateValue);
    }

}
