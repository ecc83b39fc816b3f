/*
 * Boolean element handling for a set wrapper: each single-element method passes its Boolean to b,
 * and each bulk method converts the whole collection with
 * NativeRealmAnyCollection.newBooleanCollection and hands it to b.collectionFunnel along with the
 * matching OsSet.b_2 operation.
 */
package io.realm;

import io.realm.internal.OsSet;
import io.realm.internal.core.NativeRealmAnyCollection;

import java.util.Collection;

class h_2 extends j3_2<Boolean> {

    h_2(BaseRealm realm, OsSet osSet, Class<Boolean> clazz) {
        super(realm, osSet, clazz);
    }

    @Override
    boolean a(Boolean element) {
        return b.add(element);
    }

    @Override
    boolean j(Object object) {
        // The cast throws ClassCastException when the argument is not a Boolean; D does the same.
        return b.contains((Boolean) object);
    }

    @Override
    boolean D(Object object) {
        return b.remove((Boolean) object);
    }

    @Override
    boolean c(Collection<? extends Boolean> collection) {
        // The raw cast only satisfies the generic signature; the conversion receives the caller's
        // collection unchanged.
        final NativeRealmAnyCollection nativeRealmAnyCollection = NativeRealmAnyCollection.newBooleanCollection((Collection) collection);
        return b.collectionFunnel(nativeRealmAnyCollection, OsSet.b_2.ADD_ALL);
    }

    @Override
    boolean i(Collection<?> collection) {
        final NativeRealmAnyCollection nativeRealmAnyCollection = NativeRealmAnyCollection.newBooleanCollection((Collection) collection);
        return b.collectionFunnel(nativeRealmAnyCollection, OsSet.b_2.CONTAINS_ALL);
    }

    @Override
    boolean F(Collection<?> collection) {
        final NativeRealmAnyCollection nativeRealmAnyCollection = NativeRealmAnyCollection.newBooleanCollection((Collection) collection);
        // Returns whatever b.collectionFunnel reports for RETAIN_ALL.
        return b.collectionFunnel(nativeRealmAnyCollection, OsSet.b_2.RETAIN_ALL);
    }

    @Override
    boolean A(Collection<?> collection) {
        final NativeRealmAnyCollection nativeRealmAnyCollection = NativeRealmAnyCollection.newBooleanCollection((Collection) collection);
        return b.collectionFunnel(nativeRealmAnyCollection, OsSet.b_2.REMOVE_ALL);
    }
}
