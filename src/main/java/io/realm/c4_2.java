/*
 * Maps BuildingGeometry onto a persisted embedded-capable object with seven properties: two
 * nullable binary blobs, a required integer, a list of embedded IndexChunk children and three
 * single embedded links. The nested column-info class resolves each property's column key once,
 * and every accessor reads or writes the proxy's row through those keys. Setters behave
 * differently while the proxy is under construction, where they only write when default values are
 * accepted and the field is not excluded, than once attached, where they check the Realm and write
 * directly. The static copy, createDetachedCopy and updateEmbeddedObject methods move whole object
 * graphs between unmanaged and managed form, sharing a cache map that rejects an embedded child
 * reached from two parents.
 */
package io.realm;

import app.geo5.IntRangeBounds;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.map.model2.BuildingGeometry;
import app.map.model2.IndexChunk;
import app.map.model2.VertexChunk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The constructor dereferences proxyState, so it must already be set by realm$injectObjectContext
 * when the body runs; copy arranges this by filling BaseRealm.objectContext before calling new and
 * clearing it after.
 */
public final class c4_2 extends BuildingGeometry implements RealmObjectProxy {
    /**
     * Schema this proxy expects in the Realm file, built once in the static initializer below and
     * shared by every instance.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;
    /**
     * Column keys for the table this proxy's row lives in; assigned during injection from the
     * thread's object context and used by every accessor.
     */
    public MapLayerObjectBuildingColumnInfo columnInfo;
    /**
     * Stays null until realm$injectObjectContext runs; holds the Realm, the row, the
     * under-construction flag, the accept-default flag and the excluded field names.
     */
    public ProxyState<BuildingGeometry> proxyState;
    /**
     * Lazily built wrapper over the triangulations column, reused on later calls so every caller
     * of getIndexChunks sees the same RealmList instance.
     */
    public RealmList<IndexChunk> triangulationsList;

    /**
     * Holds one column key per persisted property, looked up by property name in the schema; the
     * seven fields here must stay in step with the seven properties in the static builder.
     */
    public static final class MapLayerObjectBuildingColumnInfo extends ColumnInfo {
        public long polyIndex;
        public long mbrIndex;
        public long triangulationsIndex;
        public long borderIdcListIndex;
        public long heightIndex;
        public long wallIdxIndex;
        public long roofLineIdxIndex;

        @Override
        public final void copy(ColumnInfo columnInfo, ColumnInfo mutableColumnInfo) {
            MapLayerObjectBuildingColumnInfo src = (MapLayerObjectBuildingColumnInfo) columnInfo;
            MapLayerObjectBuildingColumnInfo dst = (MapLayerObjectBuildingColumnInfo) mutableColumnInfo;
            dst.polyIndex = src.polyIndex;
            dst.mbrIndex = src.mbrIndex;
            dst.triangulationsIndex = src.triangulationsIndex;
            dst.borderIdcListIndex = src.borderIdcListIndex;
            dst.heightIndex = src.heightIndex;
            dst.wallIdxIndex = src.wallIdxIndex;
            dst.roofLineIdxIndex = src.roofLineIdxIndex;
        }

        public MapLayerObjectBuildingColumnInfo(OsSchemaInfo schemaInfo) {
            // Seven matches the number of addColumnDetails calls below and the persisted-property
            // capacity given to the schema builder.
            super(7);
            // The persisted class name looked up here must be the same one passed to the builder
            // in the static initializer, or no schema entry is found.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapLayerObjectBuilding");
            // Each call takes the Java-side name and the stored name, identical for every property
            // here, and returns that property's column key.
            this.polyIndex = addColumnDetails("poly", "poly", objectSchemaInfo);
            this.mbrIndex = addColumnDetails("mbr", "mbr", objectSchemaInfo);
            this.triangulationsIndex = addColumnDetails("triangulations", "triangulations", objectSchemaInfo);
            this.borderIdcListIndex = addColumnDetails("borderIdcList", "borderIdcList", objectSchemaInfo);
            this.heightIndex = addColumnDetails("height", "height", objectSchemaInfo);
            this.wallIdxIndex = addColumnDetails("wallIdx", "wallIdx", objectSchemaInfo);
            this.roofLineIdxIndex = addColumnDetails("roofLineIdx", "roofLineIdx", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean): the superclass copies its own state and mutability, then
         * copy(src, this) fills in the seven keys.
         */
        public MapLayerObjectBuildingColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new MapLayerObjectBuildingColumnInfo(this, mutable);
        }
    }

