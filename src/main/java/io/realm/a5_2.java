/*
 * Backs an embedded object that holds one required integer and one link to an embedded LayerGroup,
 * mapping both onto a Realm table row through column keys found by the nested column-info class.
 * The accessors read and write the row held in proxyState, which realm$injectObjectContext fills
 * from the thread-local object context; the static helpers set that context just before building a
 * proxy and clear it right after. copyOrUpdate and updateEmbeddedObject build rows through
 * OsObjectBuilder and proxies, while insert and insertOrUpdate write the whole nested tree through
 * native table calls. These four share a cache keyed by source object and throw when a nested
 * embedded object turns up a second time.
 */
package io.realm;

import geo.Attachment;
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
import mesh.LayerItem;
import mesh.MeshBuffers;
import mesh.MeshLayer;
import app.map.model.FloorEntry;
import app.map.model.LayerGroup;
import shape.Anchor;
import shape.IndexedBlob;
import shape.ModelData;
import shape.NamedModel;
import shape.NamedShape;
import shape.ShapeData;
import shape.WeightedBlob;
import support.EmbeddedObjectMessages;
import support.ProxyCopyUtils;
import support.ProxyRowKeys;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Proxy used for managed rows of the embedded type; it extends FloorEntry, so code holding a
 * FloorEntry reaches the row through the realmGet$ and realmSet$ overrides below rather than
 * through plain fields.
 */
@SuppressWarnings("all")
public final class a5_2 extends FloorEntry implements RealmObjectProxy {

    /**
     * Holds the table column keys for the two persisted properties: a for the integer property and
     * b for the link property, both looked up by property name in the schema info. The keys are
     * handed out by the native layer and only mean something for the schema they came from.
     */
    public static final class a_2 extends ColumnInfo {
        public long a;
        public long b;

        public a_2(OsSchemaInfo schemaInfo) {
            // The 2 sizes the base column map for the two columns added below, and matches the 2
            // persisted properties declared in createExpectedObjectSchemaInfo.
            super(2);
            // The schema is looked up by the same class-name string used in
            // createExpectedObjectSchemaInfo; the two strings must stay identical or this lookup
            // finds another schema or none.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmAlroLinParkingFloorInfo");
            // The same string is passed as both the Java-side and the internal name, so the key
            // returned is for the column named exactly like the property.
            this.a = addColumnDetails("floorReferenceIndex", "floorReferenceIndex", objectSchemaInfo);
            this.b = addColumnDetails("floorMesh", "floorMesh", objectSchemaInfo);
        }

