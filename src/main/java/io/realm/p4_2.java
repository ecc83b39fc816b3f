/*
 * Implements the managed form of PolygonRecord on a Realm row. Getters read the current row
 * through the column keys held in d, and setters write back through e. Setters take one path while
 * the proxy is still under construction and a checked path once it is finished. The static block
 * describes an embedded object type, and a_2 resolves that type's column keys at runtime. The
 * static a methods copy a record into a Realm, copy it out into unmanaged objects, or write it
 * onto an existing embedded row, and they share a cache that catches objects met twice.
 */
package io.realm;

import helpers.ProxyCopyUtils;
import helpers.ProxyIdentity;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.map.model2.Polygon;
import app.map.model2.PolygonRecord;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// Realm proxy for PolygonRecord
public final class p4_2 extends PolygonRecord implements RealmObjectProxy {

    /**
     * Column keys taken from the object context in realm$injectObjectContext; every accessor
     * indexes the row with d.a, d.b or d.c, so they must match the open schema.
     */
    public p4_2.a_2 d;
    /**
     * Binds this proxy to its Realm and row. It stays null until realm$injectObjectContext runs,
     * and that method uses the null check to bind only once.
     */
    public ProxyState<PolygonRecord> e;
    /**
     * Schema description built once in the static block and kept for the life of the class.
     */
    public static final OsObjectSchemaInfo f;

    static {
        // The true flag marks the type as embedded, so its rows exist only under a parent row; the
        // counts 3 and 0 match the three persisted properties added below and no computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmParkingAreaPolygonInfo", true, 3, 0);
        // The final false leaves id optional, which is why the setter and copy code pass a null id
        // through as setNull.
        builder.addPersistedProperty("", "id", RealmFieldType.STRING, false, false, false); // id
        // Required integer column, so it never holds null and getSides can cast its long straight
        // to int.
        builder.addPersistedProperty("", "type", RealmFieldType.INTEGER, false, false, true); // type
        // Single-object link to the polygon type; it holds one target or none.
        builder.addPersistedLinkProperty("", "polygon", RealmFieldType.OBJECT, "KNRealmMapLayerObjectPolygon"); // polygon
        f = builder.build();
    }

    // PolygonRecord columns
    public static final class a_2 extends io.realm.internal.ColumnInfo {

        public long a; // id
        public long b; // type
        public long c; // polygon

        /**
         * super(3) sizes the base info for exactly the three columns looked up by name below; a
         * missing name in the schema fails here, not at first access.
         */
        public a_2(OsSchemaInfo schemaInfo) { super(3); OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmParkingAreaPolygonInfo");
            // id
            a = addColumnDetails("id", "id", objectSchemaInfo);
            // type
            b = addColumnDetails("type", "type", objectSchemaInfo);
            // polygon
            c = addColumnDetails("polygon", "polygon", objectSchemaInfo);
        }

        /**
         * Returns a new a_2 built from this one with the given mutability.
         */
        @Override public final io.realm.internal.ColumnInfo copy(boolean mutable) { return new a_2(this, mutable); }

        /**
         * Copies the three keys from rci into rci1; both must be a_2 instances, or the casts throw
         * ClassCastException.
         */
        @Override public final void copy(io.realm.internal.ColumnInfo rci, io.realm.internal.ColumnInfo rci1) {
            final p4_2.a_2 in = (p4_2.a_2) rci;
            final p4_2.a_2 ain = (p4_2.a_2) rci1;
            ain.a = in.a;
            ain.b = in.b;
            ain.c = in.c;
        }

        /**
         * The base constructor copies its own state first, then copy(rci, this) fills a, b and c,
         * so the new info carries the same keys.
         */
        public a_2(io.realm.internal.ColumnInfo rci, boolean mutable) {
            super(rci, mutable);
            copy(rci, this);
        }
    }
    // id
    @Override public final String getPolygonId() { e.getRealm$realm().checkIfValid(); return e.getRow$realm().getString(d.a); }
    // type
    @Override public final int getSides() { e.getRealm$realm().checkIfValid(); return (int) e.getRow$realm().getLong(d.b); }
    // polygon
    @Override public final Polygon getPolygon() { e.getRealm$realm().checkIfValid();
        // An empty link returns null here, so the lookup below only runs for a set link.
        if (e.getRow$realm().isNullLink(d.c)) return null;
        // Resolves the linked key to a Polygon proxy in this proxy's Realm, with no default-value
        // acceptance and no excluded fields.
        return e.getRealm$realm().get(Polygon.class, e.getRow$realm().getLink(d.c), false, Collections.<String>emptyList());
    }

