/*
 * Binds Tile objects to rows of the KNRealmAlroLinGeometry table and moves their data between Java
 * objects, JSON and the database. The static schema block and the nested column-info class fix the
 * five columns and their keys. Each instance then reads and writes its row through proxyState,
 * which realm$injectObjectContext fills from the thread's object context. The static helpers copy
 * or insert whole object graphs: the scalar columns go straight to the row, while the single mbr
 * object and each element of layers are created as embedded children of that row. A cache map
 * shared through each call records every object already written, both to return earlier copies and
 * to reject an embedded object that would gain a second parent.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import app.geo5.IntRangeBounds;
import codec.JsonBytes;
import app.map.model.Tile;
import app.model2.Session;
import layer.SubLayer;
import symbol.GroundSymbol;
import support.EmbeddedObjectMessages;
import support.JsonErrors;
import support.ListAppender;
import support.ListElementUpdater;
import support.ObjectBuilderUtils;
import support.ProxyCopyUtils;
import support.TableNames;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy that backs Tile with a row of table KNRealmAlroLinGeometry. Accessor names differ from
 * column names: Index is id, Revision is version, Mesh is mbr, and Layers is layers.
 */
public final class KNRealmAlroLinGeometryRealmProxy extends Tile
    implements RealmObjectProxy {

    /**
     * Column keys of the KNRealmAlroLinGeometry table.
     */
    public static final class KNRealmAlroLinGeometryColumnInfo extends ColumnInfo {
        /**
         * Column key of id, the primary key; getIndex reads it and the lookups of an existing row
         * below search it.
         */
        public long idIndex;
        /**
         * Column key of version, read and written by getRevision and setRevision.
         */
        public long versionIndex;
        /**
         * Column key of the nullable md5 string.
         */
        public long md5Index;
        /**
         * Column key of the mbr link, which always points at an embedded child row.
         */
        public long mbrIndex;
        /**
         * Column key of the layers list of embedded children.
         */
        public long layersIndex;

        /**
         * Resolves the five column keys by name in the schema passed in; each addColumnDetails
         * call is given the same name twice.
         */
        public KNRealmAlroLinGeometryColumnInfo(OsSchemaInfo schemaInfo) {
            // The count 5 matches the five addColumnDetails calls that follow.
            super(5);
            // The keys are taken from the schemaInfo argument rather than from the static
            // schemaInfo field below.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmAlroLinGeometry");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.versionIndex = addColumnDetails("version", "version", objectSchemaInfo);
            this.md5Index = addColumnDetails("md5", "md5", objectSchemaInfo);
            this.mbrIndex = addColumnDetails("mbr", "mbr", objectSchemaInfo);
            this.layersIndex = addColumnDetails("layers", "layers", objectSchemaInfo);
        }

        /**
         * Duplicates another column-info object: mutable goes to the base class, and copy(src,
         * this) then fills the five key fields.
         */
        public KNRealmAlroLinGeometryColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new KNRealmAlroLinGeometryColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts throw ClassCastException if either argument is a different ColumnInfo
            // subclass.
            final KNRealmAlroLinGeometryColumnInfo src = (KNRealmAlroLinGeometryColumnInfo) rawSrc;
            final KNRealmAlroLinGeometryColumnInfo dst = (KNRealmAlroLinGeometryColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.versionIndex = src.versionIndex;
            dst.md5Index = src.md5Index;
            dst.mbrIndex = src.mbrIndex;
            dst.layersIndex = src.layersIndex;
        }
    }

    /**
     * Assigned once by the static block below; being final, every reader sees the same schema
     * object.
     */
    public static final OsObjectSchemaInfo schemaInfo;

    // Schema of the KNRealmAlroLinGeometry class.
    static {
        // Defines the KNRealmAlroLinGeometry table: not embedded, with five persisted properties
        // and no computed ones.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmAlroLinGeometry", false, 5, 0);
        // The three flags after the type mark primary key, indexed and required, so id is a
        // required primary key.
        builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
        // version is required but not a key, so it can never hold null; both JSON readers reject a
        // null version for that reason.
        builder.addPersistedProperty("", "version", RealmFieldType.INTEGER, false, false, true);
        // md5 is the only nullable scalar column, which is why setMd5 and the insert helpers have
        // a null branch.
        builder.addPersistedProperty("", "md5", RealmFieldType.STRING, false, false, false);
        // mbr links to a single KNRealmMBR row; the copy helpers below create that row as an
        // embedded child of this one.
        builder.addPersistedLinkProperty("", "mbr", RealmFieldType.OBJECT, "KNRealmMBR");
        // layers is a list of links to KNRealmMapLayerGeometry rows, filled with embedded children
        // in the same way.
        builder.addPersistedLinkProperty("", "layers", RealmFieldType.LIST, "KNRealmMapLayerGeometry");
        schemaInfo = builder.build();
    }

    /**
     * Column keys of the Realm this proxy is bound to; set in realm$injectObjectContext and read
     * by every accessor.
     */
    public KNRealmAlroLinGeometryColumnInfo columnInfo;
    /**
     * Binds this object to its Realm and row and carries the construction flags and exclusion list
     * that the setters consult.
     */
    public ProxyState<Tile> proxyState;
    /**
     * Cached live list returned by getLayers; null until the first call.
     */
    public RealmList<Session> layers3;

    public KNRealmAlroLinGeometryRealmProxy() {
        // Ends the construction phase, so later setter calls validate the Realm and write to the
        // row instead of taking the construction-time branch.
        proxyState.setConstructionFinished();
    }

    @Override
    public final void realm$injectObjectContext() {
        // A non-null state means the proxy is already bound; returning here keeps the first
        // binding.
        if (this.proxyState != null) {
            return;
        }

        // createOrUpdateFromJson and copyOrUpdate set this per-thread context just before
        // constructing a proxy and clear it right after, so it has to be read during construction,
        // before they clear it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (KNRealmAlroLinGeometryColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Tile>(this);
        proxyState.setRealm$realm(context.getRealm());
        // The row given here is the one every accessor reads and writes from now on.
        proxyState.setRow$realm(context.getRow());
        // copyOrUpdate and the update path of createOrUpdateFromJson set false here with an empty
        // exclusion list, so a proxy bound there ignores construction-time setter calls.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    @SuppressWarnings("cast")
    public final int getIndex() {
        // checkIfValid throws if the Realm is closed or used from the wrong thread, before the row
        // is touched.
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a 64-bit integer and the cast keeps only its low 32 bits, so a stored
        // 4294967298 reads back as 2.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public final void setIndex(int value) {
        // During construction the call is ignored; the key is supplied when the row is created,
        // through createObjectInternal or createRowWithPrimaryKey below.
        if (proxyState.isUnderConstruction()) {
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // After construction the key is fixed; the validity check runs first, so a closed Realm
        // reports that error instead.
        throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public final int getRevision() {
        proxyState.getRealm$realm().checkIfValid();
        // Same 64-bit to int narrowing as getIndex.
        return (int) proxyState.getRow$realm().getLong(columnInfo.versionIndex);
    }

    @Override
    public final void setRevision(int value) {
        // Construction-time branch: the value is written only if the context accepts default
        // values.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Writes through the table using the row's object key, passing true as the
            // default-value flag.
            row.getTable().setLong(columnInfo.versionIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Outside construction this is a plain row write, which needs an open write transaction.
        proxyState.getRow$realm().setLong(columnInfo.versionIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public final String getMd5() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when the column holds null, since md5 is nullable.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.md5Index);
    }

    @Override
    public final void setMd5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // A null value is written with setNull rather than setString; both calls pass true as
            // the default-value flag.
            if (value == null) {
                row.getTable().setNull(columnInfo.md5Index, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.md5Index, row.getObjectKey(), value, true);
            return;
        }

        // After construction, a closed Realm or a call from the wrong thread fails here before the
        // write.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.md5Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.md5Index, value);
    }

    @Override
    @SuppressWarnings("cast")
    public final IntRangeBounds getMesh() {
        proxyState.getRealm$realm().checkIfValid();
        // A null link means there is no mbr object. Otherwise the linked row's key is read and
        // wrapped as a managed IntRangeBounds of the same Realm.
        if (proxyState.getRow$realm().isNullLink(columnInfo.mbrIndex)) {
            return null;
        }
        // The false and the empty list mean the returned object accepts no default values and
        // excludes no fields.
        return (IntRangeBounds) proxyState.getRealm$realm().get(IntRangeBounds.class, proxyState.getRow$realm().getLink(columnInfo.mbrIndex), false, Collections.<String>emptyList());
    }

    @Override
    public final void setMesh(IntRangeBounds value) {
        // Get the realm to ensure that correct Realm instance is used.
        Realm realm = (Realm) proxyState.getRealm$realm();
        // During construction the value is stored only if defaults are accepted and mbr is not
        // excluded. createOrUpdateFromJson puts mbr in the list it passes to createObjectInternal
        // when the JSON has that key.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("mbr")) {
                return;
            }
            // An unmanaged value cannot be linked directly. A new embedded object is created with
            // this proxy as parent under mbr, the value's fields are copied into it, and the
            // managed copy replaces value.
            if (value != null && !RealmObject.isManaged(value)) {
                IntRangeBounds proxyObject = realm.createEmbeddedObject(IntRangeBounds.class, this, "mbr");
                KNRealmMBRRealmProxy.updateEmbeddedObject(realm, value, proxyObject, new HashMap<>(), Collections.EMPTY_SET);
                value = proxyObject;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mbrIndex);
                return;
            }
            // checkValidObject rejects a managed value from another Realm before its object key is
            // written into the link.
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.mbrIndex, row.getObjectKey(), ProxyCopyUtils.objectKey((RealmObjectProxy) value), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Outside construction, a null value removes the link to the embedded object.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mbrIndex);
            return;
        }
        // An unmanaged value needs no check; a managed one must belong to this Realm.
        if (RealmObject.isManaged(value)) {
            proxyState.checkValidObject(value);
        }
        // Either way a fresh embedded object is created under mbr and the value's fields are
        // copied into it, so the caller's object itself is not linked. Passing the mesh of another
        // Tile copies its data rather than sharing it.
        KNRealmMBRRealmProxy.updateEmbeddedObject(realm, value, realm.createEmbeddedObject(IntRangeBounds.class, this, "mbr"), new HashMap<>(), Collections.EMPTY_SET);
    }

    @Override
    @SuppressWarnings("cast")
    public final RealmList<Session> getLayers() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (layers3 != null) {
            return layers3;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.layersIndex);
            // The list is a live view of the row's column, so one instance can be kept and
            // returned on every later call.
            layers3 = new RealmList<Session>(Session.class, osList, proxyState.getRealm$realm());
            return layers3;
        }
    }

    @Override
    public final void setLayers(RealmList<Session> value) {
        // Construction-time branch: it returns early unless defaults are accepted and layers is
        // not excluded, then falls through to the shared write below.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("layers")) {
                return;
            }
            // Unmanaged elements are copied into the Realm first.
            if (value != null && !value.isManaged()) {
                // Copies each unmanaged element in with copyToRealm and keeps null and managed
                // elements as they are. It builds a new list, so the caller's list is not
                // modified.
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Session> original = value;
                value = new RealmList<Session>();
                // Positions are kept: element i of the new list comes from element i of the
                // original.
                for (Session item : original) {
                    if (item == null || RealmObject.isManaged((RealmModel) item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Reached both after construction and from the construction branch above, once its
        // elements are managed.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.layersIndex);
        // With equal lengths each slot is overwritten in place; otherwise the list is emptied and
        // rebuilt. For example, 3 stored links and a 2-element value take the second path:
        // removeAll, then two appends.
        if (value != null && value.size() == osList.size()) {
            // Equal lengths: each element is set in place.
            int objects = value.size();
            Session linkedObject;
            // The body fetches and validates element i. The update expression then writes it at
            // slot i, and the loop continues from the index ListElementUpdater.set returns, so
            // each element is validated before it is written.
            for (int i = 0; i < objects; i = ListElementUpdater.set((RealmObjectProxy) linkedObject, osList, i, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        } else {
            // A null value therefore leaves the list empty rather than keeping the old links.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            Session linkedObject;
            // Same pattern as above: each element is appended after it passes checkValidObject,
            // and the next index comes from ListAppender.add.
            for (int i = 0; i < objects; i = ListAppender.add((RealmObjectProxy) linkedObject, osList, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only another instance of this exact proxy class can be equal; a plain Tile returns false
        // even when it has the same content.
        if (o == null || KNRealmAlroLinGeometryRealmProxy.class != o.getClass()) {
            return false;
        }
        KNRealmAlroLinGeometryRealmProxy other = (KNRealmAlroLinGeometryRealmProxy) o;
        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = other.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Paths are compared null-safely, so two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            return false;
        }
        // A frozen object and a live object of the same row are not equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Objects read at different data versions of the same file are not equal, for example the
        // same row before and after a commit.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        // Table names come from TableNames.of for each side and are compared null-safely, like the
        // paths.
        String tableName = TableNames.of(proxyState);
        String otherTableName = TableNames.of(other.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }
        // Last comes row identity: the same object key in the same table, file, frozen state and
        // version.
        return proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
    }

    @Override
    public final int hashCode() {
        // Hashes the path, table name and object key, which equals also compares, so equal objects
        // hash the same. With a null path, a null table name and key 5: 17*31=527, 527*31=16337,
        // 16337*31+5=506452.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = TableNames.of(proxyState);
        long objKey = proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR of its halves; key 0x100000002 gives 1 XOR 2 =
        // 3.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        // An invalid object gets a fixed text, so the accessors below are never called on it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // mbr appears only as a type name or null, and layers only by element count. Id 7, version
        // 2, no md5, no mbr and three layers give KNRealmAlroLinGeometry =
        // proxy[{id:7},{version:2},{md5:null},{mbr:null},{layers:RealmList<KNRealmMapLayerGeometry>[3]}].
        return new StringBuilder("KNRealmAlroLinGeometry = proxy[{id:").append(getIndex()).append("},{version:").append(getRevision())
                .append("},{md5:").append(getMd5() != null ? getMd5() : "null").append("},{mbr:")
                .append(getMesh() != null ? "KNRealmMBR" : "null").append("},{layers:RealmList<KNRealmMapLayerGeometry>[")
                .append(getLayers().size()).append("]}]").toString();
    }

    /**
     * Writes object into realm and returns the row's object key, creating the row for its id or
     * overwriting the existing one. cache maps each written object to its key and is passed on to
     * the nested inserters for mbr and layers.
     */
    public static long insertOrUpdate(Realm realm, Tile object, Map<RealmModel, Long> cache) {
        // A live object already managed by this same Realm file is not copied: its own key is
        // returned and nothing is written. Frozen objects and objects of another file fall through
        // and are copied by value.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ProxyCopyUtils.objectKey((RealmObjectProxy) object);
        }
        // Table, native pointer and column keys are looked up once per call from this Realm's
        // schema.
        Table table = realm.getTable(Tile.class);
        long tableNativePtr = table.getNativePtr();
        KNRealmAlroLinGeometryColumnInfo columnInfo = (KNRealmAlroLinGeometryColumnInfo) realm.getSchema().getColumnInfo(Tile.class);
        long idIndex = columnInfo.idIndex;
        Integer primaryKeyValue = object.getIndex();
        long obj_key = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            obj_key = Table.nativeFindFirstInt(tableNativePtr, idIndex, object.getIndex());
        }
        // With no row for this id yet, a new row is created with the key set at creation.
        if (obj_key == Table.NO_MATCH) {
            obj_key = OsObject.createRowWithPrimaryKey(table, idIndex, object.getIndex());
        }
        // Recorded before any column is written; insertAll checks this map to skip objects it has
        // already handled.
        cache.put(object, obj_key);
        // Marshalling insert for versionIndex
        Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, obj_key, object.getRevision(), false);
        // Marshalling insert for md5Index
        String md5TmpValue = object.getMd5();
        // A null md5 is written explicitly, so an updated row does not keep an earlier value;
        // false marks these as ordinary writes, not default values.
        if (md5TmpValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5Index, obj_key, md5TmpValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.md5Index, obj_key, false);
        }
        // Marshalling insert for mbrIndex
        IntRangeBounds meshObj = object.getMesh();
        if (meshObj != null) {
            Long cachemesh = cache.get(meshObj);
            // An embedded object may have only one parent, so finding the mesh in the cache means
            // it was already written elsewhere, and that earlier key is reported. Otherwise
            // KNRealmMBRRealmProxy writes it as a child of this row's mbr column.
            if (cachemesh == null) {
                KNRealmMBRRealmProxy.insertOrUpdate((Realm) realm, (Table) table, (long) columnInfo.mbrIndex, (long) obj_key, (IntRangeBounds) meshObj, cache);
            } else {
                throw new IllegalArgumentException(EmbeddedObjectMessages.withKey(cachemesh, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }
        } else {
            // No mesh clears any existing link, again so an update keeps no old data.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mbrIndex, obj_key);
        }

        // Marshalling insert for layersIndex
        OsList layersOsList = new OsList(table.getUncheckedRow(obj_key), columnInfo.layersIndex);
        RealmList<Session> layersList = object.getLayers();
        // The stored list is emptied first, even when the object's list is null, so the row ends
        // up holding only the object's elements.
        layersOsList.removeAll();

        if (layersList != null) {
            // Each element is written by MapLayerGeometryRealmProxy as an embedded child under
            // this row's layers column; an element already in the cache throws, as for mbr.
            for (Session linkedModelItem : layersList) {
                Long cacheItemIndexlayers = cache.get(linkedModelItem);
                if (cacheItemIndexlayers == null) {
                    MapLayerGeometryRealmProxy.insertOrUpdate((Realm) realm, (Table) table, (long) columnInfo.layersIndex, (long) obj_key, (Session) linkedModelItem, cache);
                } else {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.withKey(cacheItemIndexlayers, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
            }
        }
        return obj_key;
    }

    /**
     * Runs the insertOrUpdate steps for each element of objects, with one cache shared across all
     * of them. Nothing is returned; the keys end up in cache.
     */
    public static void insertAll(Realm realm, Iterator objects, HashMap cache) {
        // Table, pointer and column keys are looked up once for the whole batch.
        Table table = realm.getTable(Tile.class);
        long tableNativePtr = table.getNativePtr();
        KNRealmAlroLinGeometryColumnInfo columnInfo = (KNRealmAlroLinGeometryColumnInfo) realm.getSchema().getColumnInfo(Tile.class);
        long idIndex = columnInfo.idIndex;
        Tile object = null;
        while (objects.hasNext()) {
            object = (Tile) objects.next();
            // An object already in the cache, such as one listed twice, is skipped, so its row is
            // written only once.
            if(!cache.containsKey(object)) {
                // A live proxy of this Realm file only has its existing key recorded.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                // From here the steps match insertOrUpdate for a single object.
                Integer primaryKeyValue = object.getIndex();
                long obj_key = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    obj_key = Table.nativeFindFirstInt(tableNativePtr, idIndex, object.getIndex());
                }
                if (obj_key == Table.NO_MATCH) {
                    obj_key = OsObject.createRowWithPrimaryKey(table, idIndex, object.getIndex());
                }
                cache.put(object, obj_key);
                // Marshalling insert for versionIndex
                Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, obj_key, object.getRevision(), false);
                // Marshalling insert for md5Index
                String md5TmpValue = object.getMd5();
                if (md5TmpValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.md5Index, obj_key, md5TmpValue, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.md5Index, obj_key, false);
                }
                // Marshalling insert for mbrIndex
                IntRangeBounds meshObj = object.getMesh();
                if (meshObj != null) {
                    // The raw HashMap makes a cast necessary when reading a cached key.
                    Long cachemesh = (Long) cache.get(meshObj);
                    if (cachemesh == null) {
                        KNRealmMBRRealmProxy.insertOrUpdate((Realm) realm, (Table) table, (long) columnInfo.mbrIndex, (long) obj_key, (IntRangeBounds) meshObj, cache);
                    } else {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.withKey(cachemesh, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.mbrIndex, obj_key);
                }

                // Marshalling insert for layersIndex
                OsList layersOsList = new OsList(table.getUncheckedRow(obj_key), columnInfo.layersIndex);
                RealmList<Session> layersList = object.getLayers();
                layersOsList.removeAll();

                if (layersList != null) {
                    for (Session linkedModelItem : layersList) {
                        Long cacheItemIndexlayers = (Long) cache.get(linkedModelItem);
                        if (cacheItemIndexlayers == null) {
                            MapLayerGeometryRealmProxy.insertOrUpdate((Realm) realm, (Table) table, (long) columnInfo.layersIndex, (long) obj_key, (Session) linkedModelItem, cache);
                        } else {
                            throw new IllegalArgumentException(EmbeddedObjectMessages.withKey(cacheItemIndexlayers, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds or updates a managed object from a parsed JSON object. With update true, an existing
     * row with the JSON's id is reused; otherwise, or if none matches, a new row is created. Only
     * keys present in the JSON are applied, so absent keys leave the row's values unchanged.
     */
    public static KNRealmAlroLinGeometryRealmProxy createOrUpdateFromJson(Realm realm, JSONObject json, boolean update) throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(2);
        KNRealmAlroLinGeometryRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(Tile.class);
            long pkColumnIndex = ((KNRealmAlroLinGeometryColumnInfo) realm.getSchema().getColumnInfo(Tile.class)).idIndex;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is absent, so a missing id skips the
            // lookup and ends in the exception below.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Binds a new proxy to the found row through the thread's object context. The
                    // finally clears the context even if construction throws, so later
                    // constructions on this thread do not pick up this row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Tile.class), false, Collections.<String> emptyList());
                    obj = new io.realm.KNRealmAlroLinGeometryRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }

        if (obj == null) {
            // Keys present in the JSON are listed as excluded fields for createObjectInternal;
            // their values are set from the JSON further down.
            if (json.has("mbr")) {
                excludeFields.add("mbr");
            }
            if (json.has("layers")) {
                excludeFields.add("layers");
            }
            // An explicit null id is passed on as a null key, while a missing id key throws.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.KNRealmAlroLinGeometryRealmProxy) realm.createObjectInternal(Tile.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.KNRealmAlroLinGeometryRealmProxy) realm.createObjectInternal(Tile.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // version is required, so an explicit null throws, while a missing key leaves the current
        // value.
        if (json.has("version")) {
            if (json.isNull("version")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'version' to null.");
            } else {
                obj.setRevision((int) json.getInt("version"));
            }
        }
        if (json.has("md5")) {
            if (json.isNull("md5")) {
                obj.setMd5(null);
            } else {
                obj.setMd5((String) json.getString("md5"));
            }
        }
        // A non-null mbr is built by KNRealmMBRRealmProxy as an embedded child of obj, rather than
        // through setMesh, with update passed along.
        if (json.has("mbr")) {
            if (json.isNull("mbr")) {
                obj.setMesh(null);
            } else {
                KNRealmMBRRealmProxy.createEmbeddedFromJson(realm, obj, "mbr", json.getJSONObject("mbr"), update);
            }
        }
        if (json.has("layers")) {
            if (json.isNull("layers")) {
                obj.setLayers(null);
            } else {
                // Existing elements are removed first, so the list ends up holding only the JSON
                // array's items.
                obj.getLayers().clear();
                JSONArray array = json.getJSONArray("layers");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    OsObjectSchemaInfo layerSchemaInfo = MapLayerGeometryRealmProxy.EXPECTED_OBJECT_SCHEMA_INFO;
                    final List<String> layerExcludeFields = new ArrayList<String>(2);
                    if (item.has("groundSymbols")) {
                        layerExcludeFields.add("groundSymbols");
                    }
                    if (item.has("subLayers")) {
                        layerExcludeFields.add("subLayers");
                    }
                    // Each array item becomes a new embedded Session with obj as its parent under
                    // layers; its fields are then set one by one from the item.
                    Session layerObj = realm.createEmbeddedObject(Session.class, obj, "layers");
                    // layerId and layerType are required ints: an explicit null throws, and a
                    // missing key leaves the value the new object starts with.
                    if (item.has("layerId")) {
                        if (item.isNull("layerId")) {
                            throw new IllegalArgumentException("Trying to set non-nullable field 'layerId' to null.");
                        }
                        layerObj.setLayerId(item.getInt("layerId"));
                    }
                    if (item.has("layerType")) {
                        if (item.isNull("layerType")) {
                            throw new IllegalArgumentException("Trying to set non-nullable field 'layerType' to null.");
                        }
                        layerObj.setLayerType(item.getInt("layerType"));
                    }
                    // groundSymbols: null clears it through the setter; an array replaces the
                    // current elements, each built by GroundSymbolRealmProxy as a child of
                    // layerObj.
                    if (item.has("groundSymbols")) {
                        if (item.isNull("groundSymbols")) {
                            layerObj.setGroundSymbols(null);
                        } else {
                            layerObj.getGroundSymbols().clear();
                            JSONArray groundSymbolsArray = item.getJSONArray("groundSymbols");
                            for (int j = 0; j < groundSymbolsArray.length(); j++) {
                                GroundSymbolRealmProxy.createEmbeddedFromJson(realm, layerObj, groundSymbolsArray.getJSONObject(j));
                            }
                        }
                    }
                    if (item.has("subLayers")) {
                        if (item.isNull("subLayers")) {
                            layerObj.setSubLayers(null);
                        } else {
                            layerObj.getSubLayers().clear();
                            JSONArray subLayersArray = item.getJSONArray("subLayers");
                            for (int j = 0; j < subLayersArray.length(); j++) {
                                JSONObject subLayerJson = subLayersArray.getJSONObject(j);
                                OsObjectSchemaInfo subLayerSchemaInfo = SubLayerRealmProxy.EXPECTED_OBJECT_SCHEMA_INFO;
                                Collections.emptyList();
                                // Each sub-layer item becomes an embedded SubLayer under layerObj.
                                // Each of its seven byte-array fields is set only if its key is
                                // present: to null for a JSON null, otherwise to the string
                                // converted by JsonBytes.stringToBytes.
                                SubLayer subLayer = realm.createEmbeddedObject(SubLayer.class, layerObj, "subLayers");
                                if (subLayerJson.has("vtxArr")) {
                                    if (subLayerJson.isNull("vtxArr")) {
                                        subLayer.setVtxArr(null);
                                    } else {
                                        subLayer.setVtxArr(JsonBytes.stringToBytes(subLayerJson.getString("vtxArr")));
                                    }
                                }
                                if (subLayerJson.has("lineLengthArr")) {
                                    if (subLayerJson.isNull("lineLengthArr")) {
                                        subLayer.setLineLengthArr(null);
                                    } else {
                                        subLayer.setLineLengthArr(JsonBytes.stringToBytes(subLayerJson.getString("lineLengthArr")));
                                    }
                                }
                                if (subLayerJson.has("planeIdcArr")) {
                                    if (subLayerJson.isNull("planeIdcArr")) {
                                        subLayer.setPlaneIdcArr(null);
                                    } else {
                                        subLayer.setPlaneIdcArr(JsonBytes.stringToBytes(subLayerJson.getString("planeIdcArr")));
                                    }
                                }
                                if (subLayerJson.has("lineIdcArr")) {
                                    if (subLayerJson.isNull("lineIdcArr")) {
                                        subLayer.setLineIdcArr(null);
                                    } else {
                                        subLayer.setLineIdcArr(JsonBytes.stringToBytes(subLayerJson.getString("lineIdcArr")));
                                    }
                                }
                                if (subLayerJson.has("wallIdcArr")) {
                                    if (subLayerJson.isNull("wallIdcArr")) {
                                        subLayer.setWallIdcArr(null);
                                    } else {
                                        subLayer.setWallIdcArr(JsonBytes.stringToBytes(subLayerJson.getString("wallIdcArr")));
                                    }
                                }
                                if (subLayerJson.has("polyLineVtxArr")) {
                                    if (subLayerJson.isNull("polyLineVtxArr")) {
                                        subLayer.setPolyLineVtxArr(null);
                                    } else {
                                        subLayer.setPolyLineVtxArr(JsonBytes.stringToBytes(subLayerJson.getString("polyLineVtxArr")));
                                    }
                                }
                                if (subLayerJson.has("polyLineLength")) {
                                    if (subLayerJson.isNull("polyLineLength")) {
                                        subLayer.setPolyLineLength(null);
                                    } else {
                                        subLayer.setPolyLineLength(JsonBytes.stringToBytes(subLayerJson.getString("polyLineLength")));
                                    }
                                }
                            }
                        }
                    }
                    // rectWise is a byte array too; the cast picks the byte[] overload of
                    // setRectWise for the null value.
                    if (item.has("rectWise")) {
                        if (item.isNull("rectWise")) {
                            layerObj.setRectWise((byte[]) null);
                        } else {
                            layerObj.setRectWise(JsonBytes.stringToBytes(item.getString("rectWise")));
                        }
                    }
                }
            }
        }
        // obj is not null here: either a row was found, or the creation branch assigned it or
        // threw.
        return obj;
    }

    /**
     * Streams one JSON object into a new unmanaged Tile, then copies it in with
     * copyToRealmOrUpdate, so an existing row with the same id is updated. Unknown keys are
     * skipped at every level.
     */
    @TargetApi(11)
    public static Tile createFromJsonReader(Realm realm, JsonReader reader) throws IOException {
        // Built unmanaged, so fields are assigned directly and nothing touches the database until
        // the final copy.
        final Tile objImplObject = new Tile();
        reader.beginObject();
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null id throws at once, with the exception built by JsonErrors.create from the
                // reader.
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.create(reader, "Trying to set non-nullable field 'id' to null.");
                } else {
                    // nextInt throws if the token cannot be read as an int.
                    objImplObject.id = reader.nextInt();
                }
                // Remembered so that the check after the object closes can reject JSON without an
                // id; that check waits until the whole object has been consumed.
                jsonHasPrimaryKey = true;
            } else if (name.equals("version")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.create(reader, "Trying to set non-nullable field 'version' to null.");
                } else {
                    objImplObject.version = reader.nextInt();
                }
            } else if (name.equals("md5")) {
                if (reader.peek() == JsonToken.NULL) {
                    // A null token must still be consumed with skipValue, or the following
                    // nextName would fail on it.
                    reader.skipValue();
                    objImplObject.md5 = null;
                } else {
                    objImplObject.md5 = reader.nextString();
                }
            } else if (name.equals("mbr")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objImplObject.mbr = null;
                } else {
                    // KNRealmMBRRealmProxy parses mbr from the current reader position into an
                    // unmanaged object.
                    objImplObject.mbr = KNRealmMBRRealmProxy.createUsingJsonStream(reader);
                }
            } else if (name.equals("layers")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objImplObject.layers = null;
                } else {
                    // Each array element is read into a fresh unmanaged Session. Fields are
                    // matched by name, with the same null rules as in createOrUpdateFromJson.
                    objImplObject.layers = new RealmList<Session>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        OsObjectSchemaInfo layerSchemaInfo = MapLayerGeometryRealmProxy.EXPECTED_OBJECT_SCHEMA_INFO;
                        Session item = new Session();
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String layerField = reader.nextName();
                            if (layerField.equals("layerId")) {
                                if (reader.peek() == JsonToken.NULL) {
                                    throw JsonErrors.create(reader, "Trying to set non-nullable field 'layerId' to null.");
                                }
                                item.layerId = reader.nextInt();
                            } else if (layerField.equals("layerType")) {
                                if (reader.peek() == JsonToken.NULL) {
                                    throw JsonErrors.create(reader, "Trying to set non-nullable field 'layerType' to null.");
                                }
                                item.layerType = reader.nextInt();
                            } else if (layerField.equals("groundSymbols")) {
                                if (reader.peek() == JsonToken.NULL) {
                                    reader.skipValue();
                                    item.groundSymbols = null;
                                } else {
                                    item.groundSymbols = new RealmList<GroundSymbol>();
                                    reader.beginArray();
                                    while (reader.hasNext()) {
                                        // Each ground symbol is parsed by GroundSymbolRealmProxy
                                        // and added in array order.
                                        GroundSymbol groundSymbol = GroundSymbolRealmProxy.createUsingJsonStream(reader);
                                        item.groundSymbols.add(groundSymbol);
                                    }
                                    reader.endArray();
                                }
                            } else if (layerField.equals("subLayers")) {
                                if (reader.peek() == JsonToken.NULL) {
                                    reader.skipValue();
                                    item.subLayers = null;
                                } else {
                                    item.subLayers = new RealmList<SubLayer>();
                                    reader.beginArray();
                                    while (reader.hasNext()) {
                                        OsObjectSchemaInfo subLayerSchemaInfo = SubLayerRealmProxy.EXPECTED_OBJECT_SCHEMA_INFO;
                                        SubLayer subLayer = new SubLayer();
                                        reader.beginObject();
                                        while (reader.hasNext()) {
                                            String subLayerField = reader.nextName();
                                            if (subLayerField.equals("vtxArr")) {
                                                // Every sub-layer byte field follows one pattern: a
                                                // string is converted by JsonBytes.stringToBytes,
                                                // and a null is consumed and stored as null.
                                                if (reader.peek() != JsonToken.NULL) {
                                                    subLayer.vtxArr = JsonBytes.stringToBytes(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                    subLayer.vtxArr = null;
                                                }
                                            } else if (subLayerField.equals("lineLengthArr")) {
                                                if (reader.peek() != JsonToken.NULL) {
                                                    subLayer.lineLengthArr = JsonBytes.stringToBytes(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                    subLayer.lineLengthArr = null;
                                                }
                                            } else if (subLayerField.equals("planeIdcArr")) {
                                                if (reader.peek() != JsonToken.NULL) {
                                                    subLayer.planeIdcArr = JsonBytes.stringToBytes(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                    subLayer.planeIdcArr = null;
                                                }
                                            } else if (subLayerField.equals("lineIdcArr")) {
                                                if (reader.peek() != JsonToken.NULL) {
                                                    subLayer.lineIdcArr = JsonBytes.stringToBytes(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                    subLayer.lineIdcArr = null;
                                                }
                                            } else if (subLayerField.equals("wallIdcArr")) {
                                                if (reader.peek() != JsonToken.NULL) {
                                                    subLayer.wallIdcArr = JsonBytes.stringToBytes(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                    subLayer.wallIdcArr = null;
                                                }
                                            } else if (subLayerField.equals("polyLineVtxArr")) {
                                                if (reader.peek() != JsonToken.NULL) {
                                                    subLayer.polyLineVtxArr = JsonBytes.stringToBytes(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                    subLayer.polyLineVtxArr = null;
                                                }
                                            } else if (subLayerField.equals("polyLineLength")) {
                                                if (reader.peek() != JsonToken.NULL) {
                                                    subLayer.polyLineLength = JsonBytes.stringToBytes(reader.nextString());
                                                } else {
                                                    reader.skipValue();
                                                    subLayer.polyLineLength = null;
                                                }
                                            } else {
                                                // Unrecognised sub-layer keys are consumed and
                                                // ignored.
                                                reader.skipValue();
                                            }
                                        }
                                        reader.endObject();
                                        // Each sub-layer is added once its object has been closed,
                                        // in array order.
                                        item.subLayers.add(subLayer);
                                    }
                                    reader.endArray();
                                }
                            } else if (layerField.equals("rectWise")) {
                                if (reader.peek() != JsonToken.NULL) {
                                    item.rectWise = JsonBytes.stringToBytes(reader.nextString());
                                } else {
                                    reader.skipValue();
                                    item.rectWise = null;
                                }
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        objImplObject.layers.add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown top-level keys are consumed and ignored, together with any nested value
                // they hold.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so all fields have been read; a JSON object holding only
        // version throws here.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The copy inserts the object or updates the row with the same id, and returns the managed
        // object rather than objImplObject.
        return realm.copyToRealmOrUpdate(objImplObject);
    }

    /**
     * Returns a managed Tile with the content of object. With update true an existing row with the
     * same id is overwritten; otherwise a new row is created. cache maps each source object to its
     * managed copy across the whole graph.
     */
    public static Tile copyOrUpdate(Realm realm, KNRealmAlroLinGeometryColumnInfo columnInfo, Tile object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Live managed objects are not copied: one from another thread throws, and one from this
        // same Realm file is returned unchanged. Frozen objects, and objects of another file on
        // this thread, are copied by value.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // threadId compares the threads that own the two Realm instances.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // An object copied earlier in this call tree returns the copy made then.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Tile) cachedRealmObject;
        }
        KNRealmAlroLinGeometryRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(Tile.class);
            long pkColumnIndex = columnInfo.idIndex;
            // With no matching id, update is cleared and the call turns into a plain creation.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getIndex());
            if (rowIndex != Table.NO_MATCH) {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    obj = new io.realm.KNRealmAlroLinGeometryRealmProxy();
                    // Cached before the nested copies, so a later reference to the same source
                    // object returns this proxy.
                    cache.put(object, (RealmObjectProxy) obj);
                } finally {
                    objectContext.clear();
                }
            } else {
                update = false;
            }
        }

        if (update) {
            // Update the existing row in place.
            Table table = realm.getTable(Tile.class);
            // The builder collects scalar values and writes them to the row in
            // updateExistingTopLevelObject at the end; flags are passed on to it.
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addInteger(columnInfo.idIndex, object.getIndex());

            builder.addInteger(columnInfo.versionIndex, object.getRevision());

            builder.addString(columnInfo.md5Index, object.getMd5());

            IntRangeBounds realmGet$mesh = object.getMesh();
            if (realmGet$mesh == null) {
                builder.addNull(columnInfo.mbrIndex);
            } else {
                // A source mesh already in the cache was copied under another parent, and an
                // embedded object may have only one parent, so this throws.
                IntRangeBounds cachemesh = (IntRangeBounds) cache.get(realmGet$mesh);
                if (cachemesh != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachembr.toString()");
                }
                // A fresh embedded row is created directly in the mbr column of the target row,
                // wrapped as a proxy and cached, then filled from the source using the shared
                // cache and flags.
                final long nestedObjectIndexInternal = obj.proxyState.getRow$realm().createEmbeddedObject(columnInfo.mbrIndex, RealmFieldType.OBJECT);
                KNRealmMBRRealmProxy unmanagedCopyInternalEmbedded = KNRealmMBRRealmProxy.newProxyInstance(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(nestedObjectIndexInternal));
                cache.put(realmGet$mesh, unmanagedCopyInternalEmbedded);
                KNRealmMBRRealmProxy.updateEmbeddedObject(realm, realmGet$mesh, unmanagedCopyInternalEmbedded, cache, flags);
            }

            RealmList<Session> layersList = object.getLayers();
            if (layersList != null) {
                RealmList<Session> managedLayersList = new RealmList<>();
                // deleteAll removes the old embedded elements before each source layer is created
                // again as a new element.
                OsList targetlayersList = obj.getLayers().getOsList();
                targetlayersList.deleteAll();

                for (int i = 0; i < layersList.size(); i++) {
                    Session layersItem = layersList.get(i);
                    Session cachelayers = (Session) cache.get(layersItem);
                    if (cachelayers != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachelayers.toString()");
                    }
                    // createAndAddEmbeddedObject returns the key of the new element row, which is
                    // then wrapped in a MapLayerGeometryRealmProxy through an object context that
                    // is set and cleared around its construction.
                    long nestedObjectIndexlayers = targetlayersList.createAndAddEmbeddedObject();

                    UncheckedRow rowLayers = realm.getTable(Session.class).getUncheckedRow(nestedObjectIndexlayers);
                    OsObjectSchemaInfo schemaInfoLayers = MapLayerGeometryRealmProxy.EXPECTED_OBJECT_SCHEMA_INFO;
                    BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
                    context.set(realm, rowLayers, realm.getSchema().getColumnInfo(Session.class), false, Collections.<String>emptyList());
                    MapLayerGeometryRealmProxy mapLayerGeometryRealmProxy = new MapLayerGeometryRealmProxy();
                    context.clear();
                    cache.put(layersItem, mapLayerGeometryRealmProxy);
                    managedLayersList.add(mapLayerGeometryRealmProxy);
                    // The layer's own fields are copied with a fresh map and no import flags, not
                    // with the shared cache and flags.
                    MapLayerGeometryRealmProxy.updateEmbeddedObject(realm, layersItem, mapLayerGeometryRealmProxy, new HashMap<>(), Collections.EMPTY_SET);
                }
            } else {
                // A null source list goes to ObjectBuilderUtils.addEmptyList for the layers column
                // instead of through the loop.
                ObjectBuilderUtils.addEmptyList(builder, columnInfo.layersIndex);
            }

            // Writes the collected id, version and md5, and any list set through the builder, to
            // the existing row; mbr and layers were written directly above.
            builder.updateExistingTopLevelObject();
            return obj;
        } else {
            // Create a new row and copy the object into it.
            RealmObjectProxy cachedNewObject = cache.get(object);
            if (cachedNewObject != null) {
                return (Tile) cachedNewObject;
            }
            Table table = realm.getTable(Tile.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            // The id is given to the builder, so the row is created with its primary key already
            // set.
            builder.addInteger(columnInfo.idIndex, object.getIndex());

            builder.addInteger(columnInfo.versionIndex, object.getRevision());

            builder.addString(columnInfo.md5Index, object.getMd5());

            // Only the scalar columns go through the builder. createNewObject makes the row, and
            // the proxy is then bound to it through the object context, which is cleared at once.
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
            newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(Tile.class), false, Collections.<String>emptyList());
            KNRealmAlroLinGeometryRealmProxy unmanagedCopy = new KNRealmAlroLinGeometryRealmProxy();
            newObjectContext.clear();
            // The new copy is cached before mbr and layers are copied.
            cache.put(object, unmanagedCopy);

            IntRangeBounds realmGet$mesh = object.getMesh();
            if (realmGet$mesh == null) {
                // Clears the mbr link through the setter; the proxy is past construction, so the
                // write goes straight to the row.
                unmanagedCopy.setMesh(null);
            } else {
                IntRangeBounds cachemesh = (IntRangeBounds) cache.get(realmGet$mesh);
                if (cachemesh != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachembr.toString()");
                }
                // Same embedded-copy steps as in the update branch, now on the newly created row.
                final long nestedObjectIndexInternal = unmanagedCopy.proxyState.getRow$realm().createEmbeddedObject(columnInfo.mbrIndex, RealmFieldType.OBJECT);
                KNRealmMBRRealmProxy unmanagedCopyInternalEmbedded = KNRealmMBRRealmProxy.newProxyInstance(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(nestedObjectIndexInternal));
                cache.put(realmGet$mesh, unmanagedCopyInternalEmbedded);
                KNRealmMBRRealmProxy.updateEmbeddedObject(realm, realmGet$mesh, unmanagedCopyInternalEmbedded, cache, flags);
            }

            RealmList<Session> layersList = object.getLayers();
            if (layersList != null) {
                // getLayers gives the live list of the new row; it is cleared, and each source
                // element then becomes a new embedded element.
                RealmList<Session> layersRealmList = unmanagedCopy.getLayers();
                layersRealmList.clear();
                for (int i = 0; i < layersList.size(); ++i) {
                    Session layersItem = layersList.get(i);
                    Session cachelayers = (Session) cache.get(layersItem);
                    if (cachelayers != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachelayers.toString()");
                    }
                    // Element rows are created through the list's OsList, then bound to
                    // MapLayerGeometryRealmProxy the same way as in the update branch.
                    long nestedObjectIndexlayers = layersRealmList.getOsList().createAndAddEmbeddedObject();

                    UncheckedRow rowLayers = realm.getTable(Session.class).getUncheckedRow(nestedObjectIndexlayers);
                    OsObjectSchemaInfo schemaInfoLayers = MapLayerGeometryRealmProxy.EXPECTED_OBJECT_SCHEMA_INFO;
                    BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
                    context.set(realm, rowLayers, realm.getSchema().getColumnInfo(Session.class), false, Collections.<String>emptyList());
                    MapLayerGeometryRealmProxy mapLayerGeometryRealmProxy = new MapLayerGeometryRealmProxy();
                    context.clear();
                    cache.put(layersItem, mapLayerGeometryRealmProxy);
                    MapLayerGeometryRealmProxy.updateEmbeddedObject(realm, layersItem, mapLayerGeometryRealmProxy, new HashMap<>(), Collections.EMPTY_SET);
                }
            }
            return unmanagedCopy;
        }
    }

    /**
     * Inserts object as a new row and returns its key, throwing if a row with the same id exists.
     * Unlike insertOrUpdate, it writes no nulls and clears nothing.
     */
    public static long insert(Realm realm, Tile object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ProxyCopyUtils.objectKey((RealmObjectProxy) object);
        }
        Table table = realm.getTable(Tile.class);
        long tableNativePtr = table.getNativePtr();
        KNRealmAlroLinGeometryColumnInfo columnInfo = (KNRealmAlroLinGeometryColumnInfo) realm.getSchema().getColumnInfo(Tile.class);
        long idIndex = columnInfo.idIndex;
        Integer primaryKeyValue = object.getIndex();
        long obj_key = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            obj_key = Table.nativeFindFirstInt(tableNativePtr, idIndex, object.getIndex());
        }
        if (obj_key == Table.NO_MATCH) {
            obj_key = OsObject.createRowWithPrimaryKey(table, idIndex, object.getIndex());
        } else {
            // An existing id is an error here; throwDuplicatePrimaryKeyException reports it with
            // the key value.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the nested inserts, as in insertOrUpdate.
        cache.put(object, obj_key);

        Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, obj_key, object.getRevision(), false);

        String realmGet$md5 = object.getMd5();
        // A null md5 is not written, so the new row keeps the value it was created with.
        if (realmGet$md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.md5Index, obj_key, realmGet$md5, false);
        }

        IntRangeBounds realmGet$mesh = object.getMesh();
        if (realmGet$mesh != null) {
            Long cacheirealmGet$mesh = cache.get(realmGet$mesh);
            if (cacheirealmGet$mesh == null) {
                // KNRealmMBRRealmProxy.insert writes the mesh as a new embedded child of this row;
                // a mesh already in the cache throws instead.
                KNRealmMBRRealmProxy.insert((Realm) realm, (Table) table, (long) columnInfo.mbrIndex, (long) obj_key, (IntRangeBounds) realmGet$mesh, cache);
            } else {
                throw new IllegalArgumentException(EmbeddedObjectMessages.withKey(cacheirealmGet$mesh, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }
        }

        RealmList<Session> realmGet$layers = object.getLayers();
        // Each layer is inserted as an embedded child by MapLayerGeometryRealmProxy.insert; a
        // layer already in the cache throws.
        if (realmGet$layers != null) {
            OsList osListlayers = new OsList(table.getUncheckedRow(obj_key), columnInfo.layersIndex);
            for (Session layersItem : realmGet$layers) {
                Long cacheIndexlayers = cache.get(layersItem);
                if (cacheIndexlayers == null) {
                    MapLayerGeometryRealmProxy.insert((Realm) realm, (Table) table, (long) columnInfo.layersIndex, (long) obj_key, (Session) layersItem, cache);
                } else {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.withKey(cacheIndexlayers, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
            }
        }

        return obj_key;
    }

    /**
     * Applies the insert rules to every element of objects with one shared cache. Already cached
     * objects are skipped, live proxies of this file only have their keys recorded, and an
     * existing id throws.
     */
    public static void insertAllOrThrowOnDuplicate(Realm realm, Iterator objects, HashMap cache) {
        Table table = realm.getTable(Tile.class);
        long tableNativePtr = table.getNativePtr();
        KNRealmAlroLinGeometryColumnInfo columnInfo = (KNRealmAlroLinGeometryColumnInfo) realm.getSchema().getColumnInfo(Tile.class);
        long idIndex = columnInfo.idIndex;
        Tile object = null;
        while (objects.hasNext()) {
            object = (Tile) objects.next();
            if(!cache.containsKey(object)) {
                // Live proxies of this Realm file are recorded with their existing key and not
                // written.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                Integer primaryKeyValue = object.getIndex();
                long obj_key = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    obj_key = Table.nativeFindFirstInt(tableNativePtr, idIndex, object.getIndex());
                }
                if (obj_key == Table.NO_MATCH) {
                    obj_key = OsObject.createRowWithPrimaryKey(table, idIndex, object.getIndex());
                } else {
                    // The throw ends the loop, so later elements are not processed.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, obj_key);
                // Marshalling insert for versionIndex
                Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, obj_key, object.getRevision(), false);
                // Marshalling insert for md5Index
                String md5TmpValue = object.getMd5();
                if (md5TmpValue != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.md5Index, obj_key, md5TmpValue, false);
                }
                // Marshalling insert for mbrIndex
                IntRangeBounds meshObj = object.getMesh();
                if (meshObj != null) {
                    Long cachemesh = (Long) cache.get(meshObj);
                    if (cachemesh == null) {
                        KNRealmMBRRealmProxy.insert((Realm) realm, (Table) table, (long) columnInfo.mbrIndex, (long) obj_key, (IntRangeBounds) meshObj, cache);
                    } else {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.withKey(cachemesh, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                }

                // Marshalling insert for layersIndex
                RealmList<Session> layersList = object.getLayers();
                // A null list skips the layers write entirely.
                if (layersList != null) {
                    OsList layersOsList = new OsList(table.getUncheckedRow(obj_key), columnInfo.layersIndex);
                    for (Session linkedModelItem : layersList) {
                        Long cacheItemIndexlayers = (Long) cache.get(linkedModelItem);
                        if (cacheItemIndexlayers == null) {
                            MapLayerGeometryRealmProxy.insert((Realm) realm, (Table) table, (long) columnInfo.layersIndex, (long) obj_key, (Session) linkedModelItem, cache);
                        } else {
                            throw new IllegalArgumentException(EmbeddedObjectMessages.withKey(cacheItemIndexlayers, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                        }
                    }
                }
            }
        }
    }

}
