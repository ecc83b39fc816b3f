/*
 * Maps the Session model onto the embedded object type "KNRealmMapLayerGeometry", which has two
 * integer columns, two lists of embedded children and one nullable binary column. Each proxy
 * instance reads and writes its fields through the row held in proxyState, using column keys from
 * columnInfo; realm$injectObjectContext must fill both from the thread's object context before the
 * constructor finishes. The static helpers move whole Session graphs in and out of a Realm: copy,
 * insert, insertOrUpdate and updateEmbeddedObject write unmanaged data into rows, and
 * createDetachedCopy builds unmanaged copies. The helpers that write rows share an identity map
 * from source objects to their new keys or proxies, and use it to reject an embedded child that is
 * reached twice.
 */
package io.realm;

import app.map.model2.Elevation;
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
import app.model2.Artwork;
import app.model2.Session;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class m5 extends Session implements RealmObjectProxy {
    /**
     * Schema this proxy expects; built once when the class loads, in the static block below.
     */
    public static final OsObjectSchemaInfo EXPECTED_OBJECT_SCHEMA_INFO;
    /**
     * Holds the Realm, row, default-value flag and excluded fields for this object; null until
     * realm$injectObjectContext runs.
     */
    public ProxyState<Session> proxyState;
    /**
     * Lazily created wrapper over the subLayers list column, reused by later getSubLayers calls.
     */
    public RealmList<Artwork> subLayersList;
    public RealmList<Elevation> groundSymbolsList;
    /**
     * Column keys for the table of this Realm, taken from the object context at injection time.
     */
    public MapLayerGeometryColumnInfo columnInfo;

    static {
        // The true flag marks the type as embedded, so its rows exist only under a parent, which
        // is why the insert helpers call createEmbeddedObject. The counts 5 and 0 are capacities
        // for persisted and computed properties.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapLayerGeometry", true, 5, 0);
        RealmFieldType realmFieldType = RealmFieldType.INTEGER;
        // The last three flags are primary key, indexed and required, so both integer columns are
        // required and cannot hold null.
        builder.addPersistedProperty("", "layerId", realmFieldType, false, false, true);
        builder.addPersistedProperty("", "layerType", realmFieldType, false, false, true);
        RealmFieldType realmFieldType2 = RealmFieldType.LIST;
        // Both list columns link to other embedded types by internal class name and share the LIST
        // field type.
        builder.addPersistedLinkProperty("", "groundSymbols", realmFieldType2, "KNRealmMapLayerObjectGroundSymbol");
        builder.addPersistedLinkProperty("", "subLayers", realmFieldType2, "KNRealmMapLayerGeometrySubLayer");
        // Binary column with required set to false, so rectWise may be null; setRectWise and the
        // insert helpers handle that case.
        builder.addPersistedProperty("", "rectWise", RealmFieldType.BINARY, false, false, false);
        EXPECTED_OBJECT_SCHEMA_INFO = builder.build();
    }

    /**
     * The thread's object context must already be set and read into proxyState before this line
     * runs, or it throws NullPointerException. Ending construction here switches the setters from
     * the default-value path to direct row writes.
     */
    public m5() {
        proxyState.setConstructionFinished();
    }

    @Override
    public final int getLayerId() {
        // Fails if the Realm is closed or is used from the wrong thread, before any row access.
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long, and the cast keeps only its low 32 bits. Values written by
        // setLayerId always fit in an int, so they read back unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.layerIdIndex);
    }

    @Override
    public final int getLayerType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.layerTypeIndex);
    }

    @Override
    public final RealmList<Elevation> getGroundSymbols() {
        proxyState.getRealm$realm().checkIfValid();
        // The wrapper is built once and cached, so repeated calls return the same RealmList
        // instance that views the live list.
        if (groundSymbolsList != null) {
            return groundSymbolsList;
        }
        // Wraps the native list column of this row. Later changes made through the returned
        // RealmList write straight into the row.
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.groundSymbolsIndex);
        groundSymbolsList = new RealmList<Elevation>(Elevation.class, osList, proxyState.getRealm$realm());
        return groundSymbolsList;
    }

    @Override
    public final RealmList<Artwork> getSubLayers() {
        proxyState.getRealm$realm().checkIfValid();
        if (subLayersList != null) {
            return subLayersList;
        }
        // Same lazy caching as getGroundSymbols, for the subLayers list.
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.subLayersIndex);
        subLayersList = new RealmList<Artwork>(Artwork.class, osList, proxyState.getRealm$realm());
        return subLayersList;
    }

    @Override
    public final byte[] getRectWise() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when the nullable binary column holds null.
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.rectWiseIndex);
    }

    @Override
    public final void setLayerId(int value) {
        // While the proxy is being built, the row is written only if the context accepts default
        // values. Otherwise any assignment made by the model constructor is ignored, so it cannot
        // overwrite data already in the row.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The final true marks this as a default-value write through the table, used only
            // during construction.
            row.getTable().setLong(columnInfo.layerIdIndex, row.getObjectKey(), (long) value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            // After construction, writes go straight to the row and require a valid Realm, plus an
            // open write transaction, which the row enforces.
            proxyState.getRow$realm().setLong(columnInfo.layerIdIndex, (long) value);
        }
    }

    @Override
    public final void setLayerType(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.layerTypeIndex, row.getObjectKey(), (long) value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.layerTypeIndex, (long) value);
        }
    }

    @Override
    public final void setGroundSymbols(RealmList<Elevation> value) {
        // index is used only by the append loop at the end, after a size mismatch has cleared the
        // list.
        boolean isUnderConstruction = proxyState.isUnderConstruction();
        int index = 0;
        if (isUnderConstruction) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A field in the exclude set is left untouched during construction, even when default
            // values are accepted.
            if (proxyState.getExcludeFields$realm().contains("groundSymbols")) {
                return;
            }
            // An unmanaged list is rebuilt so that every element is managed before its object key
            // is read below. Null and already managed elements are kept as they are, and the
            // others are copied into the Realm.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<Elevation> realmList = new RealmList<>();
                Iterator<Elevation> it = value.iterator();
                while (it.hasNext()) {
                    Elevation elevation = it.next();
                    // Null elements pass through here, and checkValidObject then decides what
                    // happens to them.
                    if (elevation == null || RealmObject.isManaged(elevation)) {
                        realmList.add(elevation);
                    } else {
                        realmList.add(realm.copyToRealm(elevation));
                    }
                }
                value = realmList;
            }
        }
        // Validity check before touching the native list; it runs on both the construction and
        // normal paths.
        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.groundSymbolsIndex);
        // If the sizes differ, or the value is null, the old list is cleared and then rebuilt by
        // appending. If the sizes match, each slot is overwritten in place. Example: a 3-element
        // list replaced by 3 new items uses setRow on slots 0 to 2. Replacing it with 4 items
        // clears it and then calls addRow 4 times. A null value just empties the list.
        if (value == null || ((long) value.size()) != modelList.size()) {
            modelList.removeAll();
            if (value == null) {
                return;
            }
        } else {
            // In-place path: each slot takes the object key of the new element at the same
            // position, so no rows are removed or appended.
            int size = value.size();
            int i = 0;
            while (i < size) {
                Elevation elevation2 = value.get(i);
                proxyState.checkValidObject(elevation2);
                modelList.setRow(i, ((RealmObjectProxy) elevation2).realmGet$proxyState().getRow$realm().getObjectKey());
                i ++;
            }
            return;
        }
        // Append path, reached only after removeAll with a non-null value; it adds the elements'
        // object keys in order.
        int size = value.size();
        while (index < size) {
            Elevation elevation2 = value.get(index);
            proxyState.checkValidObject(elevation2);
            modelList.addRow(((RealmObjectProxy) elevation2).realmGet$proxyState().getRow$realm().getObjectKey());
            index ++;
        }
    }

    @Override
    public final void setSubLayers(RealmList<Artwork> value) {
        // Mirrors setGroundSymbols for the subLayers list, with the same construction, copy and
        // in-place or rebuild rules.
        boolean isUnderConstruction = proxyState.isUnderConstruction();
        int index = 0;
        if (isUnderConstruction) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("subLayers")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<Artwork> realmList = new RealmList<>();
                Iterator<Artwork> it = value.iterator();
                while (it.hasNext()) {
                    Artwork artwork = it.next();
                    if (artwork == null || RealmObject.isManaged(artwork)) {
                        realmList.add(artwork);
                    } else {
                        realmList.add(realm.copyToRealm(artwork));
                    }
                }
                value = realmList;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.subLayersIndex);
        if (value == null || ((long) value.size()) != modelList.size()) {
            modelList.removeAll();
            if (value == null) {
                return;
            }
        } else {
            int size = value.size();
            int i = 0;
            while (i < size) {
                Artwork artwork2 = value.get(i);
                proxyState.checkValidObject(artwork2);
                modelList.setRow(i, ((RealmObjectProxy) artwork2).realmGet$proxyState().getRow$realm().getObjectKey());
                i ++;
            }
            return;
        }
        int size = value.size();
        while (index < size) {
            Artwork artwork2 = value.get(index);
            proxyState.checkValidObject(artwork2);
            modelList.addRow(((RealmObjectProxy) artwork2).realmGet$proxyState().getRow$realm().getObjectKey());
            index ++;
        }
    }

    @Override
    public final void setRectWise(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // During construction, null is written as a default null through the table, and a byte
            // array as a default binary value.
            if (value == null) {
                row.getTable().setNull(columnInfo.rectWiseIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setBinaryByteArray(columnInfo.rectWiseIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                // After construction, null clears the column on the row itself. This is allowed
                // because the column is declared nullable.
                proxyState.getRow$realm().setNull(columnInfo.rectWiseIndex);
            } else {
                proxyState.getRow$realm().setBinaryByteArray(columnInfo.rectWiseIndex, value);
            }
        }
    }

    /**
     * Writes a Session as a new embedded object under the parent row parentKey, in column
     * columnKey of table, recording source-to-key pairs in map. Unlike insert, it writes explicit
     * nulls and empties lists before filling them, so no value is left unset.
     */
    public static void insertOrUpdate(Realm realm, Table table, long columnKey, long parentKey, Session object, Map map) {
        // Objects already managed by this Realm are not inserted again
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null
                    && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                proxy.realmGet$proxyState().getRow$realm().getObjectKey();
                return;
            }
        }
        // table is the parent's table, and table2 is the Session table in which the new embedded
        // row is created and filled.
        Table table2 = realm.getTable(Session.class);
        long nativePtr = table2.getNativePtr();
        MapLayerGeometryColumnInfo columnInfo = (MapLayerGeometryColumnInfo) realm.getSchema().getColumnInfo(Session.class);
        // The new row is created by linking it into the parent's column, so it has no existence
        // apart from that parent.
        long objectKey = OsObject.createEmbeddedObject(table, parentKey, columnKey);
        // Registered before the children are written, so a child that refers back to this object
        // finds it in map.
        map.put(object, objectKey);
        Table.nativeSetLong(nativePtr, columnInfo.layerIdIndex, objectKey, (long) object.getLayerId(), false);
        Table.nativeSetLong(nativePtr, columnInfo.layerTypeIndex, objectKey, (long) object.getLayerType(), false);
        // The list wrapper is emptied before the loop, so the column holds only the elements added
        // below.
        OsList osList = new OsList(table2.getUncheckedRow(objectKey), columnInfo.groundSymbolsIndex);
        RealmList<Elevation> groundSymbols = object.getGroundSymbols();
        osList.removeAll();
        if (groundSymbols != null) {
            for (Elevation elevation : groundSymbols) {
                // Each embedded child may have only one parent. If it is already in map, it was
                // written earlier for this or another parent, and the call fails. Example: the
                // same Elevation object listed twice gets its key at the first position and throws
                // at the second.
                Long l2 = (Long) map.get(elevation);
                if (l2 != null) {
                    StringBuilder sb = new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ");
                    sb.append(l2);
                    throw new IllegalArgumentException(sb.toString());
                }
                f4_2.a(realm, table2, columnInfo.groundSymbolsIndex, objectKey, elevation, map);
            }
        }
        OsList osList2 = new OsList(table2.getUncheckedRow(objectKey), columnInfo.subLayersIndex);
        RealmList<Artwork> subLayers = object.getSubLayers();
        osList2.removeAll();
        if (subLayers != null) {
            for (Artwork artwork : subLayers) {
                Long l3 = (Long) map.get(artwork);
                if (l3 != null) {
                    StringBuilder sb2 = new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ");
                    sb2.append(l3);
                    throw new IllegalArgumentException(sb2.toString());
                }
                long subLayersColumn = columnInfo.subLayersIndex;
                OsObjectSchemaInfo subLayerSchemaInfo = o5_2.j;
                // A sub-layer already managed by this same Realm, and not frozen, is skipped with
                // continue, so no new embedded row is created for it.
                if (artwork instanceof RealmObjectProxy && !RealmObject.isFrozen(artwork)) {
                    RealmObjectProxy artworkProxy = (RealmObjectProxy) artwork;
                    if (artworkProxy.realmGet$proxyState().getRealm$realm() != null
                            && artworkProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        artworkProxy.realmGet$proxyState().getRow$realm().getObjectKey();
                        continue;
                    }
                }
                // The Artwork table pointer and column info are looked up again for each element
                // before that element's embedded row is created under this Session row.
                long nativePtr2 = realm.getTable(Artwork.class).getNativePtr();
                o5_2.a_2 subLayerColumnInfo = (o5_2.a_2) realm.getSchema().getColumnInfo(Artwork.class);
                long createEmbeddedObject = OsObject.createEmbeddedObject(table2, objectKey, subLayersColumn);
                map.put(artwork, Long.valueOf(createEmbeddedObject));
                byte[] vtxArr = artwork.getVtxArr();
                // Each of the seven byte-array fields is written if present and explicitly set to
                // null otherwise, so that no earlier value survives.
                if (vtxArr != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.a, createEmbeddedObject, vtxArr, false);
                } else {
                    Table.nativeSetNull(nativePtr2, subLayerColumnInfo.a, createEmbeddedObject, false);
                }
                byte[] lineLengthArr = artwork.getLineLengthArr();
                if (lineLengthArr != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.b, createEmbeddedObject, lineLengthArr, false);
                } else {
                    Table.nativeSetNull(nativePtr2, subLayerColumnInfo.b, createEmbeddedObject, false);
                }
                byte[] planeIdcArr = artwork.getPlaneIdcArr();
                if (planeIdcArr != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.c, createEmbeddedObject, planeIdcArr, false);
                } else {
                    Table.nativeSetNull(nativePtr2, subLayerColumnInfo.c, createEmbeddedObject, false);
                }
                byte[] lineIdcArr = artwork.getLineIdcArr();
                if (lineIdcArr != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.d, createEmbeddedObject, lineIdcArr, false);
                } else {
                    Table.nativeSetNull(nativePtr2, subLayerColumnInfo.d, createEmbeddedObject, false);
                }
                byte[] wallIdcArr = artwork.getWallIdcArr();
                if (wallIdcArr != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.e, createEmbeddedObject, wallIdcArr, false);
                } else {
                    Table.nativeSetNull(nativePtr2, subLayerColumnInfo.e, createEmbeddedObject, false);
                }
                byte[] polyLineVtxArr = artwork.getPolyLineVtxArr();
                if (polyLineVtxArr != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.f, createEmbeddedObject, polyLineVtxArr, false);
                } else {
                    Table.nativeSetNull(nativePtr2, subLayerColumnInfo.f, createEmbeddedObject, false);
                }
                byte[] polyLineLength = artwork.getPolyLineLength();
                if (polyLineLength != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.g, createEmbeddedObject, polyLineLength, false);
                } else {
                    Table.nativeSetNull(nativePtr2, subLayerColumnInfo.g, createEmbeddedObject, false);
                }
            }
        }
        // rectWise is written last. A null value is stored as an explicit null, which the schema
        // allows for this column.
        byte[] rectWise = object.getRectWise();
        if (rectWise != null) {
            Table.nativeSetByteArray(nativePtr, columnInfo.rectWiseIndex, objectKey, rectWise, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.rectWiseIndex, objectKey, false);
        }
    }

    /**
     * Same flow as insertOrUpdate, but without the managed-object check or the list clearing, and
     * null byte arrays are skipped instead of written. This leaves those columns of the freshly
     * created rows untouched.
     */
    public static void insert(Realm realm, Table table, long columnKey, long parentKey, Session object, Map map) {
        Table table2 = realm.getTable(Session.class);
        long nativePtr = table2.getNativePtr();
        MapLayerGeometryColumnInfo columnInfo = (MapLayerGeometryColumnInfo) realm.getSchema().getColumnInfo(Session.class);
        // Creates the embedded row under the parent's column and records it in map before the
        // children are written.
        long objectKey = OsObject.createEmbeddedObject(table, parentKey, columnKey);
        map.put(object, objectKey);
        Table.nativeSetLong(nativePtr, columnInfo.layerIdIndex, objectKey, (long) object.getLayerId(), false);
        Table.nativeSetLong(nativePtr, columnInfo.layerTypeIndex, objectKey, (long) object.getLayerType(), false);
        // A null list writes nothing, and the new row keeps its list empty.
        RealmList<Elevation> groundSymbols = object.getGroundSymbols();
        if (groundSymbols != null) {
            new OsList(table2.getUncheckedRow(objectKey), columnInfo.groundSymbolsIndex);
            Iterator it = groundSymbols.iterator();
            while (it.hasNext()) {
                Elevation elevation = (Elevation) it.next();
                Long l2 = (Long) map.get(elevation);
                // Each child may appear only once across the whole insert. A key already in map
                // means a second parent, and the call throws IllegalArgumentException.
                if (l2 != null) {
                    StringBuilder sb = new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ");
                    sb.append(l2);
                    throw new IllegalArgumentException(sb.toString());
                }
                long groundSymbolsColumn = columnInfo.groundSymbolsIndex;
                OsObjectSchemaInfo groundSymbolSchemaInfo = f4_2.e;
                long nativePtr2 = realm.getTable(Elevation.class).getNativePtr();
                f4_2.a_2 groundSymbolColumnInfo = (f4_2.a_2) realm.getSchema().getColumnInfo(Elevation.class);
                long createEmbeddedObject = OsObject.createEmbeddedObject(table2, objectKey, groundSymbolsColumn);
                // The child is recorded before its fields are written, so a later repeat of the
                // same child is detected.
                map.put(elevation, createEmbeddedObject);
                // The float value is always written, while the child's byte array is written only
                // when it is non-null.
                Table.nativeSetFloat(nativePtr2, groundSymbolColumnInfo.a, createEmbeddedObject, elevation.getValue(), false);
                byte[] bytes = elevation.getBytes();
                if (bytes != null) {
                    Table.nativeSetByteArray(nativePtr2, groundSymbolColumnInfo.b, createEmbeddedObject, bytes, false);
                }
            }
        }
        RealmList<Artwork> subLayers = object.getSubLayers();
        if (subLayers != null) {
            new OsList(table2.getUncheckedRow(objectKey), columnInfo.subLayersIndex);
            Iterator it2 = subLayers.iterator();
            while (it2.hasNext()) {
                Artwork artwork = (Artwork) it2.next();
                Long l3 = (Long) map.get(artwork);
                if (l3 != null) {
                    StringBuilder sb2 = new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ");
                    sb2.append(l3);
                    throw new IllegalArgumentException(sb2.toString());
                }
                long subLayersColumn = columnInfo.subLayersIndex;
                OsObjectSchemaInfo subLayerSchemaInfo = o5_2.j;
                long nativePtr2 = realm.getTable(Artwork.class).getNativePtr();
                o5_2.a_2 subLayerColumnInfo = (o5_2.a_2) realm.getSchema().getColumnInfo(Artwork.class);
                long createEmbeddedObject = OsObject.createEmbeddedObject(table2, objectKey, subLayersColumn);
                map.put(artwork, createEmbeddedObject);
                byte[] vtxArr = artwork.getVtxArr();
                if (vtxArr != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.a, createEmbeddedObject, vtxArr, false);
                }
                byte[] lineLengthArr = artwork.getLineLengthArr();
                if (lineLengthArr != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.b, createEmbeddedObject, lineLengthArr, false);
                }
                byte[] planeIdcArr = artwork.getPlaneIdcArr();
                if (planeIdcArr != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.c, createEmbeddedObject, planeIdcArr, false);
                }
                byte[] lineIdcArr = artwork.getLineIdcArr();
                if (lineIdcArr != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.d, createEmbeddedObject, lineIdcArr, false);
                }
                byte[] wallIdcArr = artwork.getWallIdcArr();
                if (wallIdcArr != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.e, createEmbeddedObject, wallIdcArr, false);
                }
                byte[] polyLineVtxArr = artwork.getPolyLineVtxArr();
                if (polyLineVtxArr != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.f, createEmbeddedObject, polyLineVtxArr, false);
                }
                byte[] polyLineLength = artwork.getPolyLineLength();
                if (polyLineLength != null) {
                    Table.nativeSetByteArray(nativePtr2, subLayerColumnInfo.g, createEmbeddedObject, polyLineLength, false);
                }
            }
        }
        // rectWise is set only when non-null; a null leaves the column of the new row unset.
        byte[] rectWise = object.getRectWise();
        if (rectWise != null) {
            Table.nativeSetByteArray(nativePtr, columnInfo.rectWiseIndex, objectKey, rectWise, false);
        }
    }

    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public final void realm$injectObjectContext() {
        // Runs only once per instance; later calls keep the existing state. Reads the thread-local
        // context that the caller filled just before constructing the proxy.
        if (proxyState == null) {
            // The context supplies the Realm, row, column info, default-value flag and exclude
            // list, as set by calls such as copy.
            BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
            columnInfo = (MapLayerGeometryColumnInfo) objectContext.getColumnInfo();
            ProxyState<Session> proxyState2 = new ProxyState<>(this);
            proxyState = proxyState2;
            proxyState2.setRealm$realm(objectContext.getRealm());
            proxyState.setRow$realm(objectContext.getRow());
            proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
            proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another proxy of exactly this class can be equal; subclasses and plain Session
        // objects are not.
        if (obj == null || m5.class != obj.getClass()) {
            return false;
        }
        m5 other = (m5) obj;
        BaseRealm realm$realm = proxyState.getRealm$realm();
        BaseRealm realm$realm2 = other.proxyState.getRealm$realm();
        String path = realm$realm.getPath();
        String path2 = realm$realm2.getPath();
        // Objects from Realm files with different paths are never equal. A null path equals only
        // another null path.
        if (path == null ? path2 != null : !path.equals(path2)) {
            return false;
        }
        // Both sides must also agree on frozen state and on the shared Realm version, so the same
        // row seen at two versions does not compare equal.
        if (realm$realm.isFrozen() != realm$realm2.isFrozen() || !realm$realm.sharedRealm.getVersionID().equals(realm$realm2.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = proxyState.getRow$realm().getTable().getName();
        String tableName2 = other.proxyState.getRow$realm().getTable().getName();
        // Within the same file and version, equality comes down to the same table name and the
        // same object key.
        if (tableName != null ? tableName.equals(tableName2) : tableName2 == null) {
            return proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String path = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objectKey = proxyState.getRow$realm().getObjectKey();
        int tableNameHash = 0;
        int hashCode = path != null ? path.hashCode() : 0;
        if (tableName != null) {
            tableNameHash = tableName.hashCode();
        }
        // Built from path, table name and object key with the usual 17 and 31 mixing, so equal
        // objects get equal hashes. The long key is folded to an int by XOR-ing its high and low
        // halves. Example: null path, null table and key 0 give 527 times 31 times 31, which is
        // 506447.
        return ((((hashCode + 527) * 31) + tableNameHash) * 31) + ((int) (objectKey ^ (objectKey >>> 32)));
    }

    /**
     * Copies an unmanaged Session into the Realm as a new object and returns its proxy. map
     * records which source object became which proxy, and set holds the import flags passed to the
     * object builder.
     */
    public static Session copy(Realm realm, MapLayerGeometryColumnInfo columnInfo2, Session object, Map map, Set set) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A managed object from a Realm on another thread is rejected rather than read
                // across threads.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An object already in this same Realm is returned as is, without being copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext currentContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) map.get(object);
        // An object copied earlier in the same operation is returned from map instead of being
        // duplicated.
        if (cachedRealmObject != null) {
            return (Session) cachedRealmObject;
        }
        RealmObjectProxy cachedCopy = (RealmObjectProxy) map.get(object);
        if (cachedCopy != null) {
            return (Session) cachedCopy;
        }
        // The scalar and binary fields are gathered in the builder and written in one step by
        // createNewObject; the lists are filled afterwards through the new proxy.
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(realm.getTable(Session.class), set);
        osObjectBuilder.addInteger(columnInfo2.layerIdIndex, Integer.valueOf(object.getLayerId()));
        osObjectBuilder.addInteger(columnInfo2.layerTypeIndex, Integer.valueOf(object.getLayerType()));
        // addByteArray receives rectWise even when it is null.
        osObjectBuilder.addByteArray(columnInfo2.rectWiseIndex, object.getRectWise());
        UncheckedRow createNewObject = osObjectBuilder.createNewObject();
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // false turns off default values, so setters run during proxy construction leave the fresh
        // row alone.
        objectContext.set(realm, createNewObject, realm.getSchema().getColumnInfo(Session.class), false, Collections.emptyList());
        // The constructor reads the context just set, through realm$injectObjectContext.
        m5 proxyObject = new m5();
        // Cleared right away so that a later proxy construction on this thread cannot pick up this
        // row.
        objectContext.clear();
        // The proxy is registered before the children are copied, so a repeated reference to this
        // object returns it instead of recursing.
        map.put(object, proxyObject);
        RealmList<Elevation> groundSymbols = object.getGroundSymbols();
        if (groundSymbols != null) {
            RealmList<Elevation> groundSymbols2 = proxyObject.getGroundSymbols();
            // The new object's list is emptied before it is filled, so it ends up holding exactly
            // the source's children in order.
            groundSymbols2.clear();
            for (int i = 0; i < groundSymbols.size(); i++) {
                Elevation elevation = groundSymbols.get(i);
                Elevation elevation2 = (Elevation) map.get(elevation);
                // A child already in map has a parent already, and embedded objects allow only
                // one, so the copy fails. Example: one Elevation instance placed at two indexes
                // throws on the second.
                if (elevation2 != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachegroundSymbols.toString()");
                }
                // Creates a new embedded row appended directly to the native list, and returns its
                // key for building the child's proxy.
                long objectKey = groundSymbols2.getOsList().createAndAddEmbeddedObject();
                f4_2 groundSymbolProxy = f4_2.a(realm, realm.getTable(Elevation.class).getUncheckedRow(objectKey));
                map.put(elevation, groundSymbolProxy);
                new HashMap<>();
                f4_2.a(realm, elevation, groundSymbolProxy, Collections.EMPTY_SET);
            }
        }
        RealmList<Artwork> subLayers = object.getSubLayers();
        if (subLayers != null) {
            RealmList<Artwork> subLayers2 = proxyObject.getSubLayers();
            subLayers2.clear();
            for (int i2 = 0; i2 < subLayers.size(); i2++) {
                Artwork artwork = subLayers.get(i2);
                Artwork artwork2 = (Artwork) map.get(artwork);
                if (artwork2 != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachesubLayers.toString()");
                }
                // Same pattern for sub-layers: the row is created in the list, and a proxy is
                // built over it under a temporary object context that is set and then cleared.
                long objectKey = subLayers2.getOsList().createAndAddEmbeddedObject();
                UncheckedRow uncheckedRow = realm.getTable(Artwork.class).getUncheckedRow(objectKey);
                OsObjectSchemaInfo subLayerSchemaInfo = o5_2.j;
                // Reuses the same thread-local context object, set here only for the duration of
                // the child proxy's construction.
                BaseRealm.RealmObjectContext subLayerContext = BaseRealm.objectContext.get();
                subLayerContext.set(realm, uncheckedRow, realm.getSchema().getColumnInfo(Artwork.class), false, Collections.emptyList());
                o5_2 subLayerProxy = new o5_2();
                subLayerContext.clear();
                map.put(artwork, subLayerProxy);
                new HashMap<>();
                o5_2.a(realm, artwork, subLayerProxy, Collections.EMPTY_SET);
            }
        }
        return proxyObject;
    }

    /**
     * Builds an unmanaged Session from a managed one, following the lists down to maxDepth. map
     * records each object reached together with the shallowest depth at which it was filled.
     */
    public static Session createDetachedCopy(Session realmObject, int minDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        // Past the depth limit, or for null input, nothing is copied and null is returned.
        if (minDepth > maxDepth || realmObject == null) {
            return null;
        }
        Session unmanagedObject;
        RealmObjectProxy.CacheData cacheData = map.get(realmObject);
        // The first visit creates the copy and records its depth, so cycles and shared references
        // reuse the same unmanaged object.
        if (cacheData == null) {
            unmanagedObject = new Session();
            map.put(realmObject, new RealmObjectProxy.CacheData<>(minDepth, unmanagedObject));
        } else if (minDepth >= cacheData.minDepth) {
            return (Session) cacheData.object;
        } else {
            unmanagedObject = (Session) cacheData.object;
            cacheData.minDepth = minDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.setLayerId(realmObject.getLayerId());
        unmanagedObject.setLayerType(realmObject.getLayerType());
        // At the depth limit the lists are set to null instead of being copied, so the copy stops
        // here. For example, maxDepth 0 yields only the scalar and binary fields.
        if (minDepth == maxDepth) {
            unmanagedObject.setGroundSymbols(null);
        } else {
            RealmList<Elevation> groundSymbols = realmObject.getGroundSymbols();
            RealmList<Elevation> realmList = new RealmList<>();
            unmanagedObject.setGroundSymbols(realmList);
            // Children are copied one level deeper, so each level of nesting uses up one step of
            // the remaining depth.
            int nextDepth = minDepth + 1;
            int size = groundSymbols.size();
            for (int i4 = 0; i4 < size; i4++) {
                realmList.add(f4_2.a(groundSymbols.get(i4), nextDepth, maxDepth, map));
            }
        }
        if (minDepth == maxDepth) {
            unmanagedObject.setSubLayers(null);
        } else {
            RealmList<Artwork> subLayers = realmObject.getSubLayers();
            RealmList<Artwork> realmList2 = new RealmList<>();
            unmanagedObject.setSubLayers(realmList2);
            int nextDepth = minDepth + 1;
            int size2 = subLayers.size();
            for (int i6 = 0; i6 < size2; i6++) {
                realmList2.add(o5_2.a(subLayers.get(i6), nextDepth, maxDepth, map));
            }
        }
        // rectWise is copied at every depth, since it is a column of this object and not a link.
        unmanagedObject.setRectWise(realmObject.getRectWise());
        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed embedded Session with the values of realmObject. The lists
     * are rebuilt at once through managedObject, and the scalar and binary columns are written
     * last by updateExistingEmbeddedObject.
     */
    public static void updateEmbeddedObject(Realm realm, Session realmObject, Session managedObject, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        MapLayerGeometryColumnInfo columnInfo2 = (MapLayerGeometryColumnInfo) realm.getSchema().getColumnInfo(Session.class);
        // set carries the import flags for the builder.
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(realm.getTable(Session.class), set);
        osObjectBuilder.addInteger(columnInfo2.layerIdIndex, Integer.valueOf(realmObject.getLayerId()));
        osObjectBuilder.addInteger(columnInfo2.layerTypeIndex, Integer.valueOf(realmObject.getLayerType()));
        RealmList<Elevation> groundSymbols2 = realmObject.getGroundSymbols();
        if (groundSymbols2 != null) {
            RealmList realmList = new RealmList();
            // The target's list is taken from managedObject, so new children are created in the
            // row being updated.
            OsList osList = managedObject.getGroundSymbols().getOsList();
            // deleteAll removes the old embedded children from the Realm, since embedded rows
            // cannot exist without a parent.
            osList.deleteAll();
            for (int i = 0; i < groundSymbols2.size(); i++) {
                Elevation elevation = groundSymbols2.get(i);
                Elevation elevation2 = (Elevation) map.get(elevation);
                if (elevation2 != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachegroundSymbols.toString()");
                }
                long objectKey = osList.createAndAddEmbeddedObject();
                f4_2 groundSymbolProxy = f4_2.a(realm, realm.getTable(Elevation.class).getUncheckedRow(objectKey));
                map.put(elevation, groundSymbolProxy);
                realmList.add(groundSymbolProxy);
                new HashMap<>();
                f4_2.a(realm, elevation, groundSymbolProxy, Collections.EMPTY_SET);
            }
        } else {
            // A null source list is handed to the builder as an empty list, which clears the
            // column when the builder writes it.
            osObjectBuilder.addObjectList(columnInfo2.groundSymbolsIndex, new RealmList<>());
        }
        RealmList<Artwork> subLayers2 = realmObject.getSubLayers();
        if (subLayers2 != null) {
            RealmList realmList2 = new RealmList();
            OsList osList2 = managedObject.getSubLayers().getOsList();
            osList2.deleteAll();
            for (int i2 = 0; i2 < subLayers2.size(); i2++) {
                Artwork artwork = subLayers2.get(i2);
                Artwork artwork2 = (Artwork) map.get(artwork);
                if (artwork2 != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachesubLayers.toString()");
                }
                long objectKey = osList2.createAndAddEmbeddedObject();
                UncheckedRow uncheckedRow = realm.getTable(Artwork.class).getUncheckedRow(objectKey);
                OsObjectSchemaInfo subLayerSchemaInfo = o5_2.j;
                BaseRealm.RealmObjectContext subLayerContext = BaseRealm.objectContext.get();
                subLayerContext.set(realm, uncheckedRow, realm.getSchema().getColumnInfo(Artwork.class), false, Collections.emptyList());
                o5_2 subLayerProxy = new o5_2();
                subLayerContext.clear();
                map.put(artwork, subLayerProxy);
                realmList2.add(subLayerProxy);
                new HashMap<>();
                o5_2.a(realm, artwork, subLayerProxy, Collections.EMPTY_SET);
            }
        } else {
            osObjectBuilder.addObjectList(columnInfo2.subLayersIndex, new RealmList<>());
        }
        // A null rectWise is passed to the builder like any other value.
        osObjectBuilder.addByteArray(columnInfo2.rectWiseIndex, realmObject.getRectWise());
        // Writes the gathered values into the row of managedObject instead of creating a new
        // object.
        osObjectBuilder.updateExistingEmbeddedObject((RealmObjectProxy) managedObject);
    }

    @Override
    public final String toString() {
        // A deleted object, or one whose Realm is closed, prints as a fixed text instead of
        // reading columns that would fail.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Lists are shown only by size and binary data only by length. Example:
        // "KNRealmMapLayerGeometry =
        // proxy[{layerId:3},{layerType:1},{groundSymbols:RealmList<KNRealmMapLayerObjectGroundSymbol>[2]},{subLayers:RealmList<KNRealmMapLayerGeometrySubLayer>[0]},{rectWise:binary(16)}]".
        StringBuilder sb = new StringBuilder("KNRealmMapLayerGeometry = proxy[");
        sb.append("{layerId:");
        sb.append(getLayerId());
        sb.append("}");
        sb.append(",");
        sb.append("{layerType:");
        sb.append(getLayerType());
        sb.append("}");
        sb.append(",");
        sb.append("{groundSymbols:");
        sb.append("RealmList<KNRealmMapLayerObjectGroundSymbol>[");
        sb.append(getGroundSymbols().size());
        sb.append("]");
        sb.append("}");
        sb.append(",");
        sb.append("{subLayers:");
        sb.append("RealmList<KNRealmMapLayerGeometrySubLayer>[");
        sb.append(getSubLayers().size());
        sb.append("]");
        sb.append("}");
        sb.append(",");
        sb.append("{rectWise:");
        // getRectWise is called a second time for the length, and each call reads the row again.
        sb.append(getRectWise() == null ? "null" : "binary(" + getRectWise().length + ")");
        sb.append("}");
        sb.append("]");
        return sb.toString();
    }

    /**
     * Holds the column keys of the five persisted properties for one Realm, as read from its
     * stored schema.
     */
    public static final class MapLayerGeometryColumnInfo extends ColumnInfo {
        public long groundSymbolsIndex;
        public long layerIdIndex;
        public long layerTypeIndex;
        public long rectWiseIndex;
        public long subLayersIndex;

        public MapLayerGeometryColumnInfo(OsSchemaInfo osSchemaInfo) {
            // Reserves room for five columns, matching the five persisted properties in the
            // schema.
            super(5);
            // Columns are found by internal class name and then by property name, so the keys
            // match the actual file and not positions assumed in code.
            OsObjectSchemaInfo objectSchemaInfo = osSchemaInfo.getObjectSchemaInfo("KNRealmMapLayerGeometry");
            this.layerIdIndex = addColumnDetails("layerId", "layerId", objectSchemaInfo);
            this.layerTypeIndex = addColumnDetails("layerType", "layerType", objectSchemaInfo);
            this.groundSymbolsIndex = addColumnDetails("groundSymbols", "groundSymbols", objectSchemaInfo);
            this.subLayersIndex = addColumnDetails("subLayers", "subLayers", objectSchemaInfo);
            this.rectWiseIndex = addColumnDetails("rectWise", "rectWise", objectSchemaInfo);
        }

        /**
         * Copy constructor. The superclass takes z unchanged, and the five keys are then copied
         * across by copy.
         */
        public MapLayerGeometryColumnInfo(ColumnInfo columnInfo, boolean z) {
            super(columnInfo, z);
            copy(columnInfo, this);
        }

        /**
         * Returns a fresh column info with the same keys, passing z through.
         */
        public final ColumnInfo copy(boolean z) {
            return new MapLayerGeometryColumnInfo(this, z);
        }

        @Override
        public final void copy(ColumnInfo columnInfo, ColumnInfo columnInfo2) {
            MapLayerGeometryColumnInfo source = (MapLayerGeometryColumnInfo) columnInfo;
            MapLayerGeometryColumnInfo target = (MapLayerGeometryColumnInfo) columnInfo2;
            target.layerIdIndex = source.layerIdIndex;
            target.layerTypeIndex = source.layerTypeIndex;
            target.groundSymbolsIndex = source.groundSymbolsIndex;
            target.subLayersIndex = source.subLayersIndex;
            target.rectWiseIndex = source.rectWiseIndex;
        }
    }
}