        /**
         * Copy constructor reached through copy(boolean); super copies the base state, then
         * copy(src, this) carries over the two keys, so src must be an a_2 or the cast inside copy
         * throws ClassCastException.
         */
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
            // Both casts assume a_2 arguments; any other ColumnInfo subclass throws
            // ClassCastException here.
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            // Only these two keys are carried over; a column added to this class also needs a line
            // here, or the copy keeps the long default of 0 for it.
            dst.a = src.a;
            dst.b = src.b;
        }
    }

    /**
     * Column keys for this proxy's row; set only by realm$injectObjectContext from the object
     * context, so it stays null on an instance that never received a context.
     */
    public a_2 columnInfo;
    /**
     * Holds the Realm, row, default-value flag and excluded fields that every accessor goes
     * through; a non-null value also tells realm$injectObjectContext that injection already
     * happened.
     */
    public ProxyState<FloorEntry> proxyState;
    /**
     * Built once at class initialization by createExpectedObjectSchemaInfo, so merely reading this
     * field is enough to run that setup.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Dereferences proxyState at once, so the object context must already be injected when this
     * body runs; every construction in this file happens between setting the thread's object
     * context to the new row and clearing it.
     */
    public a5_2() {
        // Ending construction switches both setters from their under-construction branch, which
        // honours the default-value and excluded-field rules, to the normal branch that writes the
        // row directly.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info, default-value flag and excluded field names from the
     * thread-local object context into a new ProxyState. Returns at once when proxyState is
     * already set, so a second call keeps the first row instead of rebinding the proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local, so it only carries data when this thread called set on it
        // just before; the static helpers here do that around each proxy they construct.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast needs the context to hold this class's column info; the callers here pass
        // realm.getSchema().getColumnInfo(FloorEntry.class) for that reason.
        this.columnInfo = (a_2) context.getColumnInfo();
        this.proxyState = new ProxyState<FloorEntry>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$floorReferenceIndex() {
        // checkIfValid throws when the Realm is closed or used from the wrong thread, so a stale
        // proxy fails here before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a 64-bit integer that is narrowed to int, so a stored value outside int
        // range keeps only its low 32 bits; for example 4294967297 reads back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.a);
    }

    @Override
    public void realmSet$floorReferenceIndex(int value) {
        // While under construction the write happens only if the context allowed default values;
        // otherwise the call returns and the row keeps what it already holds.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Written through the table with the default flag true, marking it as a default-value
            // write rather than an ordinary change; this branch does not call checkIfValid.
            row.getTable().setLong(columnInfo.a, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            // Normal path once construction is done: validate the Realm first, then store the int
            // widened to a long.
            proxyState.getRow$realm().setLong(columnInfo.a, value);
        }
    }

    @Override
    public LayerGroup realmGet$floorMesh() {
        proxyState.getRealm$realm().checkIfValid();
        // A null link means no embedded LayerGroup is attached, so the getter returns null instead
        // of asking the Realm for a row.
        if (proxyState.getRow$realm().isNullLink(columnInfo.b)) {
            return null;
        }
        // Asks the Realm for a LayerGroup bound to the linked row key, passing false for default
        // values and no excluded fields, so the returned object reads through to the database
        // rather than holding a snapshot.
        return (LayerGroup) proxyState.getRealm$realm().get(LayerGroup.class, proxyState.getRow$realm().getLink(columnInfo.b), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$floorMesh(LayerGroup value) {
        // The cast to Realm is needed because createEmbeddedObject is called on it below; it runs
        // before any branch, so it applies even when value is null.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A property listed in the context's excluded fields is left untouched while the
            // object is under construction.
            if (!proxyState.getExcludeFields$realm().contains("floorMesh")) {
                // An unmanaged value is first copied into a new embedded object
                if (value != null && !RealmObject.isManaged(value)) {
                    final LayerGroup parentObject = (LayerGroup) realm.createEmbeddedObject(LayerGroup.class, this, "floorMesh");
                    // A fresh HashMap is passed as the cache, so nothing cached by any outer copy
                    // is visible to that call.
                    c5_2.updateEmbeddedObject(realm, value, parentObject, new HashMap(), Collections.EMPTY_SET);
                    value = parentObject;
                }
                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.nullifyLink(columnInfo.b);
                } else {
                    // checkValidObject is applied to the now-managed value before its row key is
                    // read for the link.
                    proxyState.checkValidObject(value);
                    // Sets the link to the managed object's row key with the default flag true,
                    // the same convention as the integer setter under construction.
                    row.getTable().setLink(columnInfo.b, row.getObjectKey(), ProxyCopyUtils.getRowKey((RealmObjectProxy) value), true);
                }
            }
        } else {
            // After construction, null clears the link; any other value, managed or not, leads to
            // a new embedded LayerGroup under floorMesh, which is handed with value to
            // c5_2.updateEmbeddedObject.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.b);
            } else {
                // Only managed values go through checkValidObject; an unmanaged value belongs to
                // no Realm and so has nothing to compare.
                if (RealmObject.isManaged(value)) {
                    proxyState.checkValidObject(value);
                }
                // A new embedded object is created even when value is already managed, so
                // afterwards the link points at this new row and not at value's own row.
                final LayerGroup newObject = (LayerGroup) realm.createEmbeddedObject(LayerGroup.class, this, "floorMesh");
                c5_2.updateEmbeddedObject(realm, value, newObject, new HashMap(), Collections.EMPTY_SET);
            }
        }
    }

    /**
     * Describes the schema this proxy expects: an embedded class (the true flag) with room for 2
     * persisted properties and 0 computed ones, matching the two columns a_2 looks up.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmAlroLinParkingFloorInfo", true, 2, 0);
        // The flags false, false, true mean not a primary key, not indexed and required, so this
        // integer column cannot hold null.
        builder.addPersistedProperty("", "floorReferenceIndex", RealmFieldType.INTEGER, false, false, true);
        // The link's target class is given by name; toString prints the same string when the link
        // is set, so both places must change together.
        builder.addPersistedLinkProperty("", "floorMesh", RealmFieldType.OBJECT, "KNRealmAlroLinParkingFloor");
        return builder.build();
    }

    /**
     * Turns object into a managed row of this Realm or returns an existing match. A non-frozen
     * proxy already in this Realm's file is returned as it is, and a proxy from a Realm on another
     * thread is rejected. Otherwise a new row gets the integer value, is wrapped in a new proxy
     * cached against object, and floorMesh is copied into a freshly created embedded row.
     */
    public static FloorEntry copyOrUpdate(Realm realm, a_2 columnInfo, FloorEntry object, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A managed object cannot cross threads, so a thread-id mismatch throws
                // IllegalArgumentException before anything is written.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same path means object already lives in this Realm file, so no copy is made;
                // a proxy on the same thread but with another path falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        ThreadLocal objectContext = BaseRealm.objectContext;
        BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) objectContext.get();
        // When object was already copied earlier in this operation, the earlier proxy is returned,
        // so repeated references resolve to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (FloorEntry) cachedRealmObject;
        }

        RealmObjectProxy cachedCopy = cache.get(object);
        FloorEntry realmObject;
        if (cachedCopy != null) {
            realmObject = (FloorEntry) cachedCopy;
        } else {
            Table table = realm.getTable(FloorEntry.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            // Only the integer goes into the builder; the link is filled after the row exists,
            // because the embedded child is created from the parent row itself.
            builder.addInteger(columnInfo.a, object.realmGet$floorReferenceIndex());
            UncheckedRow row = builder.createNewObject();
            // The proxy constructor reads proxyState, so the thread's object context is pointed at
            // the new row before new a5_2() and cleared right after, keeping it from carrying into
            // a later construction.
            BaseRealm.RealmObjectContext rowContext = (BaseRealm.RealmObjectContext) objectContext.get();
            rowContext.set(realm, row, realm.getSchema().getColumnInfo(FloorEntry.class), false, Collections.<String>emptyList());
            a5_2 proxyObject = new a5_2();
            rowContext.clear();
            // The cache entry is added before floorMesh is copied, so any lookup of object during
            // that nested copy finds this proxy.
            cache.put(object, proxyObject);

            LayerGroup floorMeshObj = object.realmGet$floorMesh();
            if (floorMeshObj == null) {
                // With no source floorMesh the new row's link is cleared through the setter;
                // construction has finished, so the normal branch runs.
                proxyObject.realmSet$floorMesh(null);
            } else {
                LayerGroup cachefloorMesh = (LayerGroup) cache.get(floorMeshObj);
                // An embedded LayerGroup may have only one parent; finding it already in the cache
                // means another parent copied it, so the copy throws rather than share it.
                if (cachefloorMesh != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachefloorMesh.toString()");
                }
                // The embedded child is created on the new parent row's link column, and the row
                // key it returns is turned into an unchecked row of the LayerGroup table.
                long rawNewObjectColumnLink = proxyObject.proxyState.getRow$realm().createEmbeddedObject(columnInfo.b, RealmFieldType.OBJECT);
                UncheckedRow newObjectRow = realm.getTable(LayerGroup.class).getUncheckedRow(rawNewObjectColumnLink);
                // reading the schema field makes sure the linked proxy class is initialized
                OsObjectSchemaInfo layerGroupSchema = c5_2.expectedObjectSchemaInfo;
                // Same set, construct and clear sequence as for the parent, this time building the
                // c5_2 proxy over the new child row.
                BaseRealm.RealmObjectContext linkContext = (BaseRealm.RealmObjectContext) objectContext.get();
                linkContext.set(realm, newObjectRow, realm.getSchema().getColumnInfo(LayerGroup.class), false, Collections.<String>emptyList());
                c5_2 layerGroupCopy = new c5_2();
                linkContext.clear();
                // The child proxy is cached against the source LayerGroup before its fields are
                // filled, so the one-parent check above fires if the same source shows up again
                // under another parent.
                cache.put(floorMeshObj, (RealmObjectProxy) layerGroupCopy);
                // Hands the source LayerGroup and the new child proxy to c5_2.updateEmbeddedObject
                // with the shared cache and import flags.
                c5_2.updateEmbeddedObject(realm, floorMeshObj, layerGroupCopy, cache, flags);
            }
            realmObject = proxyObject;
        }
        return realmObject;
    }

    /**
     * Writes object as a new embedded row under the given parent row and column, then walks the
     * floorMesh tree depth first, creating each embedded child row under its parent and setting
     * its columns through native calls on table pointers. table, columnKey and parentRowKey say
     * where the new row attaches; cache maps each written source object to its row key. Null
     * strings and byte arrays are skipped, so on a freshly created row those columns keep their
     * default.
     */
    public static void insert(Realm realm, Table table, long columnKey, long parentRowKey, FloorEntry object, Map<RealmModel, Long> cache) {
        Table floorTable = realm.getTable(FloorEntry.class);
        // Native pointer of the FloorEntry table, used for every value written on the new floor
        // row; the caller's table is used only to attach that row.
        final long nativeTablePtr = floorTable.getNativePtr();
        // Column keys come from this Realm's schema rather than from the caller, so the cast needs
        // the schema to hold an a_2 for FloorEntry.
        final a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(FloorEntry.class);
        // The new row is created as an embedded child in the columnKey column of parentRowKey, and
        // its key is cached before any child is written.
        long rowKey = OsObject.createEmbeddedObject(table, parentRowKey, columnKey);
        cache.put(object, rowKey);
        // The final false marks each of these native writes as an ordinary write, not a
        // default-value write.
        Table.nativeSetLong(nativeTablePtr, columnInfo.a, rowKey, object.realmGet$floorReferenceIndex(), false);
        LayerGroup floorMeshObj = object.realmGet$floorMesh();
        if (floorMeshObj != null) {
            // A LayerGroup already in the cache was written under another parent in this
            // operation, so a second parent is rejected with IllegalArgumentException.
            Long cacheFloorMesh = cache.get(floorMeshObj);
            if (cacheFloorMesh != null) {
                throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheFloorMesh,
                        new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }
            long floorMeshColumn = columnInfo.b;
            // reading the schema fields makes sure the linked proxy classes are initialized
            OsObjectSchemaInfo layerGroupSchema = c5_2.expectedObjectSchemaInfo;
            Table layerGroupTable = realm.getTable(LayerGroup.class);
            long layerGroupTablePtr = layerGroupTable.getNativePtr();
            c5_2.a_2 layerGroupColumnInfo = (c5_2.a_2) realm.getSchema().getColumnInfo(LayerGroup.class);
            // The group row is created as a child of the new floor row in floorMeshColumn, so it
            // exists only under that row.
            long layerGroupKey = OsObject.createEmbeddedObject(floorTable, rowKey, floorMeshColumn);
            cache.put(floorMeshObj, layerGroupKey);
            // Level and order go into the group row's first two columns through nativeSetLong.
            Table.nativeSetLong(layerGroupTablePtr, layerGroupColumnInfo.a, layerGroupKey, floorMeshObj.getLevel(), false);
            Table.nativeSetLong(layerGroupTablePtr, layerGroupColumnInfo.b, layerGroupKey, floorMeshObj.getOrder(), false);
            RealmList<MeshLayer> layers = floorMeshObj.getLayers();
            if (layers != null) {
                new OsList(layerGroupTable.getUncheckedRow(layerGroupKey), layerGroupColumnInfo.c);
                // Each layer becomes a new embedded row under the group row's layers column; a
                // layer reached twice in one operation throws before any row is made for it.
                for (MeshLayer layer : layers) {
                    Long cacheLayer = cache.get(layer);
                    if (cacheLayer != null) {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheLayer,
                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                    long layersColumn = layerGroupColumnInfo.c;
                    OsObjectSchemaInfo layerSchema = u5_2.expectedObjectSchemaInfo;
                    Table layerTable = realm.getTable(MeshLayer.class);
                    long layerTablePtr = layerTable.getNativePtr();
                    u5_2.a_2 layerColumnInfo = (u5_2.a_2) realm.getSchema().getColumnInfo(MeshLayer.class);
                    // The layer row's key is cached right after creation, so a blob, buffer set,
                    // shape or model inside it that repeats the same object is caught.
                    long layerKey = OsObject.createEmbeddedObject(layerGroupTable, layerGroupKey, layersColumn);
                    cache.put(layer, layerKey);
                    Table.nativeSetLong(layerTablePtr, layerColumnInfo.a, layerKey, layer.getLayerId(), false);
                    Table.nativeSetLong(layerTablePtr, layerColumnInfo.b, layerKey, layer.getLayerType(), false);
                    // Weighted blobs are written inline: a float weight and, when present, a byte
                    // array; a null array is skipped rather than stored as null.
                    RealmList<WeightedBlob> blobs = layer.getWeightedBlobs();
                    if (blobs != null) {
                        new OsList(layerTable.getUncheckedRow(layerKey), layerColumnInfo.c);
                        for (WeightedBlob blob : blobs) {
                            Long cacheBlob = cache.get(blob);
                            if (cacheBlob != null) {
                                throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheBlob,
                                        new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                            }
                            long blobsColumn = layerColumnInfo.c;
                            OsObjectSchemaInfo blobSchema = f4_2.expectedObjectSchemaInfo;
                            long blobTablePtr = realm.getTable(WeightedBlob.class).getNativePtr();
                            f4_2.a_2 blobColumnInfo = (f4_2.a_2) realm.getSchema().getColumnInfo(WeightedBlob.class);
                            long blobKey = OsObject.createEmbeddedObject(layerTable, layerKey, blobsColumn);
                            cache.put(blob, blobKey);
                            Table.nativeSetFloat(blobTablePtr, blobColumnInfo.a, blobKey, blob.getWeight(), false);
                            byte[] blobData = blob.getData();
                            if (blobData != null) {
                                Table.nativeSetByteArray(blobTablePtr, blobColumnInfo.b, blobKey, blobData, false);
                            }
                        }
                    }
                    // Each buffer set gets its own embedded row with up to five byte arrays, and
                    // each array that is null is simply left unwritten.
                    RealmList<MeshBuffers> bufferSets = layer.getBuffers();
                    if (bufferSets != null) {
                        new OsList(layerTable.getUncheckedRow(layerKey), layerColumnInfo.d);
                        for (MeshBuffers buffers : bufferSets) {
                            Long cacheBuffers = cache.get(buffers);
                            if (cacheBuffers != null) {
                                throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheBuffers,
                                        new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                            }
                            long buffersColumn = layerColumnInfo.d;
                            OsObjectSchemaInfo buffersSchema = w5_2.expectedObjectSchemaInfo;
                            long buffersTablePtr = realm.getTable(MeshBuffers.class).getNativePtr();
                            w5_2.a_2 buffersColumnInfo = (w5_2.a_2) realm.getSchema().getColumnInfo(MeshBuffers.class);
                            long buffersKey = OsObject.createEmbeddedObject(layerTable, layerKey, buffersColumn);
                            cache.put(buffers, buffersKey);
                            byte[] vertexData = buffers.getVertexData();
                            if (vertexData != null) {
                                Table.nativeSetByteArray(buffersTablePtr, buffersColumnInfo.a, buffersKey, vertexData, false);
                            }
                            byte[] normalData = buffers.getNormalData();
                            if (normalData != null) {
                                Table.nativeSetByteArray(buffersTablePtr, buffersColumnInfo.b, buffersKey, normalData, false);
                            }
                            byte[] uvData = buffers.getUvData();
                            if (uvData != null) {
                                Table.nativeSetByteArray(buffersTablePtr, buffersColumnInfo.c, buffersKey, uvData, false);
                            }
                            byte[] indexData = buffers.getIndexData();
                            if (indexData != null) {
                                Table.nativeSetByteArray(buffersTablePtr, buffersColumnInfo.d, buffersKey, indexData, false);
                            }
                            byte[] colorData = buffers.getColorData();
                            if (colorData != null) {
                                Table.nativeSetByteArray(buffersTablePtr, buffersColumnInfo.e, buffersKey, colorData, false);
                            }
                        }
                    }
                    // The layer's own data array and flags are written after its blob and buffer
                    // lists; flags are always written, the data array only when non-null.
                    byte[] layerData = layer.getData();
                    if (layerData != null) {
                        Table.nativeSetByteArray(layerTablePtr, layerColumnInfo.e, layerKey, layerData, false);
                    }
                    Table.nativeSetLong(layerTablePtr, layerColumnInfo.f, layerKey, layer.getFlags(), false);
                    // Named shapes nest one level deeper: each gets a name, a type and an optional
                    // ShapeData child, and the ShapeData in turn holds points, an optional
                    // attachment, segments and indices.
                    RealmList<NamedShape> shapes = layer.getShapes();
                    if (shapes != null) {
                        new OsList(layerTable.getUncheckedRow(layerKey), layerColumnInfo.g);
                        for (NamedShape namedShape : shapes) {
                            Long cacheNamedShape = cache.get(namedShape);
                            if (cacheNamedShape != null) {
                                throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheNamedShape,
                                        new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                            }
                            long shapesColumn = layerColumnInfo.g;
                            OsObjectSchemaInfo namedShapeSchema = p4_2.expectedObjectSchemaInfo;
                            Table namedShapeTable = realm.getTable(NamedShape.class);
                            long namedShapeTablePtr = namedShapeTable.getNativePtr();
                            p4_2.a_2 namedShapeColumnInfo = (p4_2.a_2) realm.getSchema().getColumnInfo(NamedShape.class);
                            long namedShapeKey = OsObject.createEmbeddedObject(layerTable, layerKey, shapesColumn);
                            cache.put(namedShape, namedShapeKey);
                            String shapeName = namedShape.getName();
                            if (shapeName != null) {
                                Table.nativeSetString(namedShapeTablePtr, namedShapeColumnInfo.a, namedShapeKey, shapeName, false);
                            }
                            Table.nativeSetLong(namedShapeTablePtr, namedShapeColumnInfo.b, namedShapeKey, namedShape.getType(), false);
                            // A null shape leaves the link unset, which on a newly created row
                            // means no child.
                            ShapeData shapeData = namedShape.getShape();
                            if (shapeData != null) {
                                Long cacheShapeData = cache.get(shapeData);
                                if (cacheShapeData != null) {
                                    throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheShapeData,
                                            new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                }
                                long shapeColumn = namedShapeColumnInfo.c;
                                OsObjectSchemaInfo shapeSchema = h4_2.expectedObjectSchemaInfo;
                                Table shapeTable = realm.getTable(ShapeData.class);
                                long shapeTablePtr = shapeTable.getNativePtr();
                                h4_2.a_2 shapeColumnInfo = (h4_2.a_2) realm.getSchema().getColumnInfo(ShapeData.class);
                                long shapeKey = OsObject.createEmbeddedObject(namedShapeTable, namedShapeKey, shapeColumn);
                                cache.put(shapeData, shapeKey);
                                byte[] shapePoints = shapeData.getPoints();
                                if (shapePoints != null) {
                                    Table.nativeSetByteArray(shapeTablePtr, shapeColumnInfo.a, shapeKey, shapePoints, false);
                                }
                                Attachment shapeAttachment = shapeData.getAttachment();
                                if (shapeAttachment != null) {
                                    Long cacheShapeAttachment = cache.get(shapeAttachment);
                                    if (cacheShapeAttachment != null) {
                                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheShapeAttachment,
                                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                    }
                                    // The attachment is handed to e4_2.insert with the shape row
                                    // as parent and the attachment column, after the same
                                    // one-parent cache check used for every child.
                                    e4_2.insert(realm, shapeTable, shapeColumnInfo.b, shapeKey, shapeAttachment, cache);
                                }
                                RealmList<IndexedBlob> shapeSegments = shapeData.getSegments();
                                if (shapeSegments != null) {
                                    new OsList(shapeTable.getUncheckedRow(shapeKey), shapeColumnInfo.c);
                                    // Segments are written inline with an index and optional data;
                                    // the same segment code repeats further down for model
                                    // segments.
                                    for (IndexedBlob segment : shapeSegments) {
                                        Long cacheSegment = cache.get(segment);
                                        if (cacheSegment != null) {
                                            throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheSegment,
                                                    new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                        }
                                        long segmentsColumn = shapeColumnInfo.c;
                                        OsObjectSchemaInfo segmentSchema = r4_2.expectedObjectSchemaInfo;
                                        long segmentTablePtr = realm.getTable(IndexedBlob.class).getNativePtr();
                                        r4_2.a_2 segmentColumnInfo = (r4_2.a_2) realm.getSchema().getColumnInfo(IndexedBlob.class);
                                        long segmentKey = OsObject.createEmbeddedObject(shapeTable, shapeKey, segmentsColumn);
                                        cache.put(segment, segmentKey);
                                        Table.nativeSetLong(segmentTablePtr, segmentColumnInfo.a, segmentKey, segment.getIndex(), false);
                                        byte[] segmentData = segment.getData();
                                        if (segmentData != null) {
                                            Table.nativeSetByteArray(segmentTablePtr, segmentColumnInfo.b, segmentKey, segmentData, false);
                                        }
                                    }
                                }
                                byte[] shapeIndices = shapeData.getIndices();
                                if (shapeIndices != null) {
                                    Table.nativeSetByteArray(shapeTablePtr, shapeColumnInfo.d, shapeKey, shapeIndices, false);
                                }
                            }
                        }
                    }
                    // Named models mirror the shape branch; their ModelData adds flags plus
                    // optional start and end anchors handed to z3_2.insert.
                    RealmList<NamedModel> models = layer.getModels();
                    if (models != null) {
                        new OsList(layerTable.getUncheckedRow(layerKey), layerColumnInfo.h);
                        for (NamedModel namedModel : models) {
                            Long cacheNamedModel = cache.get(namedModel);
                            if (cacheNamedModel != null) {
                                throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheNamedModel,
                                        new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                            }
                            long modelsColumn = layerColumnInfo.h;
                            OsObjectSchemaInfo namedModelSchema = n4_2.expectedObjectSchemaInfo;
                            Table namedModelTable = realm.getTable(NamedModel.class);
                            long namedModelTablePtr = namedModelTable.getNativePtr();
                            n4_2.a_2 namedModelColumnInfo = (n4_2.a_2) realm.getSchema().getColumnInfo(NamedModel.class);
                            long namedModelKey = OsObject.createEmbeddedObject(layerTable, layerKey, modelsColumn);
                            cache.put(namedModel, namedModelKey);
                            String modelName = namedModel.getName();
                            if (modelName != null) {
                                Table.nativeSetString(namedModelTablePtr, namedModelColumnInfo.a, namedModelKey, modelName, false);
                            }
                            Table.nativeSetLong(namedModelTablePtr, namedModelColumnInfo.b, namedModelKey, namedModel.getType(), false);
                            ModelData modelData = namedModel.getModel();
                            if (modelData != null) {
                                Long cacheModelData = cache.get(modelData);
                                if (cacheModelData != null) {
                                    throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheModelData,
                                            new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                }
                                long modelColumn = namedModelColumnInfo.c;
                                OsObjectSchemaInfo modelSchema = c4_2.expectedObjectSchemaInfo;
                                Table modelTable = realm.getTable(ModelData.class);
                                long modelTablePtr = modelTable.getNativePtr();
                                c4_2.a_2 modelColumnInfo = (c4_2.a_2) realm.getSchema().getColumnInfo(ModelData.class);
                                long modelKey = OsObject.createEmbeddedObject(namedModelTable, namedModelKey, modelColumn);
                                cache.put(modelData, modelKey);
                                byte[] modelPoints = modelData.getPoints();
                                if (modelPoints != null) {
                                    Table.nativeSetByteArray(modelTablePtr, modelColumnInfo.a, modelKey, modelPoints, false);
                                }
                                Attachment modelAttachment = modelData.getAttachment();
                                if (modelAttachment != null) {
                                    Long cacheModelAttachment = cache.get(modelAttachment);
                                    if (cacheModelAttachment != null) {
                                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheModelAttachment,
                                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                    }
                                    e4_2.insert(realm, modelTable, modelColumnInfo.b, modelKey, modelAttachment, cache);
                                }
                                RealmList<IndexedBlob> modelSegments = modelData.getSegments();
                                if (modelSegments != null) {
                                    new OsList(modelTable.getUncheckedRow(modelKey), modelColumnInfo.c);
                                    for (IndexedBlob segment : modelSegments) {
                                        Long cacheSegment = cache.get(segment);
                                        if (cacheSegment != null) {
                                            throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheSegment,
                                                    new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                        }
                                        long segmentsColumn = modelColumnInfo.c;
                                        OsObjectSchemaInfo segmentSchema = r4_2.expectedObjectSchemaInfo;
                                        long segmentTablePtr = realm.getTable(IndexedBlob.class).getNativePtr();
                                        r4_2.a_2 segmentColumnInfo = (r4_2.a_2) realm.getSchema().getColumnInfo(IndexedBlob.class);
                                        long segmentKey = OsObject.createEmbeddedObject(modelTable, modelKey, segmentsColumn);
                                        cache.put(segment, segmentKey);
                                        Table.nativeSetLong(segmentTablePtr, segmentColumnInfo.a, segmentKey, segment.getIndex(), false);
                                        byte[] segmentData = segment.getData();
                                        if (segmentData != null) {
                                            Table.nativeSetByteArray(segmentTablePtr, segmentColumnInfo.b, segmentKey, segmentData, false);
                                        }
                                    }
                                }
                                byte[] modelIndices = modelData.getIndices();
                                if (modelIndices != null) {
                                    Table.nativeSetByteArray(modelTablePtr, modelColumnInfo.d, modelKey, modelIndices, false);
                                }
                                // Model flags are written unconditionally, between the indices and
                                // the anchors.
                                Table.nativeSetLong(modelTablePtr, modelColumnInfo.e, modelKey, modelData.getFlags(), false);
                                Anchor startAnchor = modelData.getStartAnchor();
                                if (startAnchor != null) {
                                    Long cacheStartAnchor = cache.get(startAnchor);
                                    if (cacheStartAnchor != null) {
                                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheStartAnchor,
                                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                    }
                                    // Start and end anchors go into separate columns of the model
                                    // row; if one Anchor object were used for both, the second
                                    // check would find it in the cache and throw.
                                    z3_2.insert(realm, modelTable, modelColumnInfo.f, modelKey, startAnchor, cache);
                                }
                                Anchor endAnchor = modelData.getEndAnchor();
                                if (endAnchor != null) {
                                    Long cacheEndAnchor = cache.get(endAnchor);
                                    if (cacheEndAnchor != null) {
                                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheEndAnchor,
                                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                    }
                                    z3_2.insert(realm, modelTable, modelColumnInfo.g, modelKey, endAnchor, cache);
                                }
                            }
                        }
                    }
                }
            }
            // Items and extra items are two lists of the same item type, each element handed to
            // y5_2.insert with the group row as parent; an item present in both lists throws on
            // its second appearance.
            RealmList<LayerItem> items = floorMeshObj.getItems();
            if (items != null) {
                new OsList(layerGroupTable.getUncheckedRow(layerGroupKey), layerGroupColumnInfo.d);
                for (LayerItem item : items) {
                    Long cacheItem = cache.get(item);
                    if (cacheItem != null) {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheItem,
                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                    y5_2.insert(realm, layerGroupTable, layerGroupColumnInfo.d, layerGroupKey, item, cache);
                }
            }
            RealmList<LayerItem> extraItems = floorMeshObj.getExtraItems();
            if (extraItems != null) {
                new OsList(layerGroupTable.getUncheckedRow(layerGroupKey), layerGroupColumnInfo.e);
                for (LayerItem item : extraItems) {
                    Long cacheItem = cache.get(item);
                    if (cacheItem != null) {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheItem,
                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                    y5_2.insert(realm, layerGroupTable, layerGroupColumnInfo.e, layerGroupKey, item, cache);
                }
            }
            // The group's attachment is written last, after the same one-parent cache check.
            Attachment groupAttachment = floorMeshObj.getAttachment();
            if (groupAttachment != null) {
                Long cacheGroupAttachment = cache.get(groupAttachment);
                if (cacheGroupAttachment != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheGroupAttachment,
                            new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                e4_2.insert(realm, layerGroupTable, layerGroupColumnInfo.f, layerGroupKey, groupAttachment, cache);
            }
        }
    }

    /**
     * Walks the same tree as insert, but also resets what an update would otherwise leave behind:
     * each list column is emptied with removeAll before elements are added, and each null string,
     * array or link is written as null or unlinked instead of being skipped. Blobs, segments,
     * items, attachments and anchors go to the insertOrUpdate methods of the matching proxy
     * classes. At several levels a source that is already a live, non-frozen object of this Realm
     * ends the work for that object early.
     */
    public static void insertOrUpdate(Realm realm, Table table, long columnKey, long parentRowKey, FloorEntry object, Map<RealmModel, Long> cache) {
        // A live object of this Realm is not copied again; the method returns without creating a
        // row.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null
                    && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                ProxyRowKeys.objectKeyOf(proxy);
                return;
            }
        }
        Table floorTable = realm.getTable(FloorEntry.class);
        final long nativeTablePtr = floorTable.getNativePtr();
        final a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(FloorEntry.class);
        // A new embedded row is created even in this update path, so the object is written fresh
        // under the given parent.
        long rowKey = OsObject.createEmbeddedObject(table, parentRowKey, columnKey);
        cache.put(object, rowKey);
        Table.nativeSetLong(nativeTablePtr, columnInfo.a, rowKey, object.realmGet$floorReferenceIndex(), false);
        LayerGroup floorMeshObj = object.realmGet$floorMesh();
        if (floorMeshObj != null) {
            Long cacheFloorMesh = cache.get(floorMeshObj);
            if (cacheFloorMesh != null) {
                throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheFloorMesh,
                        new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }
            long floorMeshColumn = columnInfo.b;
            // reading the schema fields makes sure the linked proxy classes are initialized
            OsObjectSchemaInfo layerGroupSchema = c5_2.expectedObjectSchemaInfo;
            // When the group is already live in this Realm, the method returns here, leaving the
            // floor row's link as it is and writing none of the group's fields.
            if (floorMeshObj instanceof RealmObjectProxy && !RealmObject.isFrozen(floorMeshObj)) {
                RealmObjectProxy proxy = (RealmObjectProxy) floorMeshObj;
                if (proxy.realmGet$proxyState().getRealm$realm() != null
                        && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    ProxyRowKeys.objectKeyOf(proxy);
                    return;
                }
            }
            Table layerGroupTable = realm.getTable(LayerGroup.class);
            long layerGroupTablePtr = layerGroupTable.getNativePtr();
            c5_2.a_2 layerGroupColumnInfo = (c5_2.a_2) realm.getSchema().getColumnInfo(LayerGroup.class);
            long layerGroupKey = OsObject.createEmbeddedObject(floorTable, rowKey, floorMeshColumn);
            cache.put(floorMeshObj, layerGroupKey);
            Table.nativeSetLong(layerGroupTablePtr, layerGroupColumnInfo.a, layerGroupKey, floorMeshObj.getLevel(), false);
            Table.nativeSetLong(layerGroupTablePtr, layerGroupColumnInfo.b, layerGroupKey, floorMeshObj.getOrder(), false);
            // The list is opened and, two lines down, cleared before the source list is checked
            // for null, so a null source list still leaves the column empty rather than keeping
            // old entries.
            OsList layerList = new OsList(layerGroupTable.getUncheckedRow(layerGroupKey), layerGroupColumnInfo.c);
            RealmList<MeshLayer> layers = floorMeshObj.getLayers();
            layerList.removeAll();
            if (layers != null) {
                for (MeshLayer layer : layers) {
                    Long cacheLayer = cache.get(layer);
                    if (cacheLayer != null) {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheLayer,
                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                    long layersColumn = layerGroupColumnInfo.c;
                    OsObjectSchemaInfo layerSchema = u5_2.expectedObjectSchemaInfo;
                    // A layer already live in this Realm is skipped with continue, so no row is
                    // created for it under the group.
                    if (layer instanceof RealmObjectProxy && !RealmObject.isFrozen(layer)) {
                        RealmObjectProxy proxy = (RealmObjectProxy) layer;
                        if (proxy.realmGet$proxyState().getRealm$realm() != null
                                && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                            ProxyRowKeys.objectKeyOf(proxy);
                            continue;
                        }
                    }
                    Table layerTable = realm.getTable(MeshLayer.class);
                    long layerTablePtr = layerTable.getNativePtr();
                    u5_2.a_2 layerColumnInfo = (u5_2.a_2) realm.getSchema().getColumnInfo(MeshLayer.class);
                    long layerKey = OsObject.createEmbeddedObject(layerGroupTable, layerGroupKey, layersColumn);
                    cache.put(layer, layerKey);
                    Table.nativeSetLong(layerTablePtr, layerColumnInfo.a, layerKey, layer.getLayerId(), false);
                    Table.nativeSetLong(layerTablePtr, layerColumnInfo.b, layerKey, layer.getLayerType(), false);
                    // Same open, clear and refill pattern for the layer's blob list.
                    OsList blobList = new OsList(layerTable.getUncheckedRow(layerKey), layerColumnInfo.c);
                    RealmList<WeightedBlob> blobs = layer.getWeightedBlobs();
                    blobList.removeAll();
                    if (blobs != null) {
                        for (WeightedBlob blob : blobs) {
                            Long cacheBlob = cache.get(blob);
                            if (cacheBlob != null) {
                                throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheBlob,
                                        new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                            }
                            // Blobs go to f4_2.insertOrUpdate here, whereas insert writes them
                            // inline.
                            f4_2.insertOrUpdate(realm, layerTable, layerColumnInfo.c, layerKey, blob, cache);
                        }
                    }
                    // Buffer sets stay inline, and each one is first checked for being already
                    // live in this Realm.
                    OsList bufferList = new OsList(layerTable.getUncheckedRow(layerKey), layerColumnInfo.d);
                    RealmList<MeshBuffers> bufferSets = layer.getBuffers();
                    bufferList.removeAll();
                    if (bufferSets != null) {
                        for (MeshBuffers buffers : bufferSets) {
                            Long cacheBuffers = cache.get(buffers);
                            if (cacheBuffers != null) {
                                throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheBuffers,
                                        new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                            }
                            long buffersColumn = layerColumnInfo.d;
                            OsObjectSchemaInfo buffersSchema = w5_2.expectedObjectSchemaInfo;
                            if (buffers instanceof RealmObjectProxy && !RealmObject.isFrozen(buffers)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) buffers;
                                if (proxy.realmGet$proxyState().getRealm$realm() != null
                                        && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                                    ProxyRowKeys.objectKeyOf(proxy);
                                    // A live buffer set is skipped, so the list gets no entry for
                                    // it.
                                    continue;
                                }
                            }
                            long buffersTablePtr = realm.getTable(MeshBuffers.class).getNativePtr();
                            w5_2.a_2 buffersColumnInfo = (w5_2.a_2) realm.getSchema().getColumnInfo(MeshBuffers.class);
                            long buffersKey = OsObject.createEmbeddedObject(layerTable, layerKey, buffersColumn);
                            cache.put(buffers, buffersKey);
                            byte[] vertexData = buffers.getVertexData();
                            if (vertexData != null) {
                                Table.nativeSetByteArray(buffersTablePtr, buffersColumnInfo.a, buffersKey, vertexData, false);
                            } else {
                                // Unlike insert, a null array is written as an explicit null, so
                                // an update leaves the column null instead of holding an older
                                // value.
                                Table.nativeSetNull(buffersTablePtr, buffersColumnInfo.a, buffersKey, false);
                            }
                            byte[] normalData = buffers.getNormalData();
                            if (normalData != null) {
                                Table.nativeSetByteArray(buffersTablePtr, buffersColumnInfo.b, buffersKey, normalData, false);
                            } else {
                                Table.nativeSetNull(buffersTablePtr, buffersColumnInfo.b, buffersKey, false);
                            }
                            byte[] uvData = buffers.getUvData();
                            if (uvData != null) {
                                Table.nativeSetByteArray(buffersTablePtr, buffersColumnInfo.c, buffersKey, uvData, false);
                            } else {
                                Table.nativeSetNull(buffersTablePtr, buffersColumnInfo.c, buffersKey, false);
                            }
                            byte[] indexData = buffers.getIndexData();
                            if (indexData != null) {
                                Table.nativeSetByteArray(buffersTablePtr, buffersColumnInfo.d, buffersKey, indexData, false);
                            } else {
                                Table.nativeSetNull(buffersTablePtr, buffersColumnInfo.d, buffersKey, false);
                            }
                            byte[] colorData = buffers.getColorData();
                            if (colorData != null) {
                                Table.nativeSetByteArray(buffersTablePtr, buffersColumnInfo.e, buffersKey, colorData, false);
                            } else {
                                Table.nativeSetNull(buffersTablePtr, buffersColumnInfo.e, buffersKey, false);
                            }
                        }
                    }
                    byte[] layerData = layer.getData();
                    if (layerData != null) {
                        Table.nativeSetByteArray(layerTablePtr, layerColumnInfo.e, layerKey, layerData, false);
                    } else {
                        Table.nativeSetNull(layerTablePtr, layerColumnInfo.e, layerKey, false);
                    }
                    // Layer flags are written on every pass, whatever the other fields hold.
                    Table.nativeSetLong(layerTablePtr, layerColumnInfo.f, layerKey, layer.getFlags(), false);
                    OsList shapeList = new OsList(layerTable.getUncheckedRow(layerKey), layerColumnInfo.g);
                    RealmList<NamedShape> shapes = layer.getShapes();
                    // Clearing the shape list before refilling means shapes removed from the
                    // source do not linger in the stored list.
                    shapeList.removeAll();
                    if (shapes != null) {
                        for (NamedShape namedShape : shapes) {
                            Long cacheNamedShape = cache.get(namedShape);
                            if (cacheNamedShape != null) {
                                throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheNamedShape,
                                        new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                            }
                            long shapesColumn = layerColumnInfo.g;
                            OsObjectSchemaInfo namedShapeSchema = p4_2.expectedObjectSchemaInfo;
                            if (namedShape instanceof RealmObjectProxy && !RealmObject.isFrozen(namedShape)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) namedShape;
                                if (proxy.realmGet$proxyState().getRealm$realm() != null
                                        && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                                    ProxyRowKeys.objectKeyOf(proxy);
                                    // A live named shape is skipped and gets no entry in the
                                    // cleared list.
                                    continue;
                                }
                            }
                            Table namedShapeTable = realm.getTable(NamedShape.class);
                            long namedShapeTablePtr = namedShapeTable.getNativePtr();
                            p4_2.a_2 namedShapeColumnInfo = (p4_2.a_2) realm.getSchema().getColumnInfo(NamedShape.class);
                            long namedShapeKey = OsObject.createEmbeddedObject(layerTable, layerKey, shapesColumn);
                            cache.put(namedShape, namedShapeKey);
                            String shapeName = namedShape.getName();
                            if (shapeName != null) {
                                Table.nativeSetString(namedShapeTablePtr, namedShapeColumnInfo.a, namedShapeKey, shapeName, false);
                            } else {
                                Table.nativeSetNull(namedShapeTablePtr, namedShapeColumnInfo.a, namedShapeKey, false);
                            }
                            Table.nativeSetLong(namedShapeTablePtr, namedShapeColumnInfo.b, namedShapeKey, namedShape.getType(), false);
                            ShapeData shapeData = namedShape.getShape();
                            if (shapeData != null) {
                                Long cacheShapeData = cache.get(shapeData);
                                if (cacheShapeData != null) {
                                    throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheShapeData,
                                            new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                }
                                long shapeColumn = namedShapeColumnInfo.c;
                                OsObjectSchemaInfo shapeSchema = h4_2.expectedObjectSchemaInfo;
                                if (shapeData instanceof RealmObjectProxy && !RealmObject.isFrozen(shapeData)) {
                                    RealmObjectProxy proxy = (RealmObjectProxy) shapeData;
                                    if (proxy.realmGet$proxyState().getRealm$realm() != null
                                            && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                                        ProxyRowKeys.objectKeyOf(proxy);
                                        // A ShapeData already live in this Realm moves on to the
                                        // next named shape, so the remaining fields of the current
                                        // named shape after this point are not written.
                                        continue;
                                    }
                                }
                                Table shapeTable = realm.getTable(ShapeData.class);
                                long shapeTablePtr = shapeTable.getNativePtr();
                                h4_2.a_2 shapeColumnInfo = (h4_2.a_2) realm.getSchema().getColumnInfo(ShapeData.class);
                                long shapeKey = OsObject.createEmbeddedObject(namedShapeTable, namedShapeKey, shapeColumn);
                                cache.put(shapeData, shapeKey);
                                byte[] shapePoints = shapeData.getPoints();
                                if (shapePoints != null) {
                                    Table.nativeSetByteArray(shapeTablePtr, shapeColumnInfo.a, shapeKey, shapePoints, false);
                                } else {
                                    Table.nativeSetNull(shapeTablePtr, shapeColumnInfo.a, shapeKey, false);
                                }
                                Attachment shapeAttachment = shapeData.getAttachment();
                                if (shapeAttachment != null) {
                                    Long cacheShapeAttachment = cache.get(shapeAttachment);
                                    if (cacheShapeAttachment != null) {
                                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheShapeAttachment,
                                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                    }
                                    e4_2.insertOrUpdate(realm, shapeTable, shapeColumnInfo.b, shapeKey, shapeAttachment, cache);
                                } else {
                                    // With no attachment the link column is explicitly unlinked,
                                    // so an update clears any earlier attachment.
                                    Table.nativeNullifyLink(shapeTablePtr, shapeColumnInfo.b, shapeKey);
                                }
                                OsList segmentList = new OsList(shapeTable.getUncheckedRow(shapeKey), shapeColumnInfo.c);
                                RealmList<IndexedBlob> shapeSegments = shapeData.getSegments();
                                segmentList.removeAll();
                                if (shapeSegments != null) {
                                    for (IndexedBlob segment : shapeSegments) {
                                        Long cacheSegment = cache.get(segment);
                                        if (cacheSegment != null) {
                                            throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheSegment,
                                                    new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                        }
                                        // Segments go to r4_2.insertOrUpdate with the shape row as
                                        // parent, after the one-parent check.
                                        r4_2.insertOrUpdate(realm, shapeTable, shapeColumnInfo.c, shapeKey, segment, cache);
                                    }
                                }
                                byte[] shapeIndices = shapeData.getIndices();
                                if (shapeIndices != null) {
                                    Table.nativeSetByteArray(shapeTablePtr, shapeColumnInfo.d, shapeKey, shapeIndices, false);
                                } else {
                                    Table.nativeSetNull(shapeTablePtr, shapeColumnInfo.d, shapeKey, false);
                                }
                            } else {
                                // A null shape unlinks the named shape's shape column instead of
                                // leaving it as it was.
                                Table.nativeNullifyLink(namedShapeTablePtr, namedShapeColumnInfo.c, namedShapeKey);
                            }
                        }
                    }
                    OsList modelList = new OsList(layerTable.getUncheckedRow(layerKey), layerColumnInfo.h);
                    RealmList<NamedModel> models = layer.getModels();
                    // The model list is cleared the same way before refilling.
                    modelList.removeAll();
                    if (models != null) {
                        for (NamedModel namedModel : models) {
                            Long cacheNamedModel = cache.get(namedModel);
                            if (cacheNamedModel != null) {
                                throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheNamedModel,
                                        new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                            }
                            long modelsColumn = layerColumnInfo.h;
                            OsObjectSchemaInfo namedModelSchema = n4_2.expectedObjectSchemaInfo;
                            if (namedModel instanceof RealmObjectProxy && !RealmObject.isFrozen(namedModel)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) namedModel;
                                if (proxy.realmGet$proxyState().getRealm$realm() != null
                                        && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                                    ProxyRowKeys.objectKeyOf(proxy);
                                    continue;
                                }
                            }
                            Table namedModelTable = realm.getTable(NamedModel.class);
                            long namedModelTablePtr = namedModelTable.getNativePtr();
                            n4_2.a_2 namedModelColumnInfo = (n4_2.a_2) realm.getSchema().getColumnInfo(NamedModel.class);
                            long namedModelKey = OsObject.createEmbeddedObject(layerTable, layerKey, modelsColumn);
                            cache.put(namedModel, namedModelKey);
                            String modelName = namedModel.getName();
                            if (modelName != null) {
                                Table.nativeSetString(namedModelTablePtr, namedModelColumnInfo.a, namedModelKey, modelName, false);
                            } else {
                                Table.nativeSetNull(namedModelTablePtr, namedModelColumnInfo.a, namedModelKey, false);
                            }
                            Table.nativeSetLong(namedModelTablePtr, namedModelColumnInfo.b, namedModelKey, namedModel.getType(), false);
                            ModelData modelData = namedModel.getModel();
                            if (modelData != null) {
                                Long cacheModelData = cache.get(modelData);
                                if (cacheModelData != null) {
                                    throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheModelData,
                                            new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                }
                                long modelColumn = namedModelColumnInfo.c;
                                OsObjectSchemaInfo modelSchema = c4_2.expectedObjectSchemaInfo;
                                if (modelData instanceof RealmObjectProxy && !RealmObject.isFrozen(modelData)) {
                                    RealmObjectProxy proxy = (RealmObjectProxy) modelData;
                                    if (proxy.realmGet$proxyState().getRealm$realm() != null
                                            && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                                        ProxyRowKeys.objectKeyOf(proxy);
                                        // A ModelData already live in this Realm moves on to the
                                        // next named model, leaving the rest of the current one
                                        // unwritten.
                                        continue;
                                    }
                                }
                                Table modelTable = realm.getTable(ModelData.class);
                                long modelTablePtr = modelTable.getNativePtr();
                                c4_2.a_2 modelColumnInfo = (c4_2.a_2) realm.getSchema().getColumnInfo(ModelData.class);
                                long modelKey = OsObject.createEmbeddedObject(namedModelTable, namedModelKey, modelColumn);
                                cache.put(modelData, modelKey);
                                byte[] modelPoints = modelData.getPoints();
                                if (modelPoints != null) {
                                    Table.nativeSetByteArray(modelTablePtr, modelColumnInfo.a, modelKey, modelPoints, false);
                                } else {
                                    Table.nativeSetNull(modelTablePtr, modelColumnInfo.a, modelKey, false);
                                }
                                Attachment modelAttachment = modelData.getAttachment();
                                if (modelAttachment != null) {
                                    Long cacheModelAttachment = cache.get(modelAttachment);
                                    if (cacheModelAttachment != null) {
                                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheModelAttachment,
                                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                    }
                                    e4_2.insertOrUpdate(realm, modelTable, modelColumnInfo.b, modelKey, modelAttachment, cache);
                                } else {
                                    // With no attachment the model row's attachment link is
                                    // unlinked.
                                    Table.nativeNullifyLink(modelTablePtr, modelColumnInfo.b, modelKey);
                                }
                                OsList segmentList = new OsList(modelTable.getUncheckedRow(modelKey), modelColumnInfo.c);
                                RealmList<IndexedBlob> modelSegments = modelData.getSegments();
                                segmentList.removeAll();
                                if (modelSegments != null) {
                                    for (IndexedBlob segment : modelSegments) {
                                        Long cacheSegment = cache.get(segment);
                                        if (cacheSegment != null) {
                                            throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheSegment,
                                                    new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                        }
                                        r4_2.insertOrUpdate(realm, modelTable, modelColumnInfo.c, modelKey, segment, cache);
                                    }
                                }
                                byte[] modelIndices = modelData.getIndices();
                                if (modelIndices != null) {
                                    Table.nativeSetByteArray(modelTablePtr, modelColumnInfo.d, modelKey, modelIndices, false);
                                } else {
                                    Table.nativeSetNull(modelTablePtr, modelColumnInfo.d, modelKey, false);
                                }
                                // Model flags are written unconditionally, as in insert.
                                Table.nativeSetLong(modelTablePtr, modelColumnInfo.e, modelKey, modelData.getFlags(), false);
                                Anchor startAnchor = modelData.getStartAnchor();
                                if (startAnchor != null) {
                                    Long cacheStartAnchor = cache.get(startAnchor);
                                    if (cacheStartAnchor != null) {
                                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheStartAnchor,
                                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                    }
                                    z3_2.insertOrUpdate(realm, modelTable, modelColumnInfo.f, modelKey, startAnchor, cache);
                                } else {
                                    // A missing start anchor unlinks its column; the end anchor
                                    // below is handled the same way.
                                    Table.nativeNullifyLink(modelTablePtr, modelColumnInfo.f, modelKey);
                                }
                                Anchor endAnchor = modelData.getEndAnchor();
                                if (endAnchor != null) {
                                    Long cacheEndAnchor = cache.get(endAnchor);
                                    if (cacheEndAnchor != null) {
                                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheEndAnchor,
                                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                                    }
                                    z3_2.insertOrUpdate(realm, modelTable, modelColumnInfo.g, modelKey, endAnchor, cache);
                                } else {
                                    Table.nativeNullifyLink(modelTablePtr, modelColumnInfo.g, modelKey);
                                }
                            } else {
                                // A null model unlinks the named model's model column.
                                Table.nativeNullifyLink(namedModelTablePtr, namedModelColumnInfo.c, namedModelKey);
                            }
                        }
                    }
                }
            }
            OsList itemList = new OsList(layerGroupTable.getUncheckedRow(layerGroupKey), layerGroupColumnInfo.d);
            RealmList<LayerItem> items = floorMeshObj.getItems();
            // Both item lists are cleared before refilling, so the stored lists end up matching
            // the source exactly or empty when the source list is null.
            itemList.removeAll();
            if (items != null) {
                for (LayerItem item : items) {
                    Long cacheItem = cache.get(item);
                    if (cacheItem != null) {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheItem,
                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                    // Items go to y5_2.insertOrUpdate with the group row as parent.
                    y5_2.insertOrUpdate(realm, layerGroupTable, layerGroupColumnInfo.d, layerGroupKey, item, cache);
                }
            }
            OsList extraItemList = new OsList(layerGroupTable.getUncheckedRow(layerGroupKey), layerGroupColumnInfo.e);
            RealmList<LayerItem> extraItems = floorMeshObj.getExtraItems();
            extraItemList.removeAll();
            if (extraItems != null) {
                for (LayerItem item : extraItems) {
                    Long cacheItem = cache.get(item);
                    if (cacheItem != null) {
                        throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheItem,
                                new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                    }
                    y5_2.insertOrUpdate(realm, layerGroupTable, layerGroupColumnInfo.e, layerGroupKey, item, cache);
                }
            }
            Attachment groupAttachment = floorMeshObj.getAttachment();
            if (groupAttachment != null) {
                Long cacheGroupAttachment = cache.get(groupAttachment);
                if (cacheGroupAttachment != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.buildMessage(cacheGroupAttachment,
                            new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                e4_2.insertOrUpdate(realm, layerGroupTable, layerGroupColumnInfo.f, layerGroupKey, groupAttachment, cache);
            } else {
                // A missing group attachment unlinks its column.
                Table.nativeNullifyLink(layerGroupTablePtr, layerGroupColumnInfo.f, layerGroupKey);
            }
        } else {
            // With no floorMesh the floor row's link is explicitly cleared.
            Table.nativeNullifyLink(nativeTablePtr, columnInfo.b, rowKey);
        }
    }

    /**
     * Builds an unmanaged FloorEntry from a managed one, following links down to maxDepth. Returns
     * null when past the depth limit or for null input. The cache keeps, for each source object,
     * its unmanaged copy and the smallest depth at which it was met.
     */
    public static FloorEntry createDetachedCopy(FloorEntry realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }

        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        FloorEntry unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (FloorEntry) cachedObject.object;
            }
            unmanagedObject = (FloorEntry) cachedObject.object;
            // The recorded depth is lowered before refilling, so later visits at this depth or
            // deeper reuse the copy.
            cachedObject.minDepth = currentDepth;
        } else {
            // The new copy is cached before its link is followed, so a path that leads back to
            // this source returns this same object.
            unmanagedObject = new FloorEntry();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // The integer is copied by value through the setter.
        unmanagedObject.realmSet$floorReferenceIndex(realmObject.realmGet$floorReferenceIndex());

        // Deep copy of floorMesh
        unmanagedObject.realmSet$floorMesh(c5_2.createDetachedCopy(realmObject.realmGet$floorMesh(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed embedded FloorEntry, realmObject, with the values of
     * newObject. Scalar values are queued in an OsObjectBuilder; a non-null floorMesh gets a new
     * embedded LayerGroup row on realmObject's link column, handed with the source to
     * c5_2.updateEmbeddedObject. The queued values are applied to realmObject at the end.
     */
    public static void updateEmbeddedObject(Realm realm, FloorEntry newObject, FloorEntry realmObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(FloorEntry.class);
        Table table = realm.getTable(FloorEntry.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.a, newObject.realmGet$floorReferenceIndex());

        LayerGroup floorMeshObj = newObject.realmGet$floorMesh();
        if (floorMeshObj == null) {
            // A null source floorMesh queues a null for the link column, which clears it when the
            // builder is applied.
            builder.addNull(columnInfo.b);
        } else {
            LayerGroup cachefloorMesh = (LayerGroup) cache.get(floorMeshObj);
            // The source LayerGroup already has a parent in this operation, so giving it another
            // one throws.
            if (cachefloorMesh != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachefloorMesh.toString()");
            } else {
                // realmObject must be a managed proxy, since its row creates the embedded child; a
                // plain FloorEntry fails the cast with ClassCastException.
                long rawNewObjectColumnLink = ((RealmObjectProxy) realmObject).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.b, RealmFieldType.OBJECT);
                UncheckedRow newObjectRow = realm.getTable(LayerGroup.class).getUncheckedRow(rawNewObjectColumnLink);
                // reading the schema field makes sure the linked proxy class is initialized
                OsObjectSchemaInfo layerGroupSchema = c5_2.expectedObjectSchemaInfo;
                // Same set, construct and clear sequence around new c5_2() as in copyOrUpdate,
                // with the context pointing at the new child row.
                BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                objectContext.set(realm, newObjectRow, realm.getSchema().getColumnInfo(LayerGroup.class), false, Collections.<String>emptyList());
                c5_2 layerGroupCopy = new c5_2();
                objectContext.clear();
                cache.put(floorMeshObj, (RealmObjectProxy) layerGroupCopy);
                c5_2.updateEmbeddedObject(realm, floorMeshObj, layerGroupCopy, cache, flags);
            }
        }

        // Applies the queued values to realmObject's existing row; the builder holds a value for
        // the link column only when floorMesh was null.
        builder.updateExistingEmbeddedObject((RealmObjectProxy) realmObject);
    }

    /**
     * Prints a fixed text for invalid objects; otherwise prints the integer and, for the link,
     * only the target class name or null, never the linked object's contents. For a value of 3 and
     * a set link the text is the class-name prefix, then {floorReferenceIndex:3},{floorMesh:...}
     * and a closing bracket.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first because the getters call checkIfValid and would throw on a deleted object
        // or closed Realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KNRealmAlroLinParkingFloorInfo = proxy[");
        stringBuilder.append("{floorReferenceIndex:");
        stringBuilder.append(realmGet$floorReferenceIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{floorMesh:");
        stringBuilder.append(realmGet$floorMesh() != null ? "KNRealmAlroLinParkingFloor" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy state; copyOrUpdate and insertOrUpdate read it on other proxies to find
     * their Realm, and it is null on an instance that was never injected.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, table name and row key, the same identity equals compares, so proxies
     * equal under equals hash alike. The key is folded to 32 bits by XOR of its halves: key 5
     * contributes 5, while key 4294967297 gives 4294967297 ^ 1 = 4294967296, which casts to 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // The usual 17 and 31 accumulation; a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are the same class and point at the same row key in the
     * same table, within the same Realm path, frozen state and version. So a live proxy and a
     * frozen copy of the same row differ, and so do two frozen copies taken at different versions.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        a5_2 aAlroLinParkingFloorInfo = (a5_2) o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aAlroLinParkingFloorInfo.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Null-safe path comparison: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Version ids are compared with equals, so proxies whose Realms sit at different versions
        // are unequal even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAlroLinParkingFloorInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aAlroLinParkingFloorInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