    /**
     * Two proxies are equal only if they share a class, Realm path, frozen state, Realm version,
     * ProxyIdentity name and object key. An unmanaged PolygonRecord has a different class, so it
     * never equals a proxy.
     */
    @Override public final boolean equals(Object realmPolygonRecord) {
        if (this == realmPolygonRecord) return true;
        if (realmPolygonRecord != null) {
            Class<?> thisClass = getClass();
            Class<?> recordClass = realmPolygonRecord.getClass();
            if (thisClass == recordClass) {
                p4_2 realmPolygon = (p4_2) realmPolygonRecord;
                BaseRealm realmPolygonRecordRealm = this.e.getRealm$realm();
                BaseRealm polygonRecordRealmRealm = realmPolygon.e.getRealm$realm();
                String path = realmPolygonRecordRealm.getPath();
                String recordPath = polygonRecordRealmRealm.getPath();
                // Null-safe comparison: two null paths match, and one null path never matches a
                // non-null one.
                if (path == null ? recordPath != null : !path.equals(recordPath)) return false;
                if (realmPolygonRecordRealm.isFrozen() != polygonRecordRealmRealm.isFrozen()) return false;
                OsSharedRealm sharedRealm = realmPolygonRecordRealm.sharedRealm;
                OsSharedRealm sareedRealm = polygonRecordRealmRealm.sharedRealm;
                // Objects read at different Realm versions are unequal even when they point at the
                // same row.
                if (!sharedRealm.getVersionID().equals(sareedRealm.getVersionID())) return false;
                String thisName = ProxyIdentity.name(this.e);
                String recordName = ProxyIdentity.name(realmPolygon.e);
                if (thisName == null ? recordName != null : !thisName.equals(recordName)) return false;
                // With every other check passed, identity comes down to the row's object key.
                return this.e.getRow$realm().getObjectKey() == realmPolygon.e.getRow$realm()
                        .getObjectKey();
            }
        }
        return false;
    }

