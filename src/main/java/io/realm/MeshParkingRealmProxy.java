/*
 * Maps FloorInfo objects onto rows of the KNRealmAlroLinParking table and moves whole FloorInfo
 * graphs into a Realm. Column keys are read once per schema into MeshParkingColumnInfo, and each
 * proxy uses them to reach its row through proxyState. That state comes from the thread-local
 * object context, so every creation site here fills that context before calling the constructor
 * and clears it afterwards. Two kinds of static entry point exist. insert, insertOrUpdate and
 * insertOrUpdateAll write straight to native row keys and track them in a map of model to key.
 * copyOrUpdate and the JSON readers return live proxies. Nested floor entries are embedded rows
 * handled by the entry proxies, and the shared map rejects any entry that is reached from a second
 * parent.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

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
import jsonutil.Base64Utils;
import app.map.model.FloorEntry;
import app.map.model.FloorInfo;
import app.map.model.LayerGroup;
import app.map.model2.BuildingGeometry;
import app.map.model2.BuildingRecord;
import app.map.model2.Elevation;
import app.map.model2.IndexChunk;
import app.map.model2.Polygon;
import app.map.model2.PolygonRecord;
import app.model2.Project;
import app.model2.Thumbnail;
import app.model2.Timeline;
import realmhelpers.EmbeddedObjectMessages;
import realmhelpers.Imaged;
import realmhelpers.JsonErrors;
import realmhelpers.ListAppender;
import realmhelpers.ListElementUpdater;
import realmhelpers.ObjectBuilderUtils;
import realmhelpers.ProxyIdentity;
import realmhelpers.ProxyKeys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy for FloorInfo on the table KNRealmAlroLinParking. As an instance, its getters and setters
 * go to the bound row, never to inherited fields. Its static methods copy, insert or parse
 * FloorInfo graphs into that table.
 */
public final class MeshParkingRealmProxy extends FloorInfo implements RealmObjectProxy {

    /**
     * Built once when the class initializes and shared by every caller. Its column list (id,
     * version, md5, floorMeshInfos) matches the four keys that MeshParkingColumnInfo resolves, so
     * a change to one needs the same change in the other.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext from the object context and cast to
     * MeshParkingColumnInfo. Every getter and setter takes its column keys from here, so the keys
     * must come from the schema of the Realm that owns the bound row.
     */
    public MeshParkingColumnInfo columnInfo;
    /**
     * Holds the Realm, the row, the under-construction flag, the accept-default flag and the
     * excluded field names. It is null until realm$injectObjectContext runs. That method returns
     * early once this is set, so a proxy is bound to one row for its whole life.
     */
    public ProxyState<FloorInfo> proxyState;
    /**
     * Filled lazily by the first getFloorMeshInfos call, which then returns the same RealmList on
     * every call. Nothing in this class resets it, and the list reads through to the native list,
     * so later changes to the row's list show up in it.
     */
    public RealmList<FloorEntry> floorMeshInfosCache;

    /**
     * Column keys for KNRealmAlroLinParking, resolved from the live schema. Each long is a key
     * passed to Row and Table calls.
     */
    public static final class MeshParkingColumnInfo extends ColumnInfo {

        /**
         * Every field here holds a column key, filled by addColumnDetails in the schema
         * constructor or copied over by copy. Each key is only good for the schema it was read
         * from.
         */
        public long idColumn;
        public long versionColumn;
        public long md5Column;
        /**
         * Key of the link-list column; getModelList and the OsList constructors below take it to
         * reach the row's list of embedded floor entries.
         */
        public long floorMeshInfosColumn;

        // 构造方法
        public MeshParkingColumnInfo(OsSchemaInfo schemaInfo) {

            // The base class is sized for four columns, matching the four addColumnDetails calls
            // below. Adding a persisted property means changing this count, these calls, the copy
            // method and the schema builder together.
            super(4);

            // Looks the table up by its internal name KNRealmAlroLinParking, not by the Java class
            // name. The schema builder uses the same literal, so renaming one without the other
            // breaks the lookup.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmAlroLinParking");
            // Java field name and internal column name are the same string for all four columns.
            // The return value is the key used by Row, Table and OsObjectBuilder calls.
            this.idColumn = addColumnDetails("id", "id", objectSchemaInfo);
            this.versionColumn = addColumnDetails("version", "version", objectSchemaInfo);
            this.md5Column = addColumnDetails("md5", "md5", objectSchemaInfo);
            this.floorMeshInfosColumn = addColumnDetails("floorMeshInfos", "floorMeshInfos", objectSchemaInfo);
        }

        /**
         * The base constructor takes over the source's general state together with the mutable
         * flag, then copy(src, this) transfers the four keys. src must be a MeshParkingColumnInfo,
         * or the cast inside copy throws ClassCastException.
         */
        public MeshParkingColumnInfo(ColumnInfo src, boolean mutable) {

            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {

            // Returns a separate object, so reassigning keys on the copy later leaves this
            // instance's four keys unchanged.
            return new MeshParkingColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo columnInfo, ColumnInfo columnInfo2) {

            // Both casts assume the two arguments come from this table. Passing any other
            // ColumnInfo subtype fails here with ClassCastException before any key is written.
            MeshParkingColumnInfo src = (MeshParkingColumnInfo) columnInfo;
            MeshParkingColumnInfo dst = (MeshParkingColumnInfo) columnInfo2;
            // Only the four column keys are moved. Whatever state the base class keeps is left to
            // the base class.
            dst.idColumn = src.idColumn;
            dst.versionColumn = src.versionColumn;
            dst.md5Column = src.md5Column;
            dst.floorMeshInfosColumn = src.floorMeshInfosColumn;
        }

    }

    // 构建对象结构信息
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {

        // Not embedded, four persisted properties and no computed ones. The three booleans on each
        // property are primary key, indexed and required: id is a required primary key, version is
        // required, and md5 may be null. The list links to KNRealmAlroLinParkingFloorInfo rows,
        // which the code below creates only as embedded objects owned by one parent row.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmAlroLinParking", false, 4, 0);
        // One INTEGER type serves both id and version. Getters read them as long and narrow them
        // to int.
        RealmFieldType type = RealmFieldType.INTEGER;
        // id is what copyOrUpdate, insert, insertOrUpdate and both JSON readers search by. Its
        // values must be unique in the table, and insert throws when it finds one already there.
        builder.addPersistedProperty("", "id", type, true, false, true);
        builder.addPersistedProperty("", "version", type, false, false, true);
        // md5 is the only nullable property. The setters and insertOrUpdate write a real null via
        // setNull when given null, where insert leaves the column as created.
        builder.addPersistedProperty("", "md5", RealmFieldType.STRING, false, false, false);
        // A LIST link property with no key or index flags. The entries themselves are created by
        // the embedded-object calls further down.
        builder.addPersistedLinkProperty("", "floorMeshInfos", RealmFieldType.LIST, "KNRealmAlroLinParkingFloorInfo");
        return builder.build();
    }

    // 构造方法
    public MeshParkingRealmProxy() {

        // proxyState must already be non-null when this line runs, or it throws
        // NullPointerException. For this reason each `new MeshParkingRealmProxy()` in this class
        // is preceded by objectContext.set(...), which realm$injectObjectContext reads. After this
        // call isUnderConstruction is false, so the setters write straight to the row.
        this.proxyState.setConstructionFinished();
    }

    // 获取主键索引
    @Override
    public final int getIndex() {

        // The validity check runs before the row is touched, so reading through a Realm that can
        // no longer be used fails with Realm's own exception and not a native error.
        this.proxyState.getRealm$realm().checkIfValid();
        // The stored long is narrowed to int, keeping only the low 32 bits. For example a stored
        // 4294967297 comes back as 1, so ids are expected to fit in an int.
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.idColumn);
    }

