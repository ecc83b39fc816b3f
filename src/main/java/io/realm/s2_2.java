/*
 * Migration callback given a dynamic realm plus its old and new schema versions.
 */
package io.realm;

public interface s2_2 {
    void migrate(final DynamicRealm realm, final long oldVersion, final long newVersion);
}