    /**
     * Hashes the path, ProxyIdentity name and object key, the same values equals compares, so
     * equal proxies get equal hash codes.
     */
    @Override public final int hashCode() {
        String realmName = e.getRealm$realm().getPath();
        String className = ProxyIdentity.name(e);
        long rowIndex = e.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((className != null) ? className.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR of its halves; for key 0x100000002 the halves
        // are 1 and 2, so this term adds 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Binds this proxy to the Realm, row, column info and default-value settings in the
     * thread-local context, which the copy code sets just before new p4_2() and clears just after.
     */
    @Override @SuppressWarnings("cast") public final void realm$injectObjectContext() {
        if (e != null) return;
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cast assumes the context currently holds this type's column info.
        d = (a_2) objectContext.getColumnInfo();
        e = new ProxyState<PolygonRecord>((p4_2) this);
        e.setRealm$realm(objectContext.getRealm());
        e.setRow$realm(objectContext.getRow());
        e.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        e.setExcludeFields$realm(objectContext.getExcludeFields());
    }

    /**
     * Hands e to library code that needs the Realm and row behind this object.
     */
    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return e;
    }

    @Override public final String toString() {
        // A deleted or closed-over row prints as "Invalid object" instead of throwing from the
        // getters.
        if (!RealmObject.isValid(this)) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("KNRealmParkingAreaPolygonInfo = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getPolygonId() != null ? getPolygonId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getSides());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{polygon:");
        // The link is shown only as set or null, never expanded into the polygon's fields.
        stringBuilder.append(getPolygon() != null ? "KNRealmMapLayerObjectPolygon" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Marks construction finished, after which setters take the checked path. e must already be
     * bound here, or this line throws NullPointerException.
     */
    public p4_2() { e.setConstructionFinished(); }

    // id
    @Override public final void setPolygonId(String record) {
        // During construction, writes go through the table with the default flag set, and they are
        // dropped entirely when the context does not accept default values.
        if (e.isUnderConstruction()) {
            if (!e.getAcceptDefaultValue$realm()) return;
            final Row row = e.getRow$realm();
            if (record == null) {
                // A null id is stored as a null cell, which the optional id column allows.
                row.getTable().setNull(d.a, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(d.a, row.getObjectKey(), record, true);
            return;
        }
        // After construction, each write first checks that the Realm is still valid.
        e.getRealm$realm().checkIfValid();
        if (record == null) {
            e.getRow$realm().setNull(d.a);
            return;
        }
        e.getRow$realm().setString(d.a, record);
    }

    // type
    @Override public final void setSides(int sides) {
        // Same construction split as setPolygonId, with no null case because the column is
        // required.
        if (e.isUnderConstruction()) {
            if (!e.getAcceptDefaultValue$realm()) return;
            final Row row = e.getRow$realm();
            row.getTable().setLong(d.b, row.getObjectKey(), sides, true);
            return;
        }
        e.getRealm$realm().checkIfValid();
        e.getRow$realm().setLong(d.b, sides);
    }

    // polygon
    @Override public final void setPolygon(Polygon polygon) {
        // Cast to Realm because createEmbeddedObject is called on it below.
        Realm thisRealm = (Realm) e.getRealm$realm();
        if (e.isUnderConstruction()) {
            if (!e.getAcceptDefaultValue$realm()) return;
            // A polygon listed in the excluded fields is left untouched during construction.
            if (e.getExcludeFields$realm().contains("polygon")) return;
            // An unmanaged polygon is copied into a new embedded object under this row's polygon
            // field, using a fresh cache and no flags, and the managed copy then stands in for the
            // argument.
            if (polygon != null && !RealmObject.isManaged(polygon)) {
                Polygon proxyObject = thisRealm.createEmbeddedObject(Polygon.class, this, "polygon");
                Map<RealmModel, RealmObjectProxy> cache = new HashMap<RealmModel, RealmObjectProxy>();
                Set<ImportFlag> flags = Collections.emptySet();
                h4_2.a(thisRealm, polygon, proxyObject, cache, flags);
                polygon = proxyObject;
            }
            final Row row = e.getRow$realm();
            if (polygon == null) row.nullifyLink(d.c);
            else {
                // Checks the managed polygon against this proxy's state before its object key is
                // linked.
                e.checkValidObject(polygon);
                row.getTable().setLink(d.c, row.getObjectKey(), ProxyCopyUtils.objectKey((RealmObjectProxy) polygon), true);
            }
            return;
        }
        e.getRealm$realm().checkIfValid();
        // After construction a non-null polygon is never linked as given: a new embedded object is
        // always created in the field and passed to h4_2.a with the argument.
        if (polygon == null) e.getRow$realm().nullifyLink(d.c);
        else {
            // Only a managed argument is checked; an unmanaged one skips straight to the new
            // embedded object.
            if (RealmObject.isManaged(polygon)) e.checkValidObject(polygon);
            Polygon proxyObject = thisRealm.createEmbeddedObject(Polygon.class, this, "polygon");
            Map<RealmModel, RealmObjectProxy> cache = new HashMap<RealmModel, RealmObjectProxy>();
            Set<ImportFlag> flags = Collections.emptySet();
            h4_2.a(thisRealm, polygon, proxyObject, cache, flags);
        }
    }

    // copies the object into the realm, reusing cached copies
    public static PolygonRecord a(Realm realm, p4_2.a_2 db, PolygonRecord pr, Map cache, Set flags) {
        // An unfrozen proxy from a Realm on another thread is rejected. One from a Realm on this
        // thread with the same path is returned unchanged, and anything else falls through to a
        // full copy.
        if ((pr instanceof RealmObjectProxy) && !RealmObject.isFrozen(pr)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) pr;
            ProxyState realmObjectProxyState = realmObjectProxy.realmGet$proxyState();
            BaseRealm realm2 =  realmObjectProxyState.getRealm$realm();
            if (realm2 != null) {
                BaseRealm ibRealm = realm2;
                if (ibRealm.threadId != realm.threadId) throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                if (ibRealm.getPath().equals(realm.getPath())) return pr;
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A record already copied in this pass returns its existing proxy, so repeated references
        // map to a single copy.
        RealmObjectProxy realmObject = (RealmObjectProxy) cache.get(pr);
        if (realmObject != null) return (PolygonRecord) realmObject;
        RealmObjectProxy proxy = (RealmObjectProxy) cache.get(pr);
        if (proxy != null) return (PolygonRecord) proxy;
        else {
            // The row is built with the scalar fields only. The polygon is filled after the proxy
            // exists, because an embedded child needs a parent row to be created in.
            Table table = realm.getTable(PolygonRecord.class);
            OsObjectBuilder b = new OsObjectBuilder(table, flags);
            b.addString(db.a, pr.getPolygonId()); // id
            b.addInteger(db.b, pr.getSides()); // type
            UncheckedRow row = b.createNewObject();
            objectContext = BaseRealm.objectContext.get();
            // The context must hold the new row and column info while new p4_2() runs, and it is
            // cleared straight after so a later construction cannot pick it up.
            objectContext.set(realm, row, realm.getSchema().getColumnInfo(PolygonRecord.class), false, Collections.<String>emptyList());
            p4_2 recordProxy = new p4_2();
            objectContext.clear();
            // Cached before the polygon is copied, so lookups made during that copy already find
            // this record.
            cache.put(pr, recordProxy);
            Polygon polygon = pr.getPolygon(); // polygon
            // Runs as a finished proxy, so a null polygon just clears the link.
            if (polygon == null) recordProxy.setPolygon(null);
            else {
                Polygon cachePolygon = (Polygon) cache.get(polygon);
                // A polygon already in the cache was copied under another parent, and an embedded
                // object may have only one, so the copy stops with IllegalArgumentException.
                if (cachePolygon != null) throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachepolygon" + ".toString()");
                else {
                    // Creates the embedded row inside the new record's polygon column and returns
                    // its key, which is then opened as an unchecked row of the polygon table.
                    long objKey = recordProxy.e.getRow$realm().createEmbeddedObject(db.c, RealmFieldType.OBJECT);
                    Table stateTable = realm.getTable(Polygon.class);
                    UncheckedRow stateRow = stateTable.getUncheckedRow(objKey);
                    OsObjectSchemaInfo newSchemaInfo = h4_2.h;
                    objectContext = BaseRealm.objectContext.get();
                    objectContext.set(realm, stateRow, realm.getSchema().getColumnInfo(Polygon.class), false, Collections.<String>emptyList());
                    h4_2 embeddedProxy = new h4_2();
                    objectContext.clear();
                    // Cached before h4_2.a runs, so a second parent pointing at the same polygon
                    // hits the check above.
                    cache.put(polygon, embeddedProxy);
                    h4_2.a(realm, polygon, embeddedProxy, cache, flags);
                }
            }
            return recordProxy;
        }
    }

    // unmanaged copy down to maxDepth
    public static PolygonRecord a(PolygonRecord record, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        PolygonRecord pr;
        // Null input, or a depth past the limit, gives null; with currentDepth 2 and maxDepth 1
        // nothing is copied.
        if (currentDepth > maxDepth || record == null) return null;
        CacheData<RealmModel> cacheData = cache.get(record);
        if (cacheData == null) {
            pr = new PolygonRecord();
            cache.put(record, new CacheData<RealmModel>(currentDepth, pr));
        } else {
            // A copy cached at the same or a shallower depth is reused as is. One cached deeper is
            // refilled from here, since a shallower start can reach more levels; for example,
            // cached at 3 and revisited at 1, it is refilled and minDepth becomes 1.
            if (currentDepth >= cacheData.minDepth) return (PolygonRecord) cacheData.object;
            pr = (PolygonRecord) cacheData.object;
            cacheData.minDepth = currentDepth;
        }
        // record must be a managed proxy, or this cast throws ClassCastException.
        Realm realm = (Realm) ((RealmObjectProxy) record).realmGet$proxyState().getRealm$realm();
        pr.setPolygonId(record.getPolygonId()); // id
        pr.setSides(record.getSides()); // type
        // The child is copied one level deeper, so the depth limit caps how far links are
        // followed.
        pr.setPolygon(h4_2.a(record.getPolygon(), currentDepth + 1, maxDepth, cache)); // polygon
        return pr;
    }

    // writes the source's fields into the existing embedded object
    public static void a(Realm realm, PolygonRecord source, PolygonRecord clone, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Fills an existing embedded clone from source. Scalars, or a null link, go into the
        // builder; a non-null polygon gets a new embedded row under clone; the builder is applied
        // to clone's row last.
        p4_2.a_2 db = (p4_2.a_2) realm.getSchema().getColumnInfo(PolygonRecord.class);
        Table stateTable = realm.getTable(PolygonRecord.class);
        OsObjectBuilder b = new OsObjectBuilder(stateTable, flags);
        b.addString(db.a, source.getPolygonId());
        b.addInteger(db.b, source.getSides());
        Polygon polygon = source.getPolygon(); // polygon
        if (polygon == null) b.addNull(db.c);
        else {
            Polygon cachePolygon = (Polygon) cache.get(polygon);
            // Same single-parent rule as in the copy above: a polygon already cached cannot be
            // copied under a second parent.
            if (cachePolygon != null) throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachepolygon.toString()");

            // The child row is created under clone's row, so it belongs to the object being
            // updated.
            long objKey = ((RealmObjectProxy) clone).realmGet$proxyState().getRow$realm().createEmbeddedObject(db.c, RealmFieldType.OBJECT);
            Table stateTable2 = realm.getTable(Polygon.class);
            UncheckedRow stateRow = (UncheckedRow) stateTable2.getUncheckedRow(objKey);
            OsObjectSchemaInfo newSchemaInfo = h4_2.h;
            BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
            objectContext.set(realm, stateRow, realm.getSchema().getColumnInfo(Polygon.class), false, Collections.<String>emptyList());
            h4_2 embeddedProxy = new h4_2();
            objectContext.clear();
            // Cached before h4_2.a runs, so repeated polygons are caught during the nested copy.
            cache.put(polygon, embeddedProxy);
            h4_2.a(realm, polygon, embeddedProxy, cache, flags);
        }
        // Applied after any child row exists, writing the collected scalar values onto clone's
        // row.
        b.updateExistingEmbeddedObject((RealmObjectProxy) clone);
    }

}