    static {
        // Declares seven persisted and zero computed properties; the capacities must agree with
        // the property additions that follow.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapLayerObjectBuilding", true, 7, 0);
        // The three trailing flags are primary key, indexed and required; all false leaves this
        // binary nullable, which setBoundsBytes relies on when it writes null.
        builder.addPersistedProperty("", "poly", RealmFieldType.BINARY, false, false, false);
        // Link properties name their target schema class; OBJECT is a single link and LIST is an
        // ordered list of links.
        builder.addPersistedLinkProperty("", "mbr", RealmFieldType.OBJECT, "KNRealmMBR");
        builder.addPersistedLinkProperty("", "triangulations", RealmFieldType.LIST, "KNRealmTriangulation");
        builder.addPersistedProperty("", "borderIdcList", RealmFieldType.BINARY, false, false, false);
        // height is the one required property, which is why setLevel has no null path and getLevel
        // always finds a value.
        builder.addPersistedProperty("", "height", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("", "wallIdx", RealmFieldType.OBJECT, "KNRealmIdx");
        builder.addPersistedLinkProperty("", "roofLineIdx", RealmFieldType.OBJECT, "KNRealmIdx");
        expectedObjectSchemaInfo = builder.build();
    }

    public c4_2() {
        this.proxyState.setConstructionFinished();
    }

    @Override
    public final void realm$injectObjectContext() {
        // An already-injected proxy keeps its first context, so later calls cannot rebind it to
        // another row.
        if (this.proxyState != null) {
            return;
        }
        // Reads the thread's object context; whoever constructs the proxy must have set realm, row
        // and column info on it beforehand, as copy does.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // Assumes the context carries column info built for this class; any other ColumnInfo type
        // fails the cast.
        this.columnInfo = (MapLayerObjectBuildingColumnInfo) context.getColumnInfo();
        ProxyState<BuildingGeometry> proxyState = new ProxyState<>(this);
        this.proxyState = proxyState;
        proxyState.setRealm$realm(context.getRealm());
        this.proxyState.setRow$realm(context.getRow());
        this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    @Override
    public final byte[] getBoundsBytes() {
        // checkIfValid runs before the row is touched, so reads from a Realm that can no longer be
        // used here fail instead of reading stale data.
        this.proxyState.getRealm$realm().checkIfValid();
        // The bounds bytes are stored in the poly column.
        return this.proxyState.getRow$realm().getBinaryByteArray(this.columnInfo.polyIndex);
    }

    @Override
    public final void setBoundsBytes(byte[] value) {
        boolean z = true;
        // While the object is under construction, a value is written only if defaults are
        // accepted; otherwise the call is a no-op.
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row obj = this.proxyState.getRow$realm();
                if (value != null) {
                    // The trailing true marks the write as a default value for the newly created
                    // row.
                    obj.getTable().setBinaryByteArray(this.columnInfo.polyIndex, obj.getObjectKey(), value, true);
                    return;
                }
                // A null value reaches here with z still true, so the column is set to null as a
                // default.
                Table table = obj.getTable();
                long j = this.columnInfo.polyIndex;
                long objectKey = obj.getObjectKey();
                if (value != null) {
                    z = false;
                }
                table.setNull(j, objectKey, z);
                return;
            }
            return;
        }
        // Attached path: validate the Realm, then write the bytes, or set null when the argument
        // is null.
        this.proxyState.getRealm$realm().checkIfValid();
        if (value != null) {
            this.proxyState.getRow$realm().setBinaryByteArray(this.columnInfo.polyIndex, value);
        } else {
            this.proxyState.getRow$realm().setNull(this.columnInfo.polyIndex);
        }
    }

    @Override
    public final IntRangeBounds getOutline() {
        this.proxyState.getRealm$realm().checkIfValid();
        // A null link returns null rather than a proxy over a missing row.
        if (this.proxyState.getRow$realm().isNullLink(this.columnInfo.mbrIndex)) {
            return null;
        }
        BaseRealm baseRealm = this.proxyState.getRealm$realm();
        // Builds a proxy for the linked row key, without accepting defaults and with no excluded
        // fields.
        return baseRealm.get(IntRangeBounds.class, this.proxyState.getRow$realm().getLink(this.columnInfo.mbrIndex), false, Collections.emptyList());
    }