    // 获取修订版本
    @Override
    public final int getRevision() {

        this.proxyState.getRealm$realm().checkIfValid();
        // Same narrowing as getIndex: version is stored as a long and returned as its low 32 bits.
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.versionColumn);
    }

    // 获取校验码
    @Override
    public final String getMd5() {

        this.proxyState.getRealm$realm().checkIfValid();
        // The column is nullable, so this may return null. toString and the copy paths handle that
        // case.
        return this.proxyState.getRow$realm().getString(this.columnInfo.md5Column);
    }

    // 获取各层级楼层 MESH 信息清单
    @Override
    public final RealmList<FloorEntry> getFloorMeshInfos() {

        this.proxyState.getRealm$realm().checkIfValid();
        // A cached list from an earlier call is returned at once, so repeated calls hand out one
        // RealmList instance and do not create a new native list wrapper each time.
        RealmList<FloorEntry> realmList = this.floorMeshInfosCache;
        if (realmList != null) {
            return realmList;
        }
        Class<FloorEntry> aClass = FloorEntry.class;
        // The OsList comes from the bound row's link-list column. Wrapping it with
        // FloorEntry.class and the proxy's Realm gives a managed list whose reads and writes go to
        // the row.
        OsList modelList = this.proxyState.getRow$realm().getModelList(this.columnInfo.floorMeshInfosColumn);
        this.floorMeshInfosCache = new RealmList<>(aClass, modelList, this.proxyState.getRealm$realm());
        return this.floorMeshInfosCache;
    }

    // 评估两个当前对象是否相等
    @Override
    public final boolean equals(Object obj) {

        // A reference to itself is always equal, with no Realm access needed.
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class<?> aClass = obj.getClass();
            // The class must match exactly, so an unmanaged FloorInfo or any other model is never
            // equal to a proxy, even with the same field values.
            if (MeshParkingRealmProxy.class == aClass) {
                MeshParkingRealmProxy meshVersionRealmProxy = (MeshParkingRealmProxy) obj;
                BaseRealm realm$realm = this.proxyState.getRealm$realm();
                BaseRealm realm$realm2 = meshVersionRealmProxy.proxyState.getRealm$realm();
                String path = realm$realm.getPath();
                String path2 = realm$realm2.getPath();
                // The Realm file paths must match, with two null paths counted as equal. Proxies
                // from different files are never equal.
                if (path != null ? path.equals(path2) : path2 == null) {
                    // A frozen proxy and a live proxy of the same row are not equal, even when
                    // everything else matches.
                    if (realm$realm.isFrozen() == realm$realm2.isFrozen()) {
                        // Both Realms must also be at the same version. The same row seen in two
                        // snapshots at different versions compares unequal.
                        if (realm$realm.sharedRealm.getVersionID().equals(realm$realm2.sharedRealm.getVersionID())) {
                            // The identity strings come from ProxyIdentity and are compared
                            // null-safely, the same way as the paths.
                            String identity = ProxyIdentity.getIdentity(this.proxyState);
                            String identity2 = ProxyIdentity.getIdentity(meshVersionRealmProxy.proxyState);
                            if (identity != null ? identity.equals(identity2) : identity2 == null) {
                                // With path, frozen state, version and identity all matching,
                                // equality comes down to the row's object key.
                                return this.proxyState.getRow$realm().getObjectKey() == meshVersionRealmProxy.proxyState.getRow$realm().getObjectKey();
                            }
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
        }
        return false;
    }

    // 计算当前对象的哈希散列码
    @Override
    public final int hashCode() {

        // The hash uses only path, identity and object key, and leaves out frozen state and
        // version. Proxies that equals accepts share all three, so equal objects always have equal
        // hashes.
        String path = this.proxyState.getRealm$realm().getPath();
        String identity = ProxyIdentity.getIdentity(this.proxyState);
        long objectKey = this.proxyState.getRow$realm().getObjectKey();
        // Worked example: with a null path, a null identity and object key 5, the inner part is (0
        // + 527) * 31 + 0 = 16337, times 31 is 506447, plus 5 gives 506452. The key is folded as
        // key ^ (key >>> 32), then cast to int.
        return (31 * (((path != null ? path.hashCode() : 0) + 527) * 31 + (identity != null ? identity.hashCode() : 0))) + ((int) (objectKey ^ (objectKey >>> 32)));
    }

    // 注入对象内容
    @Override
    public final void realm$injectObjectContext() {

        // Makes the method idempotent: once bound, a second call cannot rebind the proxy to
        // another row.
        if (this.proxyState != null) {
            return;
        }
        // Reads the thread-local context that the creator filled just before construction. The
        // creation sites in this class clear it right after the constructor, so it must be read
        // here, during construction.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        this.columnInfo = (MeshParkingColumnInfo) objectContext.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        this.proxyState.setRealm$realm(objectContext.getRealm());
        this.proxyState.setRow$realm(objectContext.getRow());
        // The accept-default flag and the excluded fields only matter while the object is under
        // construction. They decide whether setters called then write default values, and which
        // list field is skipped.
        this.proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
    }

    // 获取对象代理状态信息
    @Override
    public final ProxyState<?> realmGet$proxyState() {

        return this.proxyState;
    }

    // 将 Model 对象导出为文本字符串
    @Override
    public final String toString() {

        // An invalid proxy, such as one whose row was deleted, returns a fixed text and never
        // reaches the getters, which would fail on the row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output for id 3, version 7, null md5 and two entries: KNRealmAlroLinParking =
        // proxy[{id:3},{version:7},{md5:null},{floorMeshInfos:RealmList<KNRealmAlroLinParkingFloorInfo>[2]}].
        // The list shows only its size.
        return "KNRealmAlroLinParking = proxy[{id:" + getIndex() + "},{version:" + getRevision() + "},{md5:" + (getMd5() != null ? getMd5() : "null") + "},{floorMeshInfos:RealmList<KNRealmAlroLinParkingFloorInfo>[" + getFloorMeshInfos().size() + "]}]";
    }

    // 主键在对象创建后不可修改
    @Override
    public final void setIndex(int i) {

        // While under construction the call does nothing, because the key was already given when
        // the row was created by createObjectInternal or the object builder.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            // Once built, any call throws, even with the same value. The validity check runs
            // first, so a closed Realm reports that error and not this one.
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    // 设置修订版本
    @Override
    public final void setRevision(int i) {

        // There are three cases. A built proxy writes straight to the row. Under construction with
        // defaults accepted, it writes through the table, marked as a default. Under construction
        // without defaults, the value is dropped.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.versionColumn, i);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            // Writes through the table by the row's object key, with the final true marking the
            // write as a default value.
            row$realm.getTable().setLong(this.columnInfo.versionColumn, row$realm.getObjectKey(), i, true);
        }
    }

    // 设置校验码
    @Override
    public final void setMd5(String str) {

        // Same three-way split as setRevision. A null md5 is stored as a real null via setNull and
        // never as a string.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.md5Column);
                return;
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.md5Column, str);
                return;
            }
        }
        // Under construction the value is only written when defaults are accepted, and then
        // flagged as a default. Otherwise it is dropped.
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (str == null) {
                row$realm.getTable().setNull(this.columnInfo.md5Column, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(this.columnInfo.md5Column, row$realm.getObjectKey(), str, true);
            }
        }
    }

    // 设置各层级楼层 MESH 信息清单
    @Override
    public final void setFloorMeshInfos(RealmList<FloorEntry> realmList) {

        // Managed path: the row's list is rewritten so it holds exactly the given elements in the
        // given order.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            OsList modelList = this.proxyState.getRow$realm().getModelList(this.columnInfo.floorMeshInfosColumn);
            // The list is cleared and rebuilt when the sizes differ or the argument is null. For
            // example, a stored list of 3 and a new list of 2 removes all 3 and appends 2. A null
            // argument leaves the list empty.
            if (realmList == null || realmList.size() != modelList.size()) {
                modelList.removeAll();
                if (realmList == null) {
                    return;
                }
                int size = realmList.size();
                for (int i = 0; i < size; ) {
                    RealmModel element = realmList.get(i);
                    // Each element is checked against this proxy's state before it is linked. An
                    // element that fails the check stops the loop partway, after the removeAll
                    // above.
                    this.proxyState.checkValidObject(element);
                    // The loop counter takes the value ListAppender.append returns, not i++, so
                    // the helper decides how far the index moves.
                    i = ListAppender.append((RealmObjectProxy) element, modelList, i, 1);
                }
                return;
            }
            // With equal sizes, nothing is removed: each position is overwritten in place, index
            // i2 from index i2.
            int size2 = realmList.size();
            for (int i2 = 0; i2 < size2; ) {
                RealmModel element = realmList.get(i2);
                this.proxyState.checkValidObject(element);
                // ListElementUpdater.setRow gets the same index as both source and target
                // position, and its return value becomes the next loop index.
                i2 = ListElementUpdater.setRow((RealmObjectProxy) element, modelList, i2, i2, 1);
            }
            return;
        }
        // While under construction the list is only written when defaults are accepted and
        // floorMeshInfos is not excluded. createOrUpdateUsingJsonObject puts "floorMeshInfos" in
        // the excluded list whenever the JSON has that key, so this default is skipped there.
        if (this.proxyState.getAcceptDefaultValue$realm() && !this.proxyState.getExcludeFields$realm().contains("floorMeshInfos")) {
            // An unmanaged list is first rebuilt into a new RealmList. Null entries and managed
            // entries are kept as they are, and each other entry is replaced by the result of
            // realm.copyToRealm.
            if (realmList != null && !realmList.isManaged()) {
                Realm realm = (Realm) this.proxyState.getRealm$realm();
                RealmList<FloorEntry> realmList2 = new RealmList<>();
                for (FloorEntry next : realmList) {
                    if (next == null || RealmObject.isManaged(next)) {
                        realmList2.add(next);
                    } else {
                        realmList2.add((FloorEntry) realm.copyToRealm(next));
                    }
                }
                realmList = realmList2;
            }
            // From here the construction path repeats the managed logic on the copied list: clear
            // and append when sizes differ or the list is null, or overwrite in place when they
            // match.
            this.proxyState.getRealm$realm().checkIfValid();
            OsList modelList2 = this.proxyState.getRow$realm().getModelList(this.columnInfo.floorMeshInfosColumn);
            if (realmList == null || realmList.size() != modelList2.size()) {
                modelList2.removeAll();
                if (realmList == null) {
                    return;
                }
                int size3 = realmList.size();
                for (int i3 = 0; i3 < size3; ) {
                    RealmModel element = realmList.get(i3);
                    this.proxyState.checkValidObject(element);
                    i3 = ListAppender.append((RealmObjectProxy) element, modelList2, i3, 1);
                }
                return;
            }
            int size4 = realmList.size();
            for (int i4 = 0; i4 < size4; ) {
                RealmModel element = realmList.get(i4);
                this.proxyState.checkValidObject(element);
                i4 = ListElementUpdater.setRow((RealmObjectProxy) element, modelList2, i4, i4, 1);
            }
        }
    }

    // 动态插入或修改代理对象
    public static long insertOrUpdate(Realm realm, FloorInfo realmLayerInfo, Map<RealmModel, Long> map) {

        // A non-frozen proxy from the same Realm file is already stored, so its existing key is
        // returned and nothing is written. Frozen objects and objects from other files go through
        // the full write below.
        if ((realmLayerInfo instanceof RealmObjectProxy) && !RealmObject.isFrozen(realmLayerInfo)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) realmLayerInfo;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return ProxyKeys.getObjectKey(realmObjectProxy);
            }
        }
        // Table, native pointer and column keys are resolved once at the start, then used for
        // every native write on this row.
        Table table = realm.getTable(FloorInfo.class);
        long nativePtr = table.getNativePtr();
        MeshParkingColumnInfo columnInfo = (MeshParkingColumnInfo) realm.getSchema().getColumnInfo(FloorInfo.class);
        long j2 = columnInfo.idColumn;
        long j;
        // The row is found by id through a native lookup, and a result of -1 means no row has that
        // key yet.
        if (Integer.valueOf(realmLayerInfo.getIndex()) != null) {
            j = Table.nativeFindFirstInt(nativePtr, j2, realmLayerInfo.getIndex());
        } else {
            j = -1;
        }
        if (j == -1) {
            // Missing rows are created with the id as primary key, so the method inserts new ids
            // and updates existing ones.
            j = OsObject.createRowWithPrimaryKey(table, j2, Integer.valueOf(realmLayerInfo.getIndex()));
        }
        // The parent is recorded before its children are written. The same map is then checked for
        // each child, so sharing an entry between parents is detected.
        map.put(realmLayerInfo, Long.valueOf(j));
        // The trailing false marks these writes as real values, not defaults.
        Table.nativeSetLong(nativePtr, columnInfo.versionColumn, j, realmLayerInfo.getRevision(), false);
        String md5 = realmLayerInfo.getMd5();
        if (md5 != null) {
            Table.nativeSetString(nativePtr, columnInfo.md5Column, j, md5, false);
        } else {
            // A null md5 is written as an explicit null, so updating a row clears any md5 it had
            // before.
            Table.nativeSetNull(nativePtr, columnInfo.md5Column, j, false);
        }
        // The row's existing list is cleared before the source entries are added. The stored list
        // ends up as a full replacement, not a merge, and a null source list leaves it empty.
        OsList osList = new OsList(table.getUncheckedRow(j), columnInfo.floorMeshInfosColumn);
        RealmList<FloorEntry> floorMeshInfos = realmLayerInfo.getFloorMeshInfos();
        osList.removeAll();
        if (floorMeshInfos != null) {
            for (FloorEntry next : floorMeshInfos) {
                // An entry that already has a key in the map was written under another parent.
                // Embedded rows may have only one parent, so this throws with that key in the
                // message.
                Long l = map.get(next);
                if (l != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.append(l, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                // Each entry is written as an embedded row under this parent's list column and row
                // key j by AlroLinParkingFloorInfoRealmProxy, which receives the same map.
                AlroLinParkingFloorInfoRealmProxy.insertOrUpdateEmbedded(realm, table, columnInfo.floorMeshInfosColumn, j, next, map);
            }
        }
        // Returns the native object key of the parent row, whether it was found or newly created.
        return j;
    }

    // 动态插入或修改代理对象
    public static MeshParkingRealmProxy createOrUpdateUsingJsonObject(Realm realm, JSONObject jSONObject, boolean z) throws JSONException {

        // Collects the names of fields to leave out of default-value writes while the new object
        // is being constructed. Only floorMeshInfos is ever added.
        ArrayList arrayList = new ArrayList(1);
        MeshParkingRealmProxy meshLayerRealmProxy = null;
        // z selects update mode. Only then is an existing row with the same id looked up and
        // reused; otherwise a new object is always created.
        if (z) {
            Table table = realm.getTable(FloorInfo.class);
            long idColumn = ((MeshParkingColumnInfo) realm.getSchema().getColumnInfo(FloorInfo.class)).idColumn;
            // org.json's isNull is also true when the key is missing, so both a missing id and a
            // null id give -1 and fall through to the create path below.
            long findFirstLong = !jSONObject.isNull("id") ? table.findFirstLong(idColumn, jSONObject.getLong("id")) : -1L;
            if (findFirstLong != -1) {
                BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The proxy is bound to the found row with defaults turned off and no excluded
                    // fields, so its later setter calls write plain values.
                    objectContext.set(realm, table.getUncheckedRow(findFirstLong), realm.getSchema().getColumnInfo(FloorInfo.class), false, Collections.emptyList());
                    meshLayerRealmProxy = new MeshParkingRealmProxy();
                    // The context is cleared on success and in the catch path, so a thrown
                    // constructor never leaves a stale row in the thread-local for the next
                    // object.
                    objectContext.clear();
                } catch (Throwable th) {
                    objectContext.clear();
                    throw th;
                }
            }
        }
        // Create path: taken when not updating, or when updating found no row.
        if (meshLayerRealmProxy == null) {
            if (jSONObject.has("floorMeshInfos")) {
                arrayList.add("floorMeshInfos");
            }
            if (jSONObject.has("id")) {
                if (jSONObject.isNull("id")) {
                    // An explicit JSON null id is passed on as a null primary key to
                    // createObjectInternal. A missing id key throws below.
                    meshLayerRealmProxy = (MeshParkingRealmProxy) realm.createObjectInternal(FloorInfo.class, null, true, arrayList);
                } else {
                    meshLayerRealmProxy = (MeshParkingRealmProxy) realm.createObjectInternal(FloorInfo.class, Integer.valueOf(jSONObject.getInt("id")), true, arrayList);
                }
            } else {
                // Without an id key there is nothing to create the row with, so the method throws
                // before setting any field.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // version is optional, but when present it may not be null. Absent, the row keeps whatever
        // version it already had or was given at creation.
        if (jSONObject.has("version")) {
            if (jSONObject.isNull("version")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'version' to null.");
            }
            meshLayerRealmProxy.setRevision(jSONObject.getInt("version"));
        }
        // md5 accepts null and stores it as a real null. A missing key leaves the column
        // unchanged.
        if (jSONObject.has("md5")) {
            if (jSONObject.isNull("md5")) {
                meshLayerRealmProxy.setMd5(null);
            } else {
                meshLayerRealmProxy.setMd5(jSONObject.getString("md5"));
            }
        }
        // A null list is passed to setFloorMeshInfos. Otherwise the managed list is cleared and
        // one embedded entry is created per JSON element, in array order.
        if (jSONObject.has("floorMeshInfos")) {
            if (jSONObject.isNull("floorMeshInfos")) {
                meshLayerRealmProxy.setFloorMeshInfos(null);
            } else {
                meshLayerRealmProxy.getFloorMeshInfos().clear();
                JSONArray jSONArray3 = jSONObject.getJSONArray("floorMeshInfos");
                for (int i = 0; i < jSONArray3.length(); i++) {
                    JSONObject jSONObject2 = jSONArray3.getJSONObject(i);
                    OsObjectSchemaInfo osObjectSchemaInfo = AlroLinParkingFloorInfoRealmProxy.schemaInfo;
                    ArrayList arrayList2 = new ArrayList(1);
                    if (jSONObject2.has("floorMesh")) {
                        arrayList2.add("floorMesh");
                    }
                    // createEmbeddedObject appends a new entry row to the parent's floorMeshInfos
                    // list and returns its managed object, so the fields set below go straight
                    // into the Realm.
                    FloorEntry floorEntry = (FloorEntry) realm.createEmbeddedObject(FloorEntry.class, meshLayerRealmProxy, "floorMeshInfos");
                    if (jSONObject2.has("floorReferenceIndex")) {
                        if (jSONObject2.isNull("floorReferenceIndex")) {
                            throw new IllegalArgumentException("Trying to set non-nullable field 'floorReferenceIndex' to null.");
                        }
                        // The JSON key floorReferenceIndex is stored through setIndex. Here and
                        // below the JSON names do not match the setter names, so changing the
                        // mapping has to follow this code.
                        floorEntry.setIndex(jSONObject2.getInt("floorReferenceIndex"));
                    }
                    if (jSONObject2.has("floorMesh")) {
                        if (jSONObject2.isNull("floorMesh")) {
                            floorEntry.setFloorMesh(null);
                        } else {
                            // A present, non-null floorMesh becomes one embedded LayerGroup under
                            // the entry, and its fields are filled in the block below.
                            JSONObject jSONObject3 = jSONObject2.getJSONObject("floorMesh");
                            OsObjectSchemaInfo osObjectSchemaInfo2 = AlroLinParkingFloorProxy.schemaInfo;
                            ArrayList arrayList3 = new ArrayList(4);
                            if (jSONObject3.has("geometryLayers")) {
                                arrayList3.add("geometryLayers");
                            }
                            if (jSONObject3.has("overlayTextLayers")) {
                                arrayList3.add("overlayTextLayers");
                            }
                            if (jSONObject3.has("noneOverTextLayers")) {
                                arrayList3.add("noneOverTextLayers");
                            }
                            if (jSONObject3.has("mbr")) {
                                arrayList3.add("mbr");
                            }
                            // A single-object link named floorMesh, created fresh each time, so
                            // any previous floorMesh of this entry is replaced.
                            LayerGroup layerGroup = (LayerGroup) realm.createEmbeddedObject(LayerGroup.class, floorEntry, "floorMesh");
                            if (jSONObject3.has("parkingLotId")) {
                                if (jSONObject3.isNull("parkingLotId")) {
                                    throw new IllegalArgumentException("Trying to set non-nullable field 'parkingLotId' to null.");
                                }
                                // parkingLotId goes to setIndex and refIndex to setRevision. Both
                                // are required integers, so a JSON null throws.
                                layerGroup.setIndex(jSONObject3.getInt("parkingLotId"));
                            }
                            if (jSONObject3.has("refIndex")) {
                                if (jSONObject3.isNull("refIndex")) {
                                    throw new IllegalArgumentException("Trying to set non-nullable field 'refIndex' to null.");
                                }
                                layerGroup.setRevision(jSONObject3.getInt("refIndex"));
                            }
                            if (jSONObject3.has("geometryLayers")) {
                                if (jSONObject3.isNull("geometryLayers")) {
                                    layerGroup.setGeometryLayers(null);
                                } else {
                                    // As with the top-level list, the geometry layer list is
                                    // cleared and each JSON element adds one embedded Project.
                                    layerGroup.getGeometryLayers().clear();
                                    JSONArray jSONArray4 = jSONObject3.getJSONArray("geometryLayers");
                                    for (int i2 = 0; i2 < jSONArray4.length(); i2++) {
                                        JSONObject jSONObject4 = jSONArray4.getJSONObject(i2);
                                        OsObjectSchemaInfo osObjectSchemaInfo3 = ParkingLayerGeometryRealmProxy.schemaInfo;
                                        ArrayList arrayList4 = new ArrayList(4);
                                        if (jSONObject4.has("groundSymbols")) {
                                            arrayList4.add("groundSymbols");
                                        }
                                        if (jSONObject4.has("subLayers")) {
                                            arrayList4.add("subLayers");
                                        }
                                        if (jSONObject4.has("parkingAreaPolygons")) {
                                            arrayList4.add("parkingAreaPolygons");
                                        }
                                        if (jSONObject4.has("parkingAreaBuildings")) {
                                            arrayList4.add("parkingAreaBuildings");
                                        }
                                        // The new Project is appended to the geometryLayers list
                                        // of the LayerGroup just created, so it exists in the
                                        // Realm before its own fields and lists are filled.
                                        Project project = (Project) realm.createEmbeddedObject(Project.class, layerGroup, "geometryLayers");
                                        if (jSONObject4.has("layerId")) {
                                            if (jSONObject4.isNull("layerId")) {
                                                throw new IllegalArgumentException("Trying to set non-nullable field 'layerId' to null.");
                                            }
                                            project.setLayerId(jSONObject4.getInt("layerId"));
                                        }
                                        if (jSONObject4.has("layerType")) {
                                            if (jSONObject4.isNull("layerType")) {
                                                throw new IllegalArgumentException("Trying to set non-nullable field 'layerType' to null.");
                                            }
                                            project.setLayerType(jSONObject4.getInt("layerType"));
                                        }
                                        if (jSONObject4.has("groundSymbols")) {
                                            if (jSONObject4.isNull("groundSymbols")) {
                                                project.setGroundSymbols(null);
                                            } else {
                                                project.getGroundSymbols().clear();
                                                JSONArray jSONArray5 = jSONObject4.getJSONArray("groundSymbols");
                                                for (int i3 = 0; i3 < jSONArray5.length(); i3++) {
                                                    // Each ground symbol element is handed to
                                                    // KNRealmMapGroundSymbolGeometryRealmProxy with the
                                                    // Project as parent. The update flag is not passed
                                                    // to this call.
                                                    KNRealmMapGroundSymbolGeometryRealmProxy.insertFromJson(realm, project, jSONArray5.getJSONObject(i3));
                                                }
                                            }
                                        }
                                        if (jSONObject4.has("subLayers")) {
                                            if (jSONObject4.isNull("subLayers")) {
                                                project.setSubLayers(null);
                                            } else {
                                                project.getSubLayers().clear();
                                                JSONArray jSONArray6 = jSONObject4.getJSONArray("subLayers");
                                                for (int i4 = 0; i4 < jSONArray6.length(); i4++) {
                                                    JSONObject jSONObject5 = jSONArray6.getJSONObject(i4);
                                                    OsObjectSchemaInfo osObjectSchemaInfo4 = SubLayerProxy.schemaInfo;
                                                    Collections.emptyList();
                                                    // One embedded Thumbnail per subLayers element. Its
                                                    // five byte-array fields are each optional and
                                                    // accept null.
                                                    Imaged createEmbeddedObject = (Thumbnail) realm.createEmbeddedObject(Thumbnail.class, project, "subLayers");
                                                    if (jSONObject5.has("vtxArr")) {
                                                        if (jSONObject5.isNull("vtxArr")) {
                                                            createEmbeddedObject.setVtxArr(null);
                                                        } else {
                                                            // Byte fields arrive as JSON strings and are
                                                            // converted by Base64Utils.stringToBytes before
                                                            // storing. A string it cannot convert stops the
                                                            // whole parse.
                                                            createEmbeddedObject.setVtxArr(Base64Utils.stringToBytes(jSONObject5.getString("vtxArr")));
                                                        }
                                                    }
                                                    if (jSONObject5.has("lineLengthArr")) {
                                                        if (jSONObject5.isNull("lineLengthArr")) {
                                                            createEmbeddedObject.setLineLengthArr(null);
                                                        } else {
                                                            createEmbeddedObject.setLineLengthArr(Base64Utils.stringToBytes(jSONObject5.getString("lineLengthArr")));
                                                        }
                                                    }
                                                    if (jSONObject5.has("planeIdcArr")) {
                                                        if (jSONObject5.isNull("planeIdcArr")) {
                                                            createEmbeddedObject.setPlaneIdcArr(null);
                                                        } else {
                                                            createEmbeddedObject.setPlaneIdcArr(Base64Utils.stringToBytes(jSONObject5.getString("planeIdcArr")));
                                                        }
                                                    }
                                                    if (jSONObject5.has("lineIdcArr")) {
                                                        if (jSONObject5.isNull("lineIdcArr")) {
                                                            createEmbeddedObject.setLineIdcArr(null);
                                                        } else {
                                                            createEmbeddedObject.setLineIdcArr(Base64Utils.stringToBytes(jSONObject5.getString("lineIdcArr")));
                                                        }
                                                    }
                                                    if (jSONObject5.has("wallIdcArr")) {
                                                        if (jSONObject5.isNull("wallIdcArr")) {
                                                            createEmbeddedObject.setWallIdcArr(null);
                                                        } else {
                                                            createEmbeddedObject.setWallIdcArr(Base64Utils.stringToBytes(jSONObject5.getString("wallIdcArr")));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // rectWise is a nullable byte field on the Project,
                                        // converted from its JSON string the same way as the
                                        // sub-layer arrays.
                                        if (jSONObject4.has("rectWise")) {
                                            if (jSONObject4.isNull("rectWise")) {
                                                project.setRectWise(null);
                                            } else {
                                                project.setRectWise(Base64Utils.stringToBytes(jSONObject4.getString("rectWise")));
                                            }
                                        }
                                        // floorRefIndex is a required integer, so a JSON null
                                        // throws here, after the earlier lists of this Project
                                        // have already been written.
                                        if (jSONObject4.has("floorRefIndex")) {
                                            if (jSONObject4.isNull("floorRefIndex")) {
                                                throw new IllegalArgumentException("Trying to set non-nullable field 'floorRefIndex' to null.");
                                            }
                                            project.setFloorRefIndex(jSONObject4.getInt("floorRefIndex"));
                                        }
                                        if (jSONObject4.has("parkingAreaPolygons")) {
                                            if (jSONObject4.isNull("parkingAreaPolygons")) {
                                                project.setParkingAreaPolygons(null);
                                            } else {
                                                project.getParkingAreaPolygons().clear();
                                                JSONArray jSONArray7 = jSONObject4.getJSONArray("parkingAreaPolygons");
                                                for (int i5 = 0; i5 < jSONArray7.length(); i5++) {
                                                    JSONObject jSONObject6 = jSONArray7.getJSONObject(i5);
                                                    OsObjectSchemaInfo osObjectSchemaInfo5 = ParkingAreaPolygonInfoProxy.schemaInfo;
                                                    ArrayList arrayList5 = new ArrayList(1);
                                                    if (jSONObject6.has("polygon")) {
                                                        arrayList5.add("polygon");
                                                    }
                                                    // One embedded PolygonRecord per element. Its string
                                                    // id may be null, its required JSON "type" is stored
                                                    // via setSides, and its polygon is created below.
                                                    PolygonRecord polygonRecord = (PolygonRecord) realm.createEmbeddedObject(PolygonRecord.class, project, "parkingAreaPolygons");
                                                    if (jSONObject6.has("id")) {
                                                        if (jSONObject6.isNull("id")) {
                                                            polygonRecord.setPolygonId(null);
                                                        } else {
                                                            polygonRecord.setPolygonId(jSONObject6.getString("id"));
                                                        }
                                                    }
                                                    if (jSONObject6.has("type")) {
                                                        if (jSONObject6.isNull("type")) {
                                                            throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
                                                        }
                                                        polygonRecord.setSides(jSONObject6.getInt("type"));
                                                    }
                                                    if (jSONObject6.has("polygon")) {
                                                        if (jSONObject6.isNull("polygon")) {
                                                            polygonRecord.setPolygon(null);
                                                        } else {
                                                            JSONObject jSONObject7 = jSONObject6.getJSONObject("polygon");
                                                            OsObjectSchemaInfo osObjectSchemaInfo6 = MapLayerObjectPolygonProxy.schemaInfo;
                                                            ArrayList arrayList6 = new ArrayList(2);
                                                            if (jSONObject7.has("mbr")) {
                                                                arrayList6.add("mbr");
                                                            }
                                                            if (jSONObject7.has("triangulations")) {
                                                                arrayList6.add("triangulations");
                                                            }
                                                            // The Polygon is a single embedded object under the
                                                            // record's polygon link. poly, mbr, triangulations
                                                            // and borderIdcList fill it.
                                                            Polygon polygon = (Polygon) realm.createEmbeddedObject(Polygon.class, polygonRecord, "polygon");
                                                            if (jSONObject7.has("poly")) {
                                                                if (jSONObject7.isNull("poly")) {
                                                                    polygon.setVertexBytes(null);
                                                                } else {
                                                                    // JSON key poly is stored via setVertexBytes after
                                                                    // the string-to-bytes conversion. A JSON null stores
                                                                    // null.
                                                                    polygon.setVertexBytes(Base64Utils.stringToBytes(jSONObject7.getString("poly")));
                                                                }
                                                            }
                                                            if (jSONObject7.has("mbr")) {
                                                                if (jSONObject7.isNull("mbr")) {
                                                                    polygon.setOutline(null);
                                                                } else {
                                                                    // A non-null mbr object is handed to
                                                                    // KNRealmMBRRealmProxy together with the update flag
                                                                    // z. A null mbr is cleared with setOutline(null).
                                                                    KNRealmMBRRealmProxy.insertOrUpdateFromJson(realm, polygon, "mbr", jSONObject7.getJSONObject("mbr"), z);
                                                                }
                                                            }
                                                            if (jSONObject7.has("triangulations")) {
                                                                if (jSONObject7.isNull("triangulations")) {
                                                                    polygon.setIndexChunks(null);
                                                                } else {
                                                                    polygon.getIndexChunks().clear();
                                                                    JSONArray jSONArray8 = jSONObject7.getJSONArray("triangulations");
                                                                    for (int i6 = 0; i6 < jSONArray8.length(); i6++) {
                                                                        // Each triangulation element is handed to
                                                                        // TriangulationRealmProxy with the Polygon as
                                                                        // parent, after the list was cleared, so the result
                                                                        // holds exactly the JSON elements.
                                                                        TriangulationRealmProxy.insertFromJson(realm, polygon, jSONArray8.getJSONObject(i6));
                                                                    }
                                                                }
                                                            }
                                                            if (jSONObject7.has("borderIdcList")) {
                                                                if (jSONObject7.isNull("borderIdcList")) {
                                                                    polygon.setMeshBytes(null);
                                                                } else {
                                                                    // borderIdcList is stored via setMeshBytes, so this
                                                                    // JSON name maps to a differently named setter.
                                                                    polygon.setMeshBytes(Base64Utils.stringToBytes(jSONObject7.getString("borderIdcList")));
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (jSONObject4.has("parkingAreaBuildings")) {
                                            if (jSONObject4.isNull("parkingAreaBuildings")) {
                                                project.setParkingAreaBuildings(null);
                                            } else {
                                                project.getParkingAreaBuildings().clear();
                                                JSONArray jSONArray9 = jSONObject4.getJSONArray("parkingAreaBuildings");
                                                for (int i7 = 0; i7 < jSONArray9.length(); i7++) {
                                                    JSONObject jSONObject8 = jSONArray9.getJSONObject(i7);
                                                    OsObjectSchemaInfo osObjectSchemaInfo7 = ParkingAreaBuildingInfoProxy.schemaInfo;
                                                    ArrayList arrayList7 = new ArrayList(1);
                                                    if (jSONObject8.has("building")) {
                                                        arrayList7.add("building");
                                                    }
                                                    // One embedded BuildingRecord per element. Its id is
                                                    // a nullable string, and its required JSON "type" is
                                                    // stored via setFloors.
                                                    BuildingRecord buildingRecord = (BuildingRecord) realm.createEmbeddedObject(BuildingRecord.class, project, "parkingAreaBuildings");
                                                    if (jSONObject8.has("id")) {
                                                        if (jSONObject8.isNull("id")) {
                                                            buildingRecord.setBuildingId(null);
                                                        } else {
                                                            buildingRecord.setBuildingId(jSONObject8.getString("id"));
                                                        }
                                                    }
                                                    if (jSONObject8.has("type")) {
                                                        if (jSONObject8.isNull("type")) {
                                                            throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
                                                        }
                                                        buildingRecord.setFloors(jSONObject8.getInt("type"));
                                                    }
                                                    if (jSONObject8.has("building")) {
                                                        if (jSONObject8.isNull("building")) {
                                                            buildingRecord.setBuilding(null);
                                                        } else {
                                                            JSONObject jSONObject9 = jSONObject8.getJSONObject("building");
                                                            OsObjectSchemaInfo osObjectSchemaInfo8 = ParkingAreaBuildingProxy.schemaInfo;
                                                            ArrayList arrayList8 = new ArrayList(4);
                                                            if (jSONObject9.has("mbr")) {
                                                                arrayList8.add("mbr");
                                                            }
                                                            if (jSONObject9.has("triangulations")) {
                                                                arrayList8.add("triangulations");
                                                            }
                                                            if (jSONObject9.has("wallIdx")) {
                                                                arrayList8.add("wallIdx");
                                                            }
                                                            if (jSONObject9.has("roofLineIdx")) {
                                                                arrayList8.add("roofLineIdx");
                                                            }
                                                            // The BuildingGeometry mirrors the Polygon handling
                                                            // for poly, mbr, triangulations and borderIdcList,
                                                            // and adds height, wallIdx and roofLineIdx.
                                                            BuildingGeometry building = (BuildingGeometry) realm.createEmbeddedObject(BuildingGeometry.class, buildingRecord, "building");
                                                            if (jSONObject9.has("poly")) {
                                                                if (jSONObject9.isNull("poly")) {
                                                                    building.setBoundsBytes(null);
                                                                } else {
                                                                    building.setBoundsBytes(Base64Utils.stringToBytes(jSONObject9.getString("poly")));
                                                                }
                                                            }
                                                            if (jSONObject9.has("mbr")) {
                                                                if (jSONObject9.isNull("mbr")) {
                                                                    building.setOutline(null);
                                                                } else {
                                                                    KNRealmMBRRealmProxy.insertOrUpdateFromJson(realm, building, "mbr", jSONObject9.getJSONObject("mbr"), z);
                                                                }
                                                            }
                                                            if (jSONObject9.has("triangulations")) {
                                                                if (jSONObject9.isNull("triangulations")) {
                                                                    building.setIndexChunks(null);
                                                                } else {
                                                                    building.getIndexChunks().clear();
                                                                    JSONArray jSONArray10 = jSONObject9.getJSONArray("triangulations");
                                                                    for (int i8 = 0; i8 < jSONArray10.length(); i8++) {
                                                                        TriangulationRealmProxy.insertFromJson(realm, building, jSONArray10.getJSONObject(i8));
                                                                    }
                                                                }
                                                            }
                                                            if (jSONObject9.has("borderIdcList")) {
                                                                if (jSONObject9.isNull("borderIdcList")) {
                                                                    building.setMeshBytes(null);
                                                                } else {
                                                                    building.setMeshBytes(Base64Utils.stringToBytes(jSONObject9.getString("borderIdcList")));
                                                                }
                                                            }
                                                            if (jSONObject9.has("height")) {
                                                                if (jSONObject9.isNull("height")) {
                                                                    throw new IllegalArgumentException("Trying to set non-nullable field 'height' to null.");
                                                                }
                                                                // JSON height is a required integer stored through
                                                                // setLevel. A null throws.
                                                                building.setLevel(jSONObject9.getInt("height"));
                                                            }
                                                            if (jSONObject9.has("wallIdx")) {
                                                                if (jSONObject9.isNull("wallIdx")) {
                                                                    building.setPrimaryChunk(null);
                                                                } else {
                                                                    // wallIdx and roofLineIdx each go to KNRealmIdxProxy
                                                                    // with their JSON property name. Nulls clear
                                                                    // setPrimaryChunk and setSecondaryChunk
                                                                    // respectively.
                                                                    KNRealmIdxProxy.insertOrUpdateFromJson(realm, building, "wallIdx", jSONObject9.getJSONObject("wallIdx"), z);
                                                                }
                                                            }
                                                            if (jSONObject9.has("roofLineIdx")) {
                                                                if (jSONObject9.isNull("roofLineIdx")) {
                                                                    building.setSecondaryChunk(null);
                                                                } else {
                                                                    KNRealmIdxProxy.insertOrUpdateFromJson(realm, building, "roofLineIdx", jSONObject9.getJSONObject("roofLineIdx"), z);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Both text layer lists are cleared and rebuilt, one
                            // OverlayTextLayerProxy call per element. The call receives the
                            // LayerGroup, the list name and the update flag.
                            if (jSONObject3.has("overlayTextLayers")) {
                                if (jSONObject3.isNull("overlayTextLayers")) {
                                    layerGroup.setOverlayTextLayers(null);
                                } else {
                                    layerGroup.getOverlayTextLayers().clear();
                                    JSONArray jSONArray11 = jSONObject3.getJSONArray("overlayTextLayers");
                                    for (int i9 = 0; i9 < jSONArray11.length(); i9++) {
                                        OverlayTextLayerProxy.createOrUpdateUsingJsonObject(realm, layerGroup, "overlayTextLayers", jSONArray11.getJSONObject(i9), z);
                                    }
                                }
                            }
                            if (jSONObject3.has("noneOverTextLayers")) {
                                if (jSONObject3.isNull("noneOverTextLayers")) {
                                    layerGroup.setNoneOverTextLayers(null);
                                } else {
                                    layerGroup.getNoneOverTextLayers().clear();
                                    JSONArray jSONArray12 = jSONObject3.getJSONArray("noneOverTextLayers");
                                    for (int i10 = 0; i10 < jSONArray12.length(); i10++) {
                                        OverlayTextLayerProxy.createOrUpdateUsingJsonObject(realm, layerGroup, "noneOverTextLayers", jSONArray12.getJSONObject(i10), z);
                                    }
                                }
                            }
                            // The LayerGroup's own mbr is built by KNRealmMBRRealmProxy, while a
                            // JSON null clears it through setMesh.
                            if (jSONObject3.has("mbr")) {
                                if (jSONObject3.isNull("mbr")) {
                                    layerGroup.setMesh(null);
                                } else {
                                    KNRealmMBRRealmProxy.insertOrUpdateFromJson(realm, layerGroup, "mbr", jSONObject3.getJSONObject("mbr"), z);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns the top-level proxy. All nested objects were written into the Realm while
        // parsing, so a later exception can leave part of the graph written.
        return meshLayerRealmProxy;
    }

    // 从 JSON 流解析并插入或修改对象
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static FloorInfo createUsingJsonStream(Realm realm, JsonReader jsonReader) throws IOException {

        // Unlike the JSONObject reader, this builds a plain unmanaged FloorInfo graph by writing
        // fields directly. Nothing touches the Realm until copyToRealmOrUpdate at the end.
        FloorInfo floorInfo = new FloorInfo();
        jsonReader.beginObject();
        boolean idFound = false;
        // Keys may arrive in any order, and each level sends unknown names to skipValue. A
        // duplicate key simply overwrites the earlier value.
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            if (nextName.equals("id")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    // id may not be null. A null throws at once, naming the reader's position,
                    // while a missing id is only caught after the whole object is read.
                    throw JsonErrors.create(jsonReader, "Trying to set non-nullable field 'id' to null.");
                }
                floorInfo.id = jsonReader.nextInt();
                idFound = true;
            } else if (nextName.equals("version")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    throw JsonErrors.create(jsonReader, "Trying to set non-nullable field 'version' to null.");
                }
                floorInfo.version = jsonReader.nextInt();
            } else if (nextName.equals("md5")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    floorInfo.md5 = jsonReader.nextString();
                } else {
                    // skipValue consumes the JSON null token, so the reader stays positioned on
                    // the next name.
                    jsonReader.skipValue();
                    floorInfo.md5 = null;
                }
            } else if (nextName.equals("floorMeshInfos")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    floorInfo.floorMeshInfos = null;
                } else {
                    // A new list is created for each non-null array, and elements are appended in
                    // stream order.
                    floorInfo.floorMeshInfos = new RealmList<FloorEntry>();
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        OsObjectSchemaInfo osObjectSchemaInfo = AlroLinParkingFloorInfoRealmProxy.schemaInfo;
                        FloorEntry floorEntry = new FloorEntry();
                        jsonReader.beginObject();
                        while (jsonReader.hasNext()) {
                            String nextName2 = jsonReader.nextName();
                            if (nextName2.equals("floorReferenceIndex")) {
                                if (jsonReader.peek() == JsonToken.NULL) {
                                    throw JsonErrors.create(jsonReader, "Trying to set non-nullable field 'floorReferenceIndex' to null.");
                                }
                                floorEntry.floorReferenceIndex = jsonReader.nextInt();
                            } else if (nextName2.equals("floorMesh")) {
                                if (jsonReader.peek() == JsonToken.NULL) {
                                    jsonReader.skipValue();
                                    floorEntry.floorMesh = null;
                                } else {
                                    OsObjectSchemaInfo osObjectSchemaInfo2 = AlroLinParkingFloorProxy.schemaInfo;
                                    LayerGroup layerGroup = new LayerGroup();
                                    jsonReader.beginObject();
                                    while (jsonReader.hasNext()) {
                                        String nextName3 = jsonReader.nextName();
                                        if (nextName3.equals("parkingLotId")) {
                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                throw JsonErrors.create(jsonReader, "Trying to set non-nullable field 'parkingLotId' to null.");
                                            }
                                            layerGroup.parkingLotId = jsonReader.nextInt();
                                        } else if (nextName3.equals("refIndex")) {
                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                throw JsonErrors.create(jsonReader, "Trying to set non-nullable field 'refIndex' to null.");
                                            }
                                            layerGroup.refIndex = jsonReader.nextInt();
                                        } else if (nextName3.equals("geometryLayers")) {
                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                jsonReader.skipValue();
                                                layerGroup.geometryLayers = null;
                                            } else {
                                                layerGroup.geometryLayers = new RealmList<Project>();
                                                jsonReader.beginArray();
                                                while (jsonReader.hasNext()) {
                                                    OsObjectSchemaInfo osObjectSchemaInfo3 = ParkingLayerGeometryRealmProxy.schemaInfo;
                                                    Project project = new Project();
                                                    jsonReader.beginObject();
                                                    while (jsonReader.hasNext()) {
                                                        String nextName4 = jsonReader.nextName();
                                                        if (nextName4.equals("layerId")) {
                                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                                throw JsonErrors.create(jsonReader, "Trying to set non-nullable field 'layerId' to null.");
                                                            }
                                                            project.layerId = jsonReader.nextInt();
                                                        } else if (nextName4.equals("layerType")) {
                                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                                throw JsonErrors.create(jsonReader, "Trying to set non-nullable field 'layerType' to null.");
                                                            }
                                                            project.layerType = jsonReader.nextInt();
                                                        } else if (nextName4.equals("groundSymbols")) {
                                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                                jsonReader.skipValue();
                                                                project.groundSymbols = null;
                                                            } else {
                                                                project.groundSymbols = new RealmList<Elevation>();
                                                                jsonReader.beginArray();
                                                                while (jsonReader.hasNext()) {
                                                                    // Ground symbols are parsed by
                                                                    // KNRealmMapGroundSymbolGeometryRealmProxy, which
                                                                    // reads one complete element from the same reader.
                                                                    Elevation createUsingJsonStream = KNRealmMapGroundSymbolGeometryRealmProxy.createUsingJsonStream(jsonReader);
                                                                    project.groundSymbols.add(createUsingJsonStream);
                                                                }
                                                                jsonReader.endArray();
                                                            }
                                                        } else if (nextName4.equals("subLayers")) {
                                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                                jsonReader.skipValue();
                                                                project.subLayers = null;
                                                            } else {
                                                                project.subLayers = new RealmList<Thumbnail>();
                                                                jsonReader.beginArray();
                                                                while (jsonReader.hasNext()) {
                                                                    OsObjectSchemaInfo osObjectSchemaInfo4 = SubLayerProxy.schemaInfo;
                                                                    Thumbnail thumbnail = new Thumbnail();
                                                                    jsonReader.beginObject();
                                                                    while (jsonReader.hasNext()) {
                                                                        String nextName5 = jsonReader.nextName();
                                                                        if (nextName5.equals("vtxArr")) {
                                                                            if (jsonReader.peek() != JsonToken.NULL) {
                                                                                thumbnail.vtxArr = Base64Utils.stringToBytes(jsonReader.nextString());
                                                                            } else {
                                                                                jsonReader.skipValue();
                                                                                thumbnail.vtxArr = null;
                                                                            }
                                                                        } else if (nextName5.equals("lineLengthArr")) {
                                                                            if (jsonReader.peek() != JsonToken.NULL) {
                                                                                thumbnail.lineLengthArr = Base64Utils.stringToBytes(jsonReader.nextString());
                                                                            } else {
                                                                                jsonReader.skipValue();
                                                                                thumbnail.lineLengthArr = null;
                                                                            }
                                                                        } else if (nextName5.equals("planeIdcArr")) {
                                                                            if (jsonReader.peek() != JsonToken.NULL) {
                                                                                thumbnail.planeIdcArr = Base64Utils.stringToBytes(jsonReader.nextString());
                                                                            } else {
                                                                                jsonReader.skipValue();
                                                                                thumbnail.planeIdcArr = null;
                                                                            }
                                                                        } else if (nextName5.equals("lineIdcArr")) {
                                                                            if (jsonReader.peek() != JsonToken.NULL) {
                                                                                thumbnail.lineIdcArr = Base64Utils.stringToBytes(jsonReader.nextString());
                                                                            } else {
                                                                                jsonReader.skipValue();
                                                                                thumbnail.lineIdcArr = null;
                                                                            }
                                                                        } else if (nextName5.equals("wallIdcArr")) {
                                                                            if (jsonReader.peek() != JsonToken.NULL) {
                                                                                thumbnail.wallIdcArr = Base64Utils.stringToBytes(jsonReader.nextString());
                                                                            } else {
                                                                                jsonReader.skipValue();
                                                                                thumbnail.wallIdcArr = null;
                                                                            }
                                                                        } else {
                                                                            jsonReader.skipValue();
                                                                        }
                                                                    }
                                                                    jsonReader.endObject();
                                                                    project.subLayers.add(thumbnail);
                                                                }
                                                                jsonReader.endArray();
                                                            }
                                                        } else if (nextName4.equals("rectWise")) {
                                                            if (jsonReader.peek() != JsonToken.NULL) {
                                                                project.rectWise = Base64Utils.stringToBytes(jsonReader.nextString());
                                                            } else {
                                                                jsonReader.skipValue();
                                                                project.rectWise = null;
                                                            }
                                                        } else if (nextName4.equals("floorRefIndex")) {
                                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                                throw JsonErrors.create(jsonReader, "Trying to set non-nullable field 'floorRefIndex' to null.");
                                                            }
                                                            project.floorRefIndex = jsonReader.nextInt();
                                                        } else if (nextName4.equals("parkingAreaPolygons")) {
                                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                                jsonReader.skipValue();
                                                                project.parkingAreaPolygons = null;
                                                            } else {
                                                                project.parkingAreaPolygons = new RealmList<PolygonRecord>();
                                                                jsonReader.beginArray();
                                                                while (jsonReader.hasNext()) {
                                                                    OsObjectSchemaInfo osObjectSchemaInfo5 = ParkingAreaPolygonInfoProxy.schemaInfo;
                                                                    PolygonRecord polygonRecord = new PolygonRecord();
                                                                    jsonReader.beginObject();
                                                                    while (jsonReader.hasNext()) {
                                                                        String nextName6 = jsonReader.nextName();
                                                                        if (nextName6.equals("id")) {
                                                                            if (jsonReader.peek() != JsonToken.NULL) {
                                                                                polygonRecord.id = jsonReader.nextString();
                                                                            } else {
                                                                                jsonReader.skipValue();
                                                                                polygonRecord.id = null;
                                                                            }
                                                                        } else if (nextName6.equals("type")) {
                                                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                                                throw JsonErrors.create(jsonReader, "Trying to set non-nullable field 'type' to null.");
                                                                            }
                                                                            polygonRecord.type = jsonReader.nextInt();
                                                                        } else if (nextName6.equals("polygon")) {
                                                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                                                jsonReader.skipValue();
                                                                                polygonRecord.polygon = null;
                                                                            } else {
                                                                                OsObjectSchemaInfo osObjectSchemaInfo6 = MapLayerObjectPolygonProxy.schemaInfo;
                                                                                Polygon polygon = new Polygon();
                                                                                jsonReader.beginObject();
                                                                                while (jsonReader.hasNext()) {
                                                                                    String nextName7 = jsonReader.nextName();
                                                                                    if (nextName7.equals("poly")) {
                                                                                        if (jsonReader.peek() != JsonToken.NULL) {
                                                                                            polygon.poly = Base64Utils.stringToBytes(jsonReader.nextString());
                                                                                        } else {
                                                                                            jsonReader.skipValue();
                                                                                            polygon.poly = null;
                                                                                        }
                                                                                    } else if (nextName7.equals("mbr")) {
                                                                                        if (jsonReader.peek() == JsonToken.NULL) {
                                                                                            jsonReader.skipValue();
                                                                                            polygon.mbr = null;
                                                                                        } else {
                                                                                            // The mbr object is read by KNRealmMBRRealmProxy
                                                                                            // from the shared reader, which must leave the
                                                                                            // reader right after that object for the loop to
                                                                                            // continue.
                                                                                            polygon.mbr = KNRealmMBRRealmProxy.createFromJsonStream(jsonReader);
                                                                                        }
                                                                                    } else if (nextName7.equals("triangulations")) {
                                                                                        if (jsonReader.peek() == JsonToken.NULL) {
                                                                                            jsonReader.skipValue();
                                                                                            polygon.triangulations = null;
                                                                                        } else {
                                                                                            polygon.triangulations = new RealmList<IndexChunk>();
                                                                                            jsonReader.beginArray();
                                                                                            while (jsonReader.hasNext()) {
                                                                                                IndexChunk createFromJsonReader = TriangulationRealmProxy.createFromJsonReader(jsonReader);
                                                                                                polygon.triangulations.add(createFromJsonReader);
                                                                                            }
                                                                                            jsonReader.endArray();
                                                                                        }
                                                                                    } else if (nextName7.equals("borderIdcList")) {
                                                                                        if (jsonReader.peek() != JsonToken.NULL) {
                                                                                            polygon.borderIdcList = Base64Utils.stringToBytes(jsonReader.nextString());
                                                                                        } else {
                                                                                            jsonReader.skipValue();
                                                                                            polygon.borderIdcList = null;
                                                                                        }
                                                                                    } else {
                                                                                        jsonReader.skipValue();
                                                                                    }
                                                                                }
                                                                                jsonReader.endObject();
                                                                                // The parsed Polygon is attached only after its
                                                                                // closing brace is consumed, so a parse error leaves
                                                                                // the record without it.
                                                                                polygonRecord.polygon = polygon;
                                                                            }
                                                                        } else {
                                                                            jsonReader.skipValue();
                                                                        }
                                                                    }
                                                                    jsonReader.endObject();
                                                                    project.parkingAreaPolygons.add(polygonRecord);
                                                                }
                                                                jsonReader.endArray();
                                                            }
                                                        } else if (nextName4.equals("parkingAreaBuildings")) {
                                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                                jsonReader.skipValue();
                                                                project.parkingAreaBuildings = null;
                                                            } else {
                                                                project.parkingAreaBuildings = new RealmList<BuildingRecord>();
                                                                jsonReader.beginArray();
                                                                while (jsonReader.hasNext()) {
                                                                    OsObjectSchemaInfo osObjectSchemaInfo7 = ParkingAreaBuildingInfoProxy.schemaInfo;
                                                                    BuildingRecord buildingRecord = new BuildingRecord();
                                                                    jsonReader.beginObject();
                                                                    while (jsonReader.hasNext()) {
                                                                        String nextName8 = jsonReader.nextName();
                                                                        if (nextName8.equals("id")) {
                                                                            if (jsonReader.peek() != JsonToken.NULL) {
                                                                                buildingRecord.id = jsonReader.nextString();
                                                                            } else {
                                                                                jsonReader.skipValue();
                                                                                buildingRecord.id = null;
                                                                            }
                                                                        } else if (nextName8.equals("type")) {
                                                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                                                throw JsonErrors.create(jsonReader, "Trying to set non-nullable field 'type' to null.");
                                                                            }
                                                                            buildingRecord.type = jsonReader.nextInt();
                                                                        } else if (nextName8.equals("building")) {
                                                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                                                jsonReader.skipValue();
                                                                                buildingRecord.building = null;
                                                                            } else {
                                                                                OsObjectSchemaInfo osObjectSchemaInfo8 = ParkingAreaBuildingProxy.schemaInfo;
                                                                                BuildingGeometry buildingGeometry = new BuildingGeometry();
                                                                                jsonReader.beginObject();
                                                                                while (jsonReader.hasNext()) {
                                                                                    String nextName9 = jsonReader.nextName();
                                                                                    if (nextName9.equals("poly")) {
                                                                                        if (jsonReader.peek() != JsonToken.NULL) {
                                                                                            buildingGeometry.poly = Base64Utils.stringToBytes(jsonReader.nextString());
                                                                                        } else {
                                                                                            jsonReader.skipValue();
                                                                                            buildingGeometry.poly = null;
                                                                                        }
                                                                                    } else if (nextName9.equals("mbr")) {
                                                                                        if (jsonReader.peek() == JsonToken.NULL) {
                                                                                            jsonReader.skipValue();
                                                                                            buildingGeometry.mbr = null;
                                                                                        } else {
                                                                                            buildingGeometry.mbr = KNRealmMBRRealmProxy.createFromJsonStream(jsonReader);
                                                                                        }
                                                                                    } else if (nextName9.equals("triangulations")) {
                                                                                        if (jsonReader.peek() == JsonToken.NULL) {
                                                                                            jsonReader.skipValue();
                                                                                            buildingGeometry.triangulations = null;
                                                                                        } else {
                                                                                            buildingGeometry.triangulations = new RealmList<IndexChunk>();
                                                                                            jsonReader.beginArray();
                                                                                            while (jsonReader.hasNext()) {
                                                                                                IndexChunk createFromJsonReader2 = TriangulationRealmProxy.createFromJsonReader(jsonReader);
                                                                                                buildingGeometry.triangulations.add(createFromJsonReader2);
                                                                                            }
                                                                                            jsonReader.endArray();
                                                                                        }
                                                                                    } else if (nextName9.equals("borderIdcList")) {
                                                                                        if (jsonReader.peek() != JsonToken.NULL) {
                                                                                            buildingGeometry.borderIdcList = Base64Utils.stringToBytes(jsonReader.nextString());
                                                                                        } else {
                                                                                            jsonReader.skipValue();
                                                                                            buildingGeometry.borderIdcList = null;
                                                                                        }
                                                                                    } else if (nextName9.equals("height")) {
                                                                                        if (jsonReader.peek() == JsonToken.NULL) {
                                                                                            throw JsonErrors.create(jsonReader, "Trying to set non-nullable field 'height' to null.");
                                                                                        }
                                                                                        buildingGeometry.height = jsonReader.nextInt();
                                                                                    } else if (nextName9.equals("wallIdx")) {
                                                                                        if (jsonReader.peek() == JsonToken.NULL) {
                                                                                            jsonReader.skipValue();
                                                                                            buildingGeometry.wallIdx = null;
                                                                                        } else {
                                                                                            buildingGeometry.wallIdx = KNRealmIdxProxy.createFromJsonStream(jsonReader);
                                                                                        }
                                                                                    } else if (nextName9.equals("roofLineIdx")) {
                                                                                        if (jsonReader.peek() == JsonToken.NULL) {
                                                                                            jsonReader.skipValue();
                                                                                            buildingGeometry.roofLineIdx = null;
                                                                                        } else {
                                                                                            buildingGeometry.roofLineIdx = KNRealmIdxProxy.createFromJsonStream(jsonReader);
                                                                                        }
                                                                                    } else {
                                                                                        jsonReader.skipValue();
                                                                                    }
                                                                                }
                                                                                jsonReader.endObject();
                                                                                // Same pattern for buildings: the geometry is
                                                                                // attached to its record after endObject.
                                                                                buildingRecord.building = buildingGeometry;
                                                                            }
                                                                        } else {
                                                                            jsonReader.skipValue();
                                                                        }
                                                                    }
                                                                    jsonReader.endObject();
                                                                    project.parkingAreaBuildings.add(buildingRecord);
                                                                }
                                                                jsonReader.endArray();
                                                            }
                                                        } else {
                                                            jsonReader.skipValue();
                                                        }
                                                    }
                                                    jsonReader.endObject();
                                                    layerGroup.geometryLayers.add(project);
                                                }
                                                jsonReader.endArray();
                                            }
                                        } else if (nextName3.equals("overlayTextLayers")) {
                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                jsonReader.skipValue();
                                                layerGroup.overlayTextLayers = null;
                                            } else {
                                                layerGroup.overlayTextLayers = new RealmList<Timeline>();
                                                jsonReader.beginArray();
                                                while (jsonReader.hasNext()) {
                                                    Timeline createUsingJsonStream2 = OverlayTextLayerProxy.createUsingJsonStream(jsonReader);
                                                    layerGroup.overlayTextLayers.add(createUsingJsonStream2);
                                                }
                                                jsonReader.endArray();
                                            }
                                        } else if (nextName3.equals("noneOverTextLayers")) {
                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                jsonReader.skipValue();
                                                layerGroup.noneOverTextLayers = null;
                                            } else {
                                                layerGroup.noneOverTextLayers = new RealmList<Timeline>();
                                                jsonReader.beginArray();
                                                while (jsonReader.hasNext()) {
                                                    Timeline createUsingJsonStream3 = OverlayTextLayerProxy.createUsingJsonStream(jsonReader);
                                                    layerGroup.noneOverTextLayers.add(createUsingJsonStream3);
                                                }
                                                jsonReader.endArray();
                                            }
                                        } else if (nextName3.equals("mbr")) {
                                            if (jsonReader.peek() == JsonToken.NULL) {
                                                jsonReader.skipValue();
                                                layerGroup.mbr = null;
                                            } else {
                                                layerGroup.mbr = KNRealmMBRRealmProxy.createFromJsonStream(jsonReader);
                                            }
                                        } else {
                                            jsonReader.skipValue();
                                        }
                                    }
                                    jsonReader.endObject();
                                    // The LayerGroup is attached to the floor entry only after its
                                    // object is fully read.
                                    floorEntry.floorMesh = layerGroup;
                                }
                            } else {
                                jsonReader.skipValue();
                            }
                        }
                        jsonReader.endObject();
                        // Each completed entry is appended to the parent list after its closing
                        // brace.
                        floorInfo.floorMeshInfos.add(floorEntry);
                    }
                    jsonReader.endArray();
                }
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // Checked after the closing brace so id may appear anywhere in the object. A stream
        // without id throws here and writes nothing to the Realm.
        if (!idFound) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealmOrUpdate inserts the graph, or updates the row that already has this id, and
        // returns the managed object.
        return (FloorInfo) realm.copyToRealmOrUpdate(floorInfo);
    }

    // 深层拷贝或匹配对象
    public static FloorInfo copyOrUpdate(Realm realm, MeshParkingColumnInfo columnInfo, FloorInfo realmObject, boolean z, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {

        // Same-Realm, non-frozen proxies are returned unchanged. Frozen objects are always copied.
        if (realmObject instanceof RealmObjectProxy && !RealmObject.isFrozen(realmObject)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) realmObject;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm realm$realm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // A proxy from a Realm on another thread is rejected before the path check, even
                // if it is the same file.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return realmObject;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The map caches source-to-proxy results for this copy, so a FloorInfo reached twice
        // yields one proxy and is copied once.
        RealmObjectProxy cachedProxy = map.get(realmObject);
        if (cachedProxy != null) {
            return (FloorInfo) cachedProxy;
        }
        int i = 0;
        MeshParkingRealmProxy meshLayerRealmProxy = null;
        // In update mode the row is found by id. A hit binds a proxy to it, and a miss turns
        // update mode off for the rest of the method.
        if (z) {
            Table table = realm.getTable(FloorInfo.class);
            long findFirstLong = table.findFirstLong(columnInfo.idColumn, realmObject.getIndex());
            // Setting z to false sends a missing id to the create branch below, so update mode
            // inserts when nothing matches.
            if (findFirstLong == -1) {
                meshLayerRealmProxy = null;
                z = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(findFirstLong), columnInfo, false, Collections.emptyList());
                    meshLayerRealmProxy = new MeshParkingRealmProxy();
                    // The proxy is cached before any child is handled, so a cycle back to this
                    // object resolves to it.
                    map.put(realmObject, meshLayerRealmProxy);
                } finally {
                    // finally clears the context even if the constructor throws.
                    objectContext.clear();
                }
            }
        }
        FloorInfo result;
        if (z) {
            // 更新已存在的对象
            Table table = realm.getTable(FloorInfo.class);
            // The builder collects the top-level column values and writes them together in
            // updateExistingTopLevelObject below, honouring the given ImportFlag set.
            OsObjectBuilder builder = new OsObjectBuilder(table, set);
            builder.addInteger(columnInfo.idColumn, Integer.valueOf(realmObject.getIndex()));
            builder.addInteger(columnInfo.versionColumn, Integer.valueOf(realmObject.getRevision()));
            builder.addString(columnInfo.md5Column, realmObject.getMd5());
            RealmList<FloorEntry> floorMeshInfos = realmObject.getFloorMeshInfos();
            if (floorMeshInfos != null) {
                RealmList<FloorEntry> managedList = new RealmList<>();
                // The existing row's entry list is emptied with deleteAll before the source
                // entries are recreated, so old entries do not survive the update.
                OsList osList = meshLayerRealmProxy.getFloorMeshInfos().getOsList();
                osList.deleteAll();
                for (; i < floorMeshInfos.size(); i++) {
                    FloorEntry floorEntry = floorMeshInfos.get(i);
                    // A source entry already in the cache was copied under another parent, and
                    // embedded objects may have only one parent.
                    if ((FloorEntry) map.get(floorEntry) != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachefloorMeshInfos.toString()");
                    }
                    // A new empty embedded row is appended to the list. Its key is then used to
                    // bind an entry proxy, the same way the parent is bound.
                    long objectKey = osList.createAndAddEmbeddedObject();
                    UncheckedRow uncheckedRow = realm.getTable(FloorEntry.class).getUncheckedRow(objectKey);
                    OsObjectSchemaInfo osObjectSchemaInfo = AlroLinParkingFloorInfoRealmProxy.schemaInfo;
                    BaseRealm.RealmObjectContext entryContext = BaseRealm.objectContext.get();
                    // The entry proxy is bound with defaults off and no excluded fields. The
                    // context is cleared before updateEmbeddedObject runs, which may bind further
                    // objects.
                    entryContext.set(realm, uncheckedRow, realm.getSchema().getColumnInfo(FloorEntry.class), false, Collections.emptyList());
                    AlroLinParkingFloorInfoRealmProxy entryProxy = new AlroLinParkingFloorInfoRealmProxy();
                    entryContext.clear();
                    map.put(floorEntry, entryProxy);
                    managedList.add(entryProxy);
                    // updateEmbeddedObject copies the source entry's fields into the new embedded
                    // row. It gets a fresh HashMap and an empty flag set, not this method's cache
                    // and flags.
                    AlroLinParkingFloorInfoRealmProxy.updateEmbeddedObject(realm, floorEntry, entryProxy, new HashMap(), Collections.EMPTY_SET);
                }
            } else {
                // A null source list passes the list column to ObjectBuilderUtils.addEmptyList
                // instead of adding any entries.
                ObjectBuilderUtils.addEmptyList(builder, columnInfo.floorMeshInfosColumn);
            }
            // Writes id, version and md5 onto the found row. The entries were already written
            // above through the OsList.
            builder.updateExistingTopLevelObject();
            result = meshLayerRealmProxy;
        } else {
            // The cache is checked again because the update branch may have filled it for this
            // object.
            RealmObjectProxy cachedObject = map.get(realmObject);
            if (cachedObject != null) {
                result = (FloorInfo) cachedObject;
            } else {
                // 创建新对象并拷贝内容
                Table table = realm.getTable(FloorInfo.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, set);
                builder.addInteger(columnInfo.idColumn, Integer.valueOf(realmObject.getIndex()));
                builder.addInteger(columnInfo.versionColumn, Integer.valueOf(realmObject.getRevision()));
                builder.addString(columnInfo.md5Column, realmObject.getMd5());
                // The new row gets id, version and md5 in one step. The entry list is filled after
                // the proxy exists, since entries need the parent row.
                UncheckedRow row = builder.createNewObject();
                BaseRealm.RealmObjectContext rowContext = BaseRealm.objectContext.get();
                rowContext.set(realm, row, realm.getSchema().getColumnInfo(FloorInfo.class), false, Collections.emptyList());
                MeshParkingRealmProxy newProxy = new MeshParkingRealmProxy();
                rowContext.clear();
                // The new proxy is cached before its entries are copied, as in the update branch.
                map.put(realmObject, newProxy);
                RealmList<FloorEntry> floorMeshInfos = realmObject.getFloorMeshInfos();
                if (floorMeshInfos != null) {
                    // Entries are appended through the new proxy's own managed list, cleared
                    // first, so the result holds exactly the source entries in order.
                    RealmList<FloorEntry> managedList = newProxy.getFloorMeshInfos();
                    managedList.clear();
                    for (; i < floorMeshInfos.size(); i++) {
                        FloorEntry floorEntry = floorMeshInfos.get(i);
                        if ((FloorEntry) map.get(floorEntry) != null) {
                            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachefloorMeshInfos.toString()");
                        }
                        // i was declared before both branches and only one branch runs, so this
                        // loop also starts at 0.
                        long objectKey = managedList.getOsList().createAndAddEmbeddedObject();
                        UncheckedRow uncheckedRow = realm.getTable(FloorEntry.class).getUncheckedRow(objectKey);
                        OsObjectSchemaInfo osObjectSchemaInfo = AlroLinParkingFloorInfoRealmProxy.schemaInfo;
                        BaseRealm.RealmObjectContext entryContext = BaseRealm.objectContext.get();
                        entryContext.set(realm, uncheckedRow, realm.getSchema().getColumnInfo(FloorEntry.class), false, Collections.emptyList());
                        AlroLinParkingFloorInfoRealmProxy entryProxy = new AlroLinParkingFloorInfoRealmProxy();
                        entryContext.clear();
                        map.put(floorEntry, entryProxy);
                        AlroLinParkingFloorInfoRealmProxy.updateEmbeddedObject(realm, floorEntry, entryProxy, new HashMap(), Collections.EMPTY_SET);
                    }
                }
                // Either a fresh proxy or the cached one is returned, and the caller receives the
                // managed object, not the source.
                result = newProxy;
            }
        }
        return result;
    }

    // 动态插入代理对象
    public static long insert(Realm realm, FloorInfo realmLayerInfo, Map<RealmModel, Long> map) {

        long j;
        if ((realmLayerInfo instanceof RealmObjectProxy) && !RealmObject.isFrozen(realmLayerInfo)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) realmLayerInfo;
            // As in insertOrUpdate, a same-file, non-frozen proxy returns its existing key without
            // any write.
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return ProxyKeys.getObjectKey(realmObjectProxy);
            }
        }
        Table table = realm.getTable(FloorInfo.class);
        long nativePtr = table.getNativePtr();
        MeshParkingColumnInfo columnInfo = (MeshParkingColumnInfo) realm.getSchema().getColumnInfo(FloorInfo.class);
        long j2 = columnInfo.idColumn;
        Integer num = realmLayerInfo.getIndex();
        if (num != null) {
            // The boxed id drives the lookup. The result decides between creating a row and
            // failing.
            j = Table.nativeFindFirstInt(nativePtr, j2, realmLayerInfo.getIndex());
        } else {
            j = -1;
        }
        if (j == -1) {
            j = OsObject.createRowWithPrimaryKey(table, j2, realmLayerInfo.getIndex());
        } else {
            // insert never updates: an id that already has a row throws a duplicate primary key
            // exception, and the row is left untouched.
            Table.throwDuplicatePrimaryKeyException(num);
        }
        // The new row's key is recorded before its entries are written, so the embedded
        // single-parent check below can see it.
        map.put(realmLayerInfo, Long.valueOf(j));
        Table.nativeSetLong(nativePtr, columnInfo.versionColumn, j, realmLayerInfo.getRevision(), false);
        String md5 = realmLayerInfo.getMd5();
        // md5 is only written when non-null, and a null leaves the freshly created column as it
        // is. insertOrUpdate writes the null explicitly.
        if (md5 != null) {
            Table.nativeSetString(nativePtr, columnInfo.md5Column, j, md5, false);
        }
        RealmList<FloorEntry> floorMeshInfos = realmLayerInfo.getFloorMeshInfos();
        // A null list writes no entries. A non-null list adds one embedded row per entry under the
        // new parent row.
        if (floorMeshInfos != null) {
            new OsList(table.getUncheckedRow(j), columnInfo.floorMeshInfosColumn);
            Iterator<FloorEntry> it = floorMeshInfos.iterator();
            while (it.hasNext()) {
                FloorEntry next = it.next();
                Long l = map.get(next);
                // Same single-parent rule as in insertOrUpdate: an entry that already has a key in
                // the map throws.
                if (l != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.append(l, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                // insertEmbedded, not insertOrUpdateEmbedded, because the parent row was just
                // created and has no existing entries to replace.
                AlroLinParkingFloorInfoRealmProxy.insertEmbedded(realm, table, columnInfo.floorMeshInfosColumn, j, next, map);
            }
        }
        // Returns the newly created row's object key.
        return j;
    }

    // 动态插入或修改代理对象
    public static void insertOrUpdateAll(Realm realm, Iterator it, HashMap map) {

        // Table, pointer and column keys are resolved once for the whole batch, not once per
        // object as in insertOrUpdate.
        long j;
        Table table = realm.getTable(FloorInfo.class);
        long nativePtr = table.getNativePtr();
        MeshParkingColumnInfo columnInfo = (MeshParkingColumnInfo) realm.getSchema().getColumnInfo(FloorInfo.class);
        long j2 = columnInfo.idColumn;
        // One map is shared by every object in the iterator. An embedded entry that appears under
        // two parents anywhere in the batch throws, even when the parents are different objects.
        while (it.hasNext()) {
            FloorInfo realmModelsLayerInfo = (FloorInfo) it.next();
            // Objects already in the map were written earlier in this batch, or by the caller, and
            // are skipped.
            if (!map.containsKey(realmModelsLayerInfo)) {
                if ((realmModelsLayerInfo instanceof RealmObjectProxy) && !RealmObject.isFrozen(realmModelsLayerInfo)) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) realmModelsLayerInfo;
                    if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                        if (realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                            // A same-file, non-frozen proxy is recorded with its own row key and
                            // skipped, and continue moves on to the next object.
                            map.put(realmModelsLayerInfo, Long.valueOf(realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey()));
                            continue;
                        }
                    }
                }
                Integer num = realmModelsLayerInfo.getIndex();
                if (num != null) {
                    // From here each object follows the insertOrUpdate steps: find by id or
                    // create, then write version and md5.
                    j = Table.nativeFindFirstInt(nativePtr, j2, realmModelsLayerInfo.getIndex());
                } else {
                    j = -1;
                }
                if (j == -1) {
                    j = OsObject.createRowWithPrimaryKey(table, j2, realmModelsLayerInfo.getIndex());
                }
                map.put(realmModelsLayerInfo, Long.valueOf(j));
                Table.nativeSetLong(nativePtr, columnInfo.versionColumn, j, realmModelsLayerInfo.getRevision(), false);
                String md5 = realmModelsLayerInfo.getMd5();
                if (md5 != null) {
                    Table.nativeSetString(nativePtr, columnInfo.md5Column, j, md5, false);
                } else {
                    // As in insertOrUpdate, a null md5 is written as an explicit null, so an
                    // update clears the old value.
                    Table.nativeSetNull(nativePtr, columnInfo.md5Column, j, false);
                }
                OsList osList = new OsList(table.getUncheckedRow(j), columnInfo.floorMeshInfosColumn);
                RealmList<FloorEntry> floorMeshInfos = realmModelsLayerInfo.getFloorMeshInfos();
                // The row's existing entry list is cleared before the new entries are added, so
                // each listed object ends up with exactly its source entries.
                osList.removeAll();
                if (floorMeshInfos != null) {
                    Iterator<FloorEntry> it2 = floorMeshInfos.iterator();
                    while (it2.hasNext()) {
                        FloorEntry next = it2.next();
                        // The map holds Long values here but is raw-typed, hence the cast. A
                        // non-null key means the entry already has a parent.
                        Long l = (Long) map.get(next);
                        if (l != null) {
                            throw new IllegalArgumentException(EmbeddedObjectMessages.append(l, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                        }
                        // Entries are written by insertOrUpdateEmbedded with the batch's shared
                        // map, so nested objects join the same single-parent check.
                        AlroLinParkingFloorInfoRealmProxy.insertOrUpdateEmbedded(realm, table, columnInfo.floorMeshInfosColumn, j, next, map);
                    }
                }
            }
        }
    }

}
