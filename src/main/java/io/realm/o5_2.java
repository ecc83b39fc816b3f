/*
 * Acts as the Realm proxy for Artwork, backing seven binary properties of the
 * "KNRealmMapLayerGeometrySubLayer" schema object with a row instead of fields. The static block
 * declares that schema, and a_2 resolves each property to a column key. realm$injectObjectContext
 * captures realm, row and a_2 from the thread's BaseRealm.objectContext, which must be filled
 * before a proxy is constructed. copyOrUpdate writes an unmanaged Artwork into a new row,
 * createDetachedCopy reads a managed one back into a plain Artwork, and updateEmbeddedObject
 * overwrites an existing row. equals and hashCode identify a proxy by realm path, table name and
 * object key.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import helpers.BinaryFormatter;
import helpers.ProxyIdentity;
import helpers.TextAppender;
import app.model2.Artwork;

public final class o5_2 extends Artwork
        implements RealmObjectProxy {
    /**
     * Built once in the static block; describes the object and its seven binary properties.
     */
    public static final OsObjectSchemaInfo SCHEMA_INFO;

    /**
     * Column keys taken from the object context; every accessor reads its column key from here.
     */
    public a_2 columnInfo;
    /**
     * Holds realm, row and construction flags; stays null until realm$injectObjectContext runs.
     */
    public ProxyState<Artwork> proxyState;

    @Override
    public final void realm$injectObjectContext() {
        // Makes injection idempotent: a second call keeps the state from the first.
        if (this.proxyState != null) {
            return;
        }

        // Reads the per-thread context; copyOrUpdate fills it just before new o5_2() and clears it
        // right after, so injection has to happen inside that window.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (a_2) context.getColumnInfo();
        this.proxyState = new ProxyState<Artwork>(this);
        proxyState.setRealm$realm(context.a());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    @Override
    public final byte[] getVtxArr() {
        // The realm's f() is called before touching the row, as in every managed getter and setter
        // here; the bytes come straight from the row's binary column.
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.vtxArrCol);
    }

    @SuppressWarnings("cast")
    @Override
    public final byte[] getLineLengthArr() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.lineLengthArrCol);
    }

    @SuppressWarnings("cast")
    @Override
    public final byte[] getPlaneIdcArr() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.planeIdcArrCol);
    }

    @SuppressWarnings("cast")
    @Override
    public final byte[] getLineIdcArr() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.lineIdcArrCol);
    }

    @SuppressWarnings("cast")
    @Override
    public final byte[] getWallIdcArr() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.wallIdcArrCol);
    }

    @SuppressWarnings("cast")
    @Override
    public final byte[] getPolyLineVtxArr() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.polyLineVtxArrCol);
    }

    @SuppressWarnings("cast")
    @Override
    public final byte[] getPolyLineLength() {
        proxyState.getRealm$realm().f();
        // Despite its name, polyLineLength is stored like the others, as a binary column, not a
        // number.
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.polyLineLengthCol);
    }

    @Override
    public final void setVtxArr(byte[] value) {
        // Two paths: while under construction, the write goes through the table by object key with
        // a trailing true flag and without f(). Afterwards it goes through the row after f(). A
        // null value clears the column on both paths.
        if (proxyState.isUnderConstruction()) {
            // During construction a write is ignored unless getAcceptDefaultValue$realm() is true;
            // with it false, setVtxArr(new byte[4]) leaves the column as it was.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.vtxArrCol, row.getObjectKey(), true);
            } else {
                row.getTable().setBinaryByteArray(columnInfo.vtxArrCol, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().f();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.vtxArrCol);
            } else {
                proxyState.getRow$realm().setBinaryByteArray(columnInfo.vtxArrCol, value);
            }
        }
    }

    @Override
    public final void setLineLengthArr(byte[] value) {
        // Same construction/managed split as setVtxArr, applied to the lineLengthArr column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lineLengthArrCol, row.getObjectKey(), true);
            } else {
                row.getTable().setBinaryByteArray(columnInfo.lineLengthArrCol, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().f();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.lineLengthArrCol);
            } else {
                proxyState.getRow$realm().setBinaryByteArray(columnInfo.lineLengthArrCol, value);
            }
        }
    }

    @Override
    public final void setPlaneIdcArr(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.planeIdcArrCol, row.getObjectKey(), true);
            } else {
                row.getTable().setBinaryByteArray(columnInfo.planeIdcArrCol, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().f();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.planeIdcArrCol);
            } else {
                proxyState.getRow$realm().setBinaryByteArray(columnInfo.planeIdcArrCol, value);
            }
        }
    }

    @Override
    public final void setLineIdcArr(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lineIdcArrCol, row.getObjectKey(), true);
            } else {
                row.getTable().setBinaryByteArray(columnInfo.lineIdcArrCol, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().f();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.lineIdcArrCol);
            } else {
                proxyState.getRow$realm().setBinaryByteArray(columnInfo.lineIdcArrCol, value);
            }
        }
    }

    @Override
    public final void setWallIdcArr(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.wallIdcArrCol, row.getObjectKey(), true);
            } else {
                row.getTable().setBinaryByteArray(columnInfo.wallIdcArrCol, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().f();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.wallIdcArrCol);
            } else {
                proxyState.getRow$realm().setBinaryByteArray(columnInfo.wallIdcArrCol, value);
            }
        }
    }

    @Override
    public final void setPolyLineVtxArr(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.polyLineVtxArrCol, row.getObjectKey(), true);
            } else {
                row.getTable().setBinaryByteArray(columnInfo.polyLineVtxArrCol, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().f();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.polyLineVtxArrCol);
            } else {
                proxyState.getRow$realm().setBinaryByteArray(columnInfo.polyLineVtxArrCol, value);
            }
        }
    }

    @Override
    public final void setPolyLineLength(byte[] value) {
        // Same split again for the last property, polyLineLength.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.polyLineLengthCol, row.getObjectKey(), true);
            } else {
                row.getTable().setBinaryByteArray(columnInfo.polyLineLengthCol, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().f();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.polyLineLengthCol);
            } else {
                proxyState.getRow$realm().setBinaryByteArray(columnInfo.polyLineLengthCol, value);
            }
        }
    }

    @SuppressWarnings("unused")
    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Returns a managed Artwork in realm for object, either object itself or a copy in a new row.
     * map records source-to-copy pairs so one source yields one copy, and set is handed to
     * OsObjectBuilder as its flags.
     */
    public static Artwork copyOrUpdate(Realm realm, a_2 columnInfo, Artwork object, Map map, Set set) {
        // Throws only for an unfrozen managed proxy whose realm's c field differs from realm.c;
        // unmanaged, frozen or realm-less objects pass this check.
        if (!(object instanceof RealmObjectProxy) || RealmObject.isFrozen(object) || ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() == null || ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().c == realm.c) {
            // Copies unless the object is an unfrozen managed proxy in a realm with the same path,
            // in which case it is returned unchanged.
            if (!(object instanceof RealmObjectProxy) || RealmObject.isFrozen(object) || ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                BaseRealm.objectContext.get();
                // A source already copied through this map is returned without writing a second
                // row.
                RealmObjectProxy cachedRealmObj = (RealmObjectProxy) map.get(object);
                if (cachedRealmObj != null) {
                    return (Artwork) cachedRealmObj;
                }
                Artwork objRealm = null;
                RealmObjectProxy cachedRow = (RealmObjectProxy) map.get(object);
                if (cachedRow != null) {
                    objRealm = (Artwork) cachedRow;
                } else {
                    Table table = realm.F(Artwork.class);
                    // Values are added through object's getters, so an unmanaged source supplies
                    // its plain field values.
                    OsObjectBuilder builder = new OsObjectBuilder(table, set);
                    builder.addByteArray(columnInfo.vtxArrCol, object.getVtxArr());
                    builder.addByteArray(columnInfo.lineLengthArrCol, object.getLineLengthArr());
                    builder.addByteArray(columnInfo.planeIdcArrCol, object.getPlaneIdcArr());
                    builder.addByteArray(columnInfo.lineIdcArrCol, object.getLineIdcArr());
                    builder.addByteArray(columnInfo.wallIdcArrCol, object.getWallIdcArr());
                    builder.addByteArray(columnInfo.polyLineVtxArrCol, object.getPolyLineVtxArr());
                    builder.addByteArray(columnInfo.polyLineLengthCol, object.getPolyLineLength());
                    // The row exists in the table once createNewObject returns; the proxy built
                    // below only wraps it.
                    UncheckedRow uncheckedRow = builder.createNewObject();
                    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                    // Loads realm, row and a_2 into the thread context so the o5_2 constructor's
                    // injection picks them up; it is cleared right after so no later construction
                    // reuses this row.
                    objectContext.set(realm, uncheckedRow, realm.getSchema().d(Artwork.class), false, Collections.emptyList());
                    objRealm = new o5_2();
                    objectContext.clear();
                    // Recorded so later references to the same source reuse objRealm.
                    map.put(object, objRealm);
                }
                return objRealm;
            }
            return object;
        } else {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
    }

    /**
     * Copies a managed Artwork into a plain Artwork, with i as the current depth; returns null
     * past maxDepth or for null input. map caches each copy with the shallowest depth seen. A hit
     * at the same or a deeper depth returns the cached copy. A hit at a shallower depth refills
     * the same object and lowers minDepth: cached at 3 and reached at 1 gives minDepth 1.
     */
    public static Artwork createDetachedCopy(Artwork realmobject, int i, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        if (i <= maxDepth && realmobject != null) {
            RealmObjectProxy.CacheData<Artwork> cacheData = (RealmObjectProxy.CacheData) map.get(realmobject);
            Artwork object;
            if (cacheData == null) {
                object = new Artwork();
                map.put(realmobject, new RealmObjectProxy.CacheData(i, object));
            } else if (i >= cacheData.minDepth) {
                return cacheData.object;
            } else {
                object = cacheData.object;
                cacheData.minDepth = i;
            }
            Realm realm = (Realm) ((RealmObjectProxy) realmobject).realmGet$proxyState().getRealm$realm();
            // Values are read through the managed proxy's getters and written with Artwork's own
            // setters; each array is passed on as the getter returned it.
            object.setVtxArr(realmobject.getVtxArr());
            object.setLineLengthArr(realmobject.getLineLengthArr());
            object.setPlaneIdcArr(realmobject.getPlaneIdcArr());
            object.setLineIdcArr(realmobject.getLineIdcArr());
            object.setWallIdcArr(realmobject.getWallIdcArr());
            object.setPolyLineVtxArr(realmobject.getPolyLineVtxArr());
            object.setPolyLineLength(realmobject.getPolyLineLength());
            return object;
        } else {
            return null;
        }
    }

    /**
     * Overwrites realmObject's existing row with obj's seven values, resolving the column keys and
     * the table from the realm's schema; flags goes to the builder as in copyOrUpdate.
     */
    public static void updateEmbeddedObject(Realm realm, Artwork obj, Artwork realmObject, Set flags) {
        a_2 columnInfo = (a_2) realm.getSchema().d(Artwork.class);
        Table table = realm.F(Artwork.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addByteArray(columnInfo.vtxArrCol, obj.getVtxArr());
        builder.addByteArray(columnInfo.lineLengthArrCol, obj.getLineLengthArr());
        builder.addByteArray(columnInfo.planeIdcArrCol, obj.getPlaneIdcArr());
        builder.addByteArray(columnInfo.lineIdcArrCol, obj.getLineIdcArr());
        builder.addByteArray(columnInfo.wallIdcArrCol, obj.getWallIdcArr());
        builder.addByteArray(columnInfo.polyLineVtxArrCol, obj.getPolyLineVtxArr());
        builder.addByteArray(columnInfo.polyLineLengthCol, obj.getPolyLineLength());
        builder.updateExistingEmbeddedObject((RealmObjectProxy) realmObject);
    }

    /**
     * Relies on proxyState already being set by realm$injectObjectContext when this body runs,
     * since it dereferences it. Marking construction finished switches the setters to their
     * managed path.
     */
    public o5_2() {
        proxyState.setConstructionFinished();
    }

    /**
     * Two proxies are equal only when they share realm path, frozen state, version ID, table name
     * and object key; any other class, including a plain Artwork, is unequal.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null) {
            return false;
        }
        if (o5_2.class != object.getClass()) {
            return false;
        }
        o5_2 aMyKNRealmMapLayerGeometrySubLayer = (o5_2) object;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aMyKNRealmMapLayerGeometrySubLayer.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Null-safe path comparison: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Rows read at different version IDs are unequal even when every other part matches.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = ProxyIdentity.tableName(proxyState);
        String otherTableName = ProxyIdentity.tableName(aMyKNRealmMapLayerGeometrySubLayer.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;
        return proxyState.getRow$realm().getObjectKey() == aMyKNRealmMapLayerGeometrySubLayer.proxyState.getRow$realm().getObjectKey();
    }

    /**
     * Uses path, table name and key, a subset of what equals compares, so equal proxies hash
     * alike. The 64-bit key is folded by XOR of its high and low halves, e.g. key 0x100000002
     * contributes 3.
     */
    @Override
    public final int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = ProxyIdentity.tableName(proxyState);
        long objectKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objectKey ^ (objectKey >>> 32));
        return result;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid fails, before any getter runs. Binary
     * fields are passed to BinaryFormatter with their length, not their bytes, and null arrays
     * print as "null". Each getter runs twice per field, once for the null check and once for the
     * length.
     */
    @Override
    public final String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KNRealmMapLayerGeometrySubLayer = proxy[");
        stringBuilder.append("{vtxArr:");
        stringBuilder.append(getVtxArr() == null ? "null" : BinaryFormatter.format(new StringBuilder("binary("), getVtxArr().length, ")"));
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lineLengthArr:");
        stringBuilder.append(getLineLengthArr() == null ? "null" : BinaryFormatter.format(new StringBuilder("binary("), getLineLengthArr().length, ")"));
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{planeIdcArr:");
        stringBuilder.append(getPlaneIdcArr() == null ? "null" : BinaryFormatter.format(new StringBuilder("binary("), getPlaneIdcArr().length, ")"));
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lineIdcArr:");
        stringBuilder.append(getLineIdcArr() == null ? "null" : BinaryFormatter.format(new StringBuilder("binary("), getLineIdcArr().length, ")"));
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wallIdcArr:");
        stringBuilder.append(getWallIdcArr() == null ? "null" : BinaryFormatter.format(new StringBuilder("binary("), getWallIdcArr().length, ")"));
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{polyLineVtxArr:");
        stringBuilder.append(getPolyLineVtxArr() == null ? "null" : BinaryFormatter.format(new StringBuilder("binary("), getPolyLineVtxArr().length, ")"));
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{polyLineLength:");
        // The last field and the closing "}]" are joined through TextAppender instead of separate
        // appends.
        return TextAppender.appendAll(stringBuilder, getPolyLineLength() == null ? "null" : BinaryFormatter.format(new StringBuilder("binary("), getPolyLineLength().length, ")"), "}]");
    }

    static {
        // The count 7 matches the seven properties added below; each is declared BINARY with the
        // same three false flags.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapLayerGeometrySubLayer", true, 7, 0);
        builder.addPersistedProperty("", "vtxArr", RealmFieldType.BINARY, false, false, false);
        builder.addPersistedProperty("", "lineLengthArr", RealmFieldType.BINARY, false, false, false);
        builder.addPersistedProperty("", "planeIdcArr", RealmFieldType.BINARY, false, false, false);
        builder.addPersistedProperty("", "lineIdcArr", RealmFieldType.BINARY, false, false, false);
        builder.addPersistedProperty("", "wallIdcArr", RealmFieldType.BINARY, false, false, false);
        builder.addPersistedProperty("", "polyLineVtxArr", RealmFieldType.BINARY, false, false, false);
        builder.addPersistedProperty("", "polyLineLength", RealmFieldType.BINARY, false, false, false);
        SCHEMA_INFO = builder.build();
    }

    /**
     * Holds the column key of each persisted property; its seven fields must stay in step with the
     * schema in the static block and with copy.
     */
    public static final class a_2 extends ColumnInfo {
        public long vtxArrCol;
        public long lineLengthArrCol;
        public long planeIdcArrCol;
        public long lineIdcArrCol;
        public long wallIdcArrCol;
        public long polyLineVtxArrCol;
        public long polyLineLengthCol;

        public a_2(OsSchemaInfo schemaInfo) {
            // super(7) sizes the info for seven columns; each a(...) call resolves one property by
            // name against the object schema.
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapLayerGeometrySubLayer");
            this.vtxArrCol = a("vtxArr", "vtxArr", objectSchemaInfo);
            this.lineLengthArrCol = a("lineLengthArr", "lineLengthArr", objectSchemaInfo);
            this.planeIdcArrCol = a("planeIdcArr", "planeIdcArr", objectSchemaInfo);
            this.lineIdcArrCol = a("lineIdcArr", "lineIdcArr", objectSchemaInfo);
            this.wallIdcArrCol = a("wallIdcArr", "wallIdcArr", objectSchemaInfo);
            this.polyLineVtxArrCol = a("polyLineVtxArr", "polyLineVtxArr", objectSchemaInfo);
            this.polyLineLengthCol = a("polyLineLength", "polyLineLength", objectSchemaInfo);
        }

        public a_2(ColumnInfo src, boolean mutable) {
            // Base state comes from super, then copy fills the seven keys from src.
            super(src, mutable);
            copy(src, this);
        }

        public final ColumnInfo copy(boolean mutable) {
            // Returns a duplicate of this info with the requested mutability.
            return new a_2(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Casts both arguments to a_2, so any other ColumnInfo subclass throws
            // ClassCastException.
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.vtxArrCol = src.vtxArrCol;
            dst.lineLengthArrCol = src.lineLengthArrCol;
            dst.planeIdcArrCol = src.planeIdcArrCol;
            dst.lineIdcArrCol = src.lineIdcArrCol;
            dst.wallIdcArrCol = src.wallIdcArrCol;
            dst.polyLineVtxArrCol = src.polyLineVtxArrCol;
            dst.polyLineLengthCol = src.polyLineLengthCol;
        }
    }
}