    @Override
    public final void setOutline(IntRangeBounds intRangeBounds) {
        // The cast requires the proxy to belong to a typed Realm, since createEmbeddedObject is
        // called on it below.
        Realm realm = (Realm) this.proxyState.getRealm$realm();
        // When attached, null clears the link; any non-null argument gets a brand-new embedded
        // object under mbr, filled from the argument, with managed arguments first checked by
        // checkValidObject.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (intRangeBounds == null) {
                this.proxyState.getRow$realm().nullifyLink(this.columnInfo.mbrIndex);
            } else if (RealmObject.isManaged(intRangeBounds)) {
                this.proxyState.checkValidObject(intRangeBounds);
                e4_2.updateEmbeddedObject(realm, intRangeBounds, realm.createEmbeddedObject(IntRangeBounds.class, this, "mbr"), new HashMap(), Collections.emptySet());
            } else {
                e4_2.updateEmbeddedObject(realm, intRangeBounds, realm.createEmbeddedObject(IntRangeBounds.class, this, "mbr"), new HashMap(), Collections.emptySet());
            }
        } else if (this.proxyState.getAcceptDefaultValue$realm() && !this.proxyState.getExcludeFields$realm().contains("mbr")) {
            // An unmanaged argument is copied into a new embedded object first, so the link
            // written below always points at a managed row.
            if (intRangeBounds != null && !RealmObject.isManaged(intRangeBounds)) {
                IntRangeBounds intRangeBounds2 = realm.createEmbeddedObject(IntRangeBounds.class, this, "mbr");
                e4_2.updateEmbeddedObject(realm, intRangeBounds, intRangeBounds2, new HashMap(), Collections.emptySet());
                intRangeBounds = intRangeBounds2;
            }
            io.realm.internal.Row row$realm = this.proxyState.getRow$realm();
            if (intRangeBounds == null) {
                row$realm.nullifyLink(this.columnInfo.mbrIndex);
                return;
            }
            this.proxyState.checkValidObject(intRangeBounds);
            // Links the row to the target's object key and marks the write as a default value.
            row$realm.getTable().setLink(this.columnInfo.mbrIndex, row$realm.getObjectKey(), ((RealmObjectProxy) intRangeBounds).realmGet$proxyState().getRow$realm().getObjectKey(), true);
        }
    }

    @Override
    public final RealmList<IndexChunk> getIndexChunks() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Returns the cached wrapper if one exists; the wrapper reads through to the OsList, so
        // caching does not freeze its contents.
        RealmList<IndexChunk> realmList = this.triangulationsList;
        if (realmList != null) {
            return realmList;
        }
        // Wraps the row's list column for IndexChunk elements in this proxy's Realm.
        RealmList<IndexChunk> realmList2 = new RealmList<>(IndexChunk.class, this.proxyState.getRow$realm().getModelList(this.columnInfo.triangulationsIndex), this.proxyState.getRealm$realm());
        this.triangulationsList = realmList2;
        return realmList2;
    }

    @Override
    public final void setIndexChunks(RealmList<IndexChunk> realmList) {
        // Both loops below share i, which is safe because the first loop returns before the second
        // can run.
        int i = 0;
        if (this.proxyState.isUnderConstruction()) {
            // Under construction, nothing is written unless defaults are accepted and
            // triangulations is not excluded.
            if (!this.proxyState.getAcceptDefaultValue$realm() || this.proxyState.getExcludeFields$realm().contains("triangulations")) {
                return;
            }
            // An unmanaged list is rebuilt with each unmanaged element passed through copyToRealm,
            // while null and managed elements are kept; order is preserved.
            if (realmList != null && !realmList.isManaged()) {
                Realm realm = (Realm) this.proxyState.getRealm$realm();
                RealmList realmList2 = new RealmList();
                Iterator<IndexChunk> it = realmList.iterator();
                while (it.hasNext()) {
                    IndexChunk next = it.next();
                    if (next == null || RealmObject.isManaged(next)) {
                        realmList2.add(next);
                    } else {
                        realmList2.add(realm.copyToRealm(next));
                    }
                }
                realmList = realmList2;
            }
        }
        // Both the construction path, after conversion, and the attached path continue here.
        this.proxyState.getRealm$realm().checkIfValid();
        OsList modelList = this.proxyState.getRow$realm().getModelList(this.columnInfo.triangulationsIndex);
        // When sizes match, each position is overwritten in place with setRow; for example,
        // assigning three items over three stored ones makes three setRow calls and no removals.
        if (realmList != null && realmList.size() == modelList.size()) {
            int size = realmList.size();
            while (i < size) {
                RealmModel realmModel = (IndexChunk) realmList.get(i);
                // Each element must be a proxy for the cast on the next line to succeed;
                // checkValidObject runs first on every one.
                this.proxyState.checkValidObject(realmModel);
                modelList.setRow(i, ((RealmObjectProxy) realmModel).realmGet$proxyState().getRow$realm().getObjectKey());
                i++;
            }
            return;
        }
        // Otherwise the stored list is emptied and refilled; for example, two items over three
        // stored ones give removeAll then two addRow calls, and a null argument leaves the list
        // empty.
        modelList.removeAll();
        if (realmList == null) {
            return;
        }
        int size2 = realmList.size();
        while (i < size2) {
            RealmModel realmModel2 = (IndexChunk) realmList.get(i);
            this.proxyState.checkValidObject(realmModel2);
            modelList.addRow(((RealmObjectProxy) realmModel2).realmGet$proxyState().getRow$realm().getObjectKey());
            i++;
        }
    }

    @Override
    public final byte[] getMeshBytes() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The mesh bytes are stored in the borderIdcList column.
        return this.proxyState.getRow$realm().getBinaryByteArray(this.columnInfo.borderIdcListIndex);
    }

    @Override
    public final void setMeshBytes(byte[] value) {
        boolean z = true;
        // Same construction rules as setBoundsBytes, applied to the borderIdcList column.
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row obj = this.proxyState.getRow$realm();
                if (value != null) {
                    // The trailing true marks the write as a default value for the newly created
                    // row.
                    obj.getTable().setBinaryByteArray(this.columnInfo.borderIdcListIndex, obj.getObjectKey(), value, true);
                    return;
                }
                Table table = obj.getTable();
                long j = this.columnInfo.borderIdcListIndex;
                long objectKey = obj.getObjectKey();
                if (value != null) {
                    z = false;
                }
                table.setNull(j, objectKey, z);
                return;
            }
            return;
        }
        // Attached path: validate, then store the bytes, or null when the argument is null.
        this.proxyState.getRealm$realm().checkIfValid();
        if (value != null) {
            this.proxyState.getRow$realm().setBinaryByteArray(this.columnInfo.borderIdcListIndex, value);
        } else {
            this.proxyState.getRow$realm().setNull(this.columnInfo.borderIdcListIndex);
        }
    }

    @Override
    public final int getLevel() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The column holds a long; setLevel only ever stores int values, so the cast returns what
        // was written.
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.heightIndex);
    }

    @Override
    public final void setLevel(int height) {
        // Under construction the value is written only when defaults are accepted; there is no
        // exclusion check for this field.
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row$realm = this.proxyState.getRow$realm();
                // The trailing true marks the write as a default value.
                row$realm.getTable().setLong(this.columnInfo.heightIndex, row$realm.getObjectKey(), height, true);
                return;
            }
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        // The property is required, so an int is always written and there is no null branch.
        this.proxyState.getRow$realm().setLong(this.columnInfo.heightIndex, height);
    }

    @Override
    public final VertexChunk getPrimaryChunk() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The primary chunk lives in the wallIdx link column; a null link yields null.
        if (this.proxyState.getRow$realm().isNullLink(this.columnInfo.wallIdxIndex)) {
            return null;
        }
        BaseRealm baseRealm = this.proxyState.getRealm$realm();
        // Proxy over the linked row, built without defaults or excluded fields.
        return baseRealm.get(VertexChunk.class, this.proxyState.getRow$realm().getLink(this.columnInfo.wallIdxIndex), false, Collections.emptyList());
    }

    @Override
    public final void setPrimaryChunk(VertexChunk primaryChunk) {
        Realm realm = (Realm) this.proxyState.getRealm$realm();
        // When attached, null clears the link; any other argument, managed or not, is copied into
        // a new embedded object created under wallIdx.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (primaryChunk == null) {
                this.proxyState.getRow$realm().nullifyLink(this.columnInfo.wallIdxIndex);
                return;
            }
            // Only managed arguments go through checkValidObject; unmanaged ones are simply read
            // by the update call.
            if (RealmObject.isManaged(primaryChunk)) {
                this.proxyState.checkValidObject(primaryChunk);
            }
            VertexChunk embeddedChunk = realm.createEmbeddedObject(VertexChunk.class, this, "wallIdx");
            // unused cache map
            new HashMap<>();
            // Fills the new embedded object from the argument, with no import flags.
            z3_2.updateEmbeddedObject(realm, primaryChunk, embeddedChunk, Collections.emptySet());
        } else if (this.proxyState.getAcceptDefaultValue$realm() && !this.proxyState.getExcludeFields$realm().contains("wallIdx")) {
            // An unmanaged argument is replaced by a new managed embedded copy before linking, so
            // setLink always receives a proxy's object key.
            if (primaryChunk != null && !RealmObject.isManaged(primaryChunk)) {
                VertexChunk embeddedChunk = realm.createEmbeddedObject(VertexChunk.class, this, "wallIdx");
                // unused cache map
                new HashMap<>();
                z3_2.updateEmbeddedObject(realm, primaryChunk, embeddedChunk, Collections.emptySet());
                primaryChunk = embeddedChunk;
            }
            io.realm.internal.Row row$realm = this.proxyState.getRow$realm();
            if (primaryChunk == null) {
                row$realm.nullifyLink(this.columnInfo.wallIdxIndex);
                return;
            }
            this.proxyState.checkValidObject(primaryChunk);
            // Links this row to the chunk's object key as a default value.
            row$realm.getTable().setLink(this.columnInfo.wallIdxIndex, row$realm.getObjectKey(), ((RealmObjectProxy) primaryChunk).realmGet$proxyState().getRow$realm().getObjectKey(), true);
        }
    }

    @Override
    public final VertexChunk getSecondaryChunk() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The secondary chunk lives in the roofLineIdx link column; a null link yields null.
        if (this.proxyState.getRow$realm().isNullLink(this.columnInfo.roofLineIdxIndex)) {
            return null;
        }
        BaseRealm baseRealm = this.proxyState.getRealm$realm();
        return baseRealm.get(VertexChunk.class, this.proxyState.getRow$realm().getLink(this.columnInfo.roofLineIdxIndex), false, Collections.emptyList());
    }

    @Override
    public final void setSecondaryChunk(VertexChunk secondaryChunk) {
        Realm realm = (Realm) this.proxyState.getRealm$realm();
        // Same attached-path rules as setPrimaryChunk, applied to roofLineIdx.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (secondaryChunk == null) {
                this.proxyState.getRow$realm().nullifyLink(this.columnInfo.roofLineIdxIndex);
                return;
            }
            if (RealmObject.isManaged(secondaryChunk)) {
                this.proxyState.checkValidObject(secondaryChunk);
            }
            VertexChunk embeddedChunk = realm.createEmbeddedObject(VertexChunk.class, this, "roofLineIdx");
            // unused cache map
            new HashMap<>();
            z3_2.updateEmbeddedObject(realm, secondaryChunk, embeddedChunk, Collections.emptySet());
        } else if (this.proxyState.getAcceptDefaultValue$realm() && !this.proxyState.getExcludeFields$realm().contains("roofLineIdx")) {
            if (secondaryChunk != null && !RealmObject.isManaged(secondaryChunk)) {
                VertexChunk embeddedChunk = realm.createEmbeddedObject(VertexChunk.class, this, "roofLineIdx");
                // unused cache map
                new HashMap<>();
                z3_2.updateEmbeddedObject(realm, secondaryChunk, embeddedChunk, Collections.emptySet());
                secondaryChunk = embeddedChunk;
            }
            io.realm.internal.Row row$realm = this.proxyState.getRow$realm();
            if (secondaryChunk == null) {
                row$realm.nullifyLink(this.columnInfo.roofLineIdxIndex);
                return;
            }
            this.proxyState.checkValidObject(secondaryChunk);
            // Links this row to the chunk's object key as a default value.
            row$realm.getTable().setLink(this.columnInfo.roofLineIdxIndex, row$realm.getObjectKey(), ((RealmObjectProxy) secondaryChunk).realmGet$proxyState().getRow$realm().getObjectKey(), true);
        }
    }

    // Copies an unmanaged object into the Realm as a new object, caching the created proxies.
    public static BuildingGeometry copy(Realm realm, MapLayerObjectBuildingColumnInfo columnInfo, BuildingGeometry newObject, Map cache, Set flags) {
        // A live proxy that already belongs to a Realm is either rejected or returned as is;
        // frozen proxies skip this check and are copied like unmanaged objects.
        if (newObject instanceof RealmObjectProxy && !RealmObject.isFrozen(newObject)) {
            RealmObjectProxy proxy = (RealmObjectProxy) newObject;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A proxy owned by a Realm on another thread cannot be read here, so the copy is
                // refused.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A proxy from a Realm with the same path is already stored there and is returned
                // without copying.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return newObject;
                }
            }
        }
        BaseRealm.RealmObjectContext currentContext = BaseRealm.objectContext.get();
        // A cache hit returns the earlier copy, so an object reached twice in one graph maps to a
        // single managed object.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BuildingGeometry) cachedRealmObject;
        }
        RealmObjectProxy cachedObject = (RealmObjectProxy) cache.get(newObject);
        BuildingGeometry realmObject;
        if (cachedObject != null) {
            realmObject = (BuildingGeometry) cachedObject;
        } else {
            // Scalar columns go through the builder, and createNewObject creates the row with them
            // in one step; links and the list are filled afterwards on the new proxy.
            Table table = realm.getTable(BuildingGeometry.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addByteArray(columnInfo.polyIndex, newObject.getBoundsBytes());
            builder.addByteArray(columnInfo.borderIdcListIndex, newObject.getMeshBytes());
            builder.addInteger(columnInfo.heightIndex, Integer.valueOf(newObject.getLevel()));
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            // The context must be set before construction so injection picks up this Realm, row
            // and column info, and it is cleared right after so a later construction cannot reuse
            // it.
            context.set(realm, row, realm.getSchema().getColumnInfo(BuildingGeometry.class), false, Collections.emptyList());
            c4_2 proxyObject = new c4_2();
            realmObject = proxyObject;
            context.clear();
            // Caching the new proxy before its children are visited lets later lookups in this
            // graph find it.
            cache.put(newObject, realmObject);

            IntRangeBounds outline = newObject.getOutline();
            if (outline == null) {
                proxyObject.setOutline(null);
            } else {
                // Embedded children may have only one parent; finding this child in the cache
                // means it was already copied under another parent, so the copy fails.
                IntRangeBounds cacheOutline = (IntRangeBounds) cache.get(outline);
                if (cacheOutline != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachembr.toString()");
                }
                // Creates the embedded row directly in the mbr column of the new row, then wraps,
                // caches and fills it.
                long objKey = proxyObject.proxyState.getRow$realm().createEmbeddedObject(columnInfo.mbrIndex, RealmFieldType.OBJECT);
                e4_2 outlineProxy = e4_2.newProxyInstance(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(objKey));
                cache.put(outline, outlineProxy);
                e4_2.updateEmbeddedObject(realm, outline, outlineProxy, cache, flags);
            }

            // A null source list leaves the new list untouched; otherwise it is cleared and one
            // embedded element is created per source item, in order.
            RealmList triangulations = newObject.getIndexChunks();
            if (triangulations != null) {
                RealmList<IndexChunk> triangulationsRealmList = proxyObject.getIndexChunks();
                triangulationsRealmList.clear();
                for (int i = 0; i < triangulations.size(); i++) {
                    IndexChunk triangulationsItem = (IndexChunk) triangulations.get(i);
                    IndexChunk cacheTriangulations = (IndexChunk) cache.get(triangulationsItem);
                    if (cacheTriangulations != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetriangulations.toString()");
                    }
                    // Each element is created as a new embedded row appended to the list, so
                    // position i in the source matches position i here.
                    long objKey = triangulationsRealmList.getOsList().createAndAddEmbeddedObject();
                    r4_2 triangulationProxy = r4_2.newProxyInstance(realm, realm.getTable(IndexChunk.class).getUncheckedRow(objKey));
                    cache.put(triangulationsItem, triangulationProxy);
                    // unused cache map
                    new HashMap<>();
                    r4_2.updateEmbeddedObject(realm, triangulationsItem, triangulationProxy, Collections.emptySet());
                }
            }

            // The primary chunk follows the same rules as the outline: null clears the link, a
            // cached child throws, otherwise a new embedded row under wallIdx is created and
            // filled.
            VertexChunk primaryChunk = newObject.getPrimaryChunk();
            if (primaryChunk == null) {
                proxyObject.setPrimaryChunk(null);
            } else {
                VertexChunk cachePrimaryChunk = (VertexChunk) cache.get(primaryChunk);
                if (cachePrimaryChunk != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachewallIdx.toString()");
                }
                long objKey = proxyObject.proxyState.getRow$realm().createEmbeddedObject(columnInfo.wallIdxIndex, RealmFieldType.OBJECT);
                z3_2 primaryChunkProxy = z3_2.newProxyInstance(realm, realm.getTable(VertexChunk.class).getUncheckedRow(objKey));
                cache.put(primaryChunk, primaryChunkProxy);
                z3_2.updateEmbeddedObject(realm, primaryChunk, primaryChunkProxy, flags);
            }

            // The secondary chunk follows the same rules, using the roofLineIdx column.
            VertexChunk secondaryChunk = newObject.getSecondaryChunk();
            if (secondaryChunk == null) {
                proxyObject.setSecondaryChunk(null);
            } else {
                VertexChunk cacheSecondaryChunk = (VertexChunk) cache.get(secondaryChunk);
                if (cacheSecondaryChunk != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheroofLineIdx.toString()");
                }
                long objKey = proxyObject.proxyState.getRow$realm().createEmbeddedObject(columnInfo.roofLineIdxIndex, RealmFieldType.OBJECT);
                z3_2 secondaryChunkProxy = z3_2.newProxyInstance(realm, realm.getTable(VertexChunk.class).getUncheckedRow(objKey));
                cache.put(secondaryChunk, secondaryChunkProxy);
                z3_2.updateEmbeddedObject(realm, secondaryChunk, secondaryChunkProxy, flags);
            }
        }
        // Returns the newly built proxy; the early returns above cover already-managed and
        // already-cached objects.
        return realmObject;
    }

    // Builds an unmanaged copy of a managed object, following links up to maxDepth.
    public static BuildingGeometry createDetachedCopy(BuildingGeometry realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Objects beyond maxDepth, or a null object, yield null; for example, with maxDepth 1 the
        // root at depth 0 and its links at depth 1 are copied, while anything at depth 2 comes
        // back null.
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData cachedObject = cache.get(realmObject);
            BuildingGeometry unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new BuildingGeometry();
                // The cache records the depth each object was first copied at, so repeated
                // references share one unmanaged instance.
                cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
            } else {
                // A cached copy made at the same or a shallower depth already holds at least as
                // much of the graph and is reused as is.
                if (currentDepth >= cachedObject.minDepth) {
                    return (BuildingGeometry) cachedObject.object;
                }
                // Reached now at a shallower depth than before: the same instance is refilled so
                // links can be followed further; for example, first seen at depth 2 with maxDepth
                // 2, then at depth 1, the list gets filled this time.
                unmanagedObject = (BuildingGeometry) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
            Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
            unmanagedObject.setBoundsBytes(realmObject.getBoundsBytes());
            IntRangeBounds outline = realmObject.getOutline();
            // Every link and list element is copied one level deeper than this object.
            int nextDepth = currentDepth + 1;
            unmanagedObject.setOutline(e4_2.createDetachedCopy(outline, nextDepth, maxDepth, cache));
            // At maxDepth the list is set to null instead of an empty list, because its elements
            // would lie beyond the limit.
            if (currentDepth == maxDepth) {
                unmanagedObject.setIndexChunks(null);
            } else {
                RealmList managedTriangulations = realmObject.getIndexChunks();
                RealmList<IndexChunk> unmanagedTriangulations = new RealmList<>();
                // The empty list is attached before it is filled; elements are then appended in
                // the managed list's order.
                unmanagedObject.setIndexChunks(unmanagedTriangulations);
                int size = managedTriangulations.size();
                for (int i = 0; i < size; i++) {
                    unmanagedTriangulations.add(r4_2.createDetachedCopy((IndexChunk) managedTriangulations.get(i), nextDepth, maxDepth, cache));
                }
            }
            unmanagedObject.setMeshBytes(realmObject.getMeshBytes());
            unmanagedObject.setLevel(realmObject.getLevel());
            // Link copies return null once nextDepth exceeds maxDepth, so those links end up null
            // on the detached object.
            unmanagedObject.setPrimaryChunk(z3_2.createDetachedCopy(realmObject.getPrimaryChunk(), nextDepth, maxDepth, cache));
            unmanagedObject.setSecondaryChunk(z3_2.createDetachedCopy(realmObject.getSecondaryChunk(), nextDepth, maxDepth, cache));
            return unmanagedObject;
        }
        return null;
    }

    // Writes the values of an unmanaged object into an existing embedded object.
    public static void updateEmbeddedObject(Realm realm, BuildingGeometry unmanagedObject, BuildingGeometry managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Column info comes from the Realm's schema rather than from a caller, so this works from
        // any embedded-object parent.
        MapLayerObjectBuildingColumnInfo columnInfo = (MapLayerObjectBuildingColumnInfo) realm.getSchema().getColumnInfo(BuildingGeometry.class);
        Table table = realm.getTable(BuildingGeometry.class);
        // The builder collects scalar values and null links for a single update at the end, while
        // non-null embedded children are created directly on managedObject's row as they are
        // found.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addByteArray(columnInfo.polyIndex, unmanagedObject.getBoundsBytes());
        IntRangeBounds outline = unmanagedObject.getOutline();
        if (outline == null) {
            // A null outline is queued as a null link for the final update.
            builder.addNull(columnInfo.mbrIndex);
        } else {
            // As in copy, an outline already in the cache has another parent, so the update fails.
            IntRangeBounds cacheOutline = (IntRangeBounds) cache.get(outline);
            if (cacheOutline != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachembr.toString()");
            }
            // Creates a new embedded row in the mbr column of the existing managed object.
            long objKey = ((RealmObjectProxy) managedObject).realmGet$proxyState().getRow$realm()
                    .createEmbeddedObject(columnInfo.mbrIndex, RealmFieldType.OBJECT);
            e4_2 outlineProxy = e4_2.newProxyInstance(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(objKey));
            cache.put(outline, outlineProxy);
            e4_2.updateEmbeddedObject(realm, outline, outlineProxy, cache, flags);
        }
        // A non-null list replaces the stored elements: deleteAll removes the old ones, then one
        // new embedded element is created per item, in order.
        RealmList triangulations = unmanagedObject.getIndexChunks();
        if (triangulations != null) {
            RealmList managedTriangulations = new RealmList<>();
            OsList targetList = managedObject.getIndexChunks().getOsList();
            targetList.deleteAll();
            for (int i = 0; i < triangulations.size(); i++) {
                IndexChunk triangulationsItem = (IndexChunk) triangulations.get(i);
                IndexChunk cacheTriangulations = (IndexChunk) cache.get(triangulationsItem);
                if (cacheTriangulations != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetriangulations.toString()");
                }
                long objKey = targetList.createAndAddEmbeddedObject();
                r4_2 triangulationProxy = r4_2.newProxyInstance(realm, realm.getTable(IndexChunk.class).getUncheckedRow(objKey));
                cache.put(triangulationsItem, triangulationProxy);
                managedTriangulations.add(triangulationProxy);
                // unused cache map
                new HashMap<>();
                r4_2.updateEmbeddedObject(realm, triangulationsItem, triangulationProxy, Collections.emptySet());
            }
        } else {
            // A null list is written as an empty list by the final update.
            builder.addObjectList(columnInfo.triangulationsIndex, new RealmList<IndexChunk>());
        }
        builder.addByteArray(columnInfo.borderIdcListIndex, unmanagedObject.getMeshBytes());
        // The int level is boxed for the builder's integer column.
        builder.addInteger(columnInfo.heightIndex, Integer.valueOf(unmanagedObject.getLevel()));
        VertexChunk primaryChunk = unmanagedObject.getPrimaryChunk();
        if (primaryChunk == null) {
            // A null primary chunk is queued as a null wallIdx link.
            builder.addNull(columnInfo.wallIdxIndex);
        } else {
            VertexChunk cachePrimaryChunk = (VertexChunk) cache.get(primaryChunk);
            if (cachePrimaryChunk != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachewallIdx.toString()");
            }
            long objKey = ((RealmObjectProxy) managedObject).realmGet$proxyState().getRow$realm()
                    .createEmbeddedObject(columnInfo.wallIdxIndex, RealmFieldType.OBJECT);
            z3_2 primaryChunkProxy = z3_2.newProxyInstance(realm, realm.getTable(VertexChunk.class).getUncheckedRow(objKey));
            cache.put(primaryChunk, primaryChunkProxy);
            z3_2.updateEmbeddedObject(realm, primaryChunk, primaryChunkProxy, flags);
        }
        VertexChunk secondaryChunk = unmanagedObject.getSecondaryChunk();
        if (secondaryChunk == null) {
            // A null secondary chunk is queued as a null roofLineIdx link.
            builder.addNull(columnInfo.roofLineIdxIndex);
        } else {
            VertexChunk cacheSecondaryChunk = (VertexChunk) cache.get(secondaryChunk);
            if (cacheSecondaryChunk != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheroofLineIdx.toString()");
            }
            long objKey = ((RealmObjectProxy) managedObject).realmGet$proxyState().getRow$realm()
                    .createEmbeddedObject(columnInfo.roofLineIdxIndex, RealmFieldType.OBJECT);
            z3_2 secondaryChunkProxy = z3_2.newProxyInstance(realm, realm.getTable(VertexChunk.class).getUncheckedRow(objKey));
            cache.put(secondaryChunk, secondaryChunkProxy);
            z3_2.updateEmbeddedObject(realm, secondaryChunk, secondaryChunkProxy, flags);
        }
        // Applies all queued scalar values, nulls and the empty list to the existing object's row;
        // this runs last, after all embedded children have been created.
        builder.updateExistingEmbeddedObject((RealmObjectProxy) managedObject);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Equality requires the exact proxy class, not just any BuildingGeometry.
        if (o != null && c4_2.class == o.getClass()) {
            c4_2 aMapLayerObjectBuilding = (c4_2) o;
            String path = this.proxyState.getRealm$realm().getPath();
            String path2 = aMapLayerObjectBuilding.proxyState.getRealm$realm().getPath();
            // Two proxies are equal only when they share the same Realm path, frozen state,
            // version, table name and object key; each failed check returns false.
            if (path == null ? path2 == null : path.equals(path2)) {
                BaseRealm baseRealm = this.proxyState.getRealm$realm();
                BaseRealm baseRealm2 = aMapLayerObjectBuilding.proxyState.getRealm$realm();
                // A frozen and a live view of the same row are never equal.
                if (baseRealm.isFrozen() != baseRealm2.isFrozen()) {
                    return false;
                }
                // Compares the Realm versions, so proxies of the same row read at different
                // versions are not equal.
                if (baseRealm.sharedRealm.getVersionID().equals(baseRealm2.sharedRealm.getVersionID())) {
                    String className = this.proxyState.getRow$realm().getTable().getName();
                    String className2 = aMapLayerObjectBuilding.proxyState.getRow$realm().getTable().getName();
                    if (className == null ? className2 == null : className.equals(className2)) {
                        return this.proxyState.getRow$realm().getObjectKey() == aMapLayerObjectBuilding.proxyState.getRow$realm().getObjectKey();
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the Realm path, table name and object key, the same parts equals compares, so
        // equal proxies hash alike.
        String realmName = this.proxyState.getRealm$realm().getPath();
        String className = this.proxyState.getRow$realm().getTable().getName();
        long rowIndex = this.proxyState.getRow$realm().getObjectKey();
        // A null path or class name contributes 0; for example, with both null and key 5 the
        // result is (527 * 31 + 0) * 31 + 5 = 506452.
        int result = realmName != null ? realmName.hashCode() : 0;
        result += 527;
        // rowIndex ^ (rowIndex >>> 32) folds the 64-bit key into an int; a key below 2^32 hashes
        // to itself.
        return (((result * 31) + (className != null ? className.hashCode() : 0)) * 31) + ((int) (rowIndex ^ (rowIndex >>> 32)));
    }

    @Override
    public final String toString() {
        // An invalid proxy returns a fixed string without reading the row, since the getters used
        // below would fail.
        if (RealmObject.isValid(this)) {
            StringBuilder stringBuilder = new StringBuilder("KNRealmMapLayerObjectBuilding = proxy[");
            stringBuilder.append("{poly:");
            // Binary columns are shown only by their length, never by their contents.
            stringBuilder.append(getBoundsBytes() != null ? "binary(" + getBoundsBytes().length + ")" : "null");
            stringBuilder.append("},");
            stringBuilder.append("{mbr:");
            // Links are shown only as present or null, without recursing into the target object.
            stringBuilder.append(getOutline() != null ? "KNRealmMBR" : "null");
            stringBuilder.append("},");
            stringBuilder.append("{triangulations:");
            stringBuilder.append("RealmList<KNRealmTriangulation>[");
            // The list is shown only by its size.
            stringBuilder.append(getIndexChunks().size());
            stringBuilder.append("]");
            stringBuilder.append("},");
            stringBuilder.append("{borderIdcList:");
            stringBuilder.append(getMeshBytes() != null ? "binary(" + getMeshBytes().length + ")" : "null");
            stringBuilder.append("},");
            stringBuilder.append("{height:");
            stringBuilder.append(getLevel());
            stringBuilder.append("},");
            stringBuilder.append("{wallIdx:");
            stringBuilder.append(getPrimaryChunk() != null ? "KNRealmIdx" : "null");
            stringBuilder.append("},");
            stringBuilder.append("{roofLineIdx:");
            stringBuilder.append(getSecondaryChunk() != null ? "KNRealmIdx" : "null");
            stringBuilder.append("}");
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
        // Returned for deleted objects or a closed Realm, where isValid is false.
        return "Invalid object";
    }
}
