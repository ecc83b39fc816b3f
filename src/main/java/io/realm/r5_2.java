/*
 * Binds the IconFile model to stored objects of the embedded schema type KNRealmMapStyleAttrPoint,
 * which has a single nullable string column, iconFileName. The nested column-info class resolves
 * that column's key, and the static schema info declares the matching layout. Static methods wrap
 * an existing row, insert a standalone object as an embedded child, detach a standalone copy or
 * overwrite an existing embedded object. The getter and setter use the proxy state, which
 * realm$injectObjectContext fills from a thread-local context.
 */
package io.realm;

import helpers.EmbeddedCopyCheck;
import helpers.ProxyIdentity;
import helpers.StringBuilderUtils;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.model3.IconFile;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class r5_2 extends IconFile implements RealmObjectProxy {

    /**
     * Holds the key of the one persisted column, looked up by name in the KNRealmMapStyleAttrPoint
     * schema; super(1) gives the column count.
     */
    public static final class a_2 extends ColumnInfo {
        /**
         * Column key of iconFileName, read by getIconFileName and written by the setter and the
         * insert and update paths.
         */
        public long a;

        public a_2(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapStyleAttrPoint");
            this.a = addColumnDetails("iconFileName", "iconFileName", objectSchemaInfo);
        }

        public a_2(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new a_2(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            a_2 src = (a_2) rawSrc;
            a_2 dst = (a_2) rawDst;
            dst.a = src.a;
        }
    }

    public static final OsObjectSchemaInfo d;

    static {
        // The embedded flag is true, with one persisted and no computed properties.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapStyleAttrPoint", true, 1, 0);
        // The string column is neither primary key, indexed nor required, so null is a valid
        // stored value.
        builder.addPersistedProperty("", "iconFileName", RealmFieldType.STRING, false, false, false);
        d = builder.build();
    }

    /**
     * Column info and proxy state, both assigned in realm$injectObjectContext and dereferenced by
     * every accessor.
     */
    public a_2 b;
    public ProxyState<IconFile> c;

    /**
     * After this call setIconFileName stops taking its under-construction branch.
     */
    public r5_2() {
        c.setConstructionFinished();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Makes injection idempotent, so a second call leaves the existing state in place.
        if (this.c != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.b = (a_2) context.getColumnInfo();

        this.c = new ProxyState<IconFile>(this);

        c.setRealm$realm(context.getRealm());
        c.setRow$realm(context.getRow());
        c.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        c.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return c;
    }

    /**
     * Wraps an existing row in a new proxy. The thread-local context is set just before
     * construction for realm$injectObjectContext to read, then cleared so the realm and row are
     * not reused. acceptDefaultValue is false.
     */
    public static r5_2 a(BaseRealm realm, UncheckedRow row) {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        List<String> excludeFields = Collections.emptyList();
        context.set(realm, row, realm.getSchema().getColumnInfo(IconFile.class), false, excludeFields);
        r5_2 obj = new r5_2();
        context.clear();
        return obj;
    }

    /**
     * Inserts object as a new embedded child at position index of the parent row identified by
     * table and key. An unfrozen proxy already managed by a realm with the same path goes to
     * EmbeddedCopyCheck.onAlreadyManaged instead.
     */
    public static void a(Realm realm, Table table, long key, long index, IconFile object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                EmbeddedCopyCheck.onAlreadyManaged(proxy);
                return;
            }
        }
        Table listIndepTable = realm.getTable(IconFile.class);
        final long nativePtr = listIndepTable.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(IconFile.class);

        // The returned object key is stored in cache under object and targets the writes below.
        long listIndepKey = OsObject.createEmbeddedObject(table, index, key);
        cache.put(object, listIndepKey);

        String realmGetIconFileName = object.getIconFileName();
        // A null file name is written as a null cell rather than as a string.
        if (realmGetIconFileName != null) {
            Table.nativeSetString(nativePtr, columnInfo.a, listIndepKey, realmGetIconFileName, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.a, listIndepKey, false);
        }
    }

    /**
     * Returns an unmanaged copy, or null past maxDepth. A repeat visit at the same or greater
     * depth returns the cached copy. A shallower visit refills that copy and lowers minDepth; for
     * example, depth 3 then depth 1 refills it and sets minDepth to 1.
     */
    public static IconFile a(IconFile realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null; // Reached the maximum depth. Skip this object.
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        IconFile standaloneObject;
        if (cachedObject == null) {
            standaloneObject = new IconFile();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (IconFile) cachedObject.object;
            }
            standaloneObject = (IconFile) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }

        IconFile standaloneAttr = (IconFile) standaloneObject;
        IconFile realmAttr = (IconFile) realmObject;
        Realm baseRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        standaloneAttr.setIconFileName(realmAttr.getIconFileName());
        return (IconFile) standaloneObject;
    }

    /**
     * Stages newObject's file name, including null, and applies it to the existing embedded object
     * realmObject, which must be a proxy.
     */
    public static void a(Realm realm, IconFile newObject, IconFile realmObject, Set cache) {
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(IconFile.class);

        Table table = realm.getTable(IconFile.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, cache);

        builder.addString(columnInfo.a, newObject.getIconFileName());
        builder.updateExistingEmbeddedObject((RealmObjectProxy) realmObject);
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KNRealmMapStyleAttrPoint = proxy[{iconFileName:");
        // A null name prints as the text null.
        return StringBuilderUtils.finish(stringBuilder, getIconFileName() != null ? getIconFileName() : "null", "}]");
    }

    /**
     * Equal only when realm path, frozen state, realm version, ProxyIdentity string and object key
     * all match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        r5_2 aMapStyleAttrPoint = (r5_2) o;

        BaseRealm realm = c.getRealm$realm();
        BaseRealm otherRealm = aMapStyleAttrPoint.c.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = ProxyIdentity.getIdentity(this.c);
        String otherTableName = ProxyIdentity.getIdentity(aMapStyleAttrPoint.c);
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;
        if (c.getRow$realm().getObjectKey() != aMapStyleAttrPoint.c.getRow$realm().getObjectKey()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the realm path, identity string and object key, all of which equals also
        // compares.
        String realmName = c.getRealm$realm().getPath();
        String tableName = ProxyIdentity.getIdentity(c);
        long currentRow = c.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (currentRow ^ (currentRow >>> 32));
        return result;
    }

    @SuppressWarnings("cast")
    @Override
    public String getIconFileName() {
        c.getRealm$realm().checkIfValid();
        // checkIfValid runs before the row is read.
        return (java.lang.String) c.getRow$realm().getString(b.a);
    }

    @Override
    public void setIconFileName(String value) {
        // While under construction the value is written, with the default flag true, only if
        // default values are accepted.
        if (c.isUnderConstruction()) {
            // while under construction, the value is only written when defaults are accepted
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            // Null goes through setNull, since the string setter takes a value.
            if (value == null) {
                row.getTable().setNull(b.a, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.a, row.getObjectKey(), value, true);
            }
            return;
        }

        c.getRealm$realm().checkIfValid();
        if (value == null) {
            c.getRow$realm().setNull(b.a);
        } else {
            c.getRow$realm().setString(b.a, value);
        }
    }

}
