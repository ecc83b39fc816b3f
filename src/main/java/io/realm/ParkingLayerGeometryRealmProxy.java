/*
 * Backs a persisted model object, whose Java type is Project, with a row in a Realm table. The
 * static schema declares eight persisted properties, and the proxy's getters and setters read and
 * write that row through ProxyState, using column keys held in ParkingLayerGeometryColumnInfo.
 * Four of the properties are lists of embedded child objects, which the static helpers copy,
 * detach or rewrite by handing each element to the child proxy classes. copy and
 * updateEmbeddedObject share a cache map, so an embedded child reached a second time is rejected.
 * createDetachedCopy builds unmanaged object graphs bounded by a maximum depth.
 */
package io.realm;

import helpers.ListElementAppender;
import helpers.ListElementUpdater;
import helpers.MissingListColumn;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.map.model2.BuildingRecord;
import app.map.model2.Elevation;
import app.map.model2.PolygonRecord;
import app.model2.Project;
import app.model2.Thumbnail;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Subclass of Project whose accessors are overridden to reach the database row instead of Java
 * fields; in this file, instances are created in copy, with the thread's object context set just
 * before construction and cleared right after.
 */
public final class ParkingLayerGeometryRealmProxy extends Project
        implements RealmObjectProxy {
    /**
     * Built once when the class loads and shared by all instances; ParkingLayerGeometryColumnInfo
     * looks up the same internal class name, so the two must stay in step.
     */
    public static final OsObjectSchemaInfo schemaInfo;

    static {
        // The builder is told to expect 8 persisted and 0 computed properties, matching the eight
        // add calls below; adding or removing a property means changing this count and the
        // ColumnInfo constructor's super(8) together.
        final OsObjectSchemaInfo.Builder builder
                = new OsObjectSchemaInfo.Builder("", "KNRealmParkingLayerGeometry", true,
                8, 0);
        // Integer scalar columns are registered with the last flag true, while rectWise below uses
        // false; setRectWise can write null for a null array, which only a column that accepts
        // null can hold.
        builder.addPersistedProperty("", "layerId",
                RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "layerType",
                RealmFieldType.INTEGER, false, false, true);
        // Each list property names its target by an internal class name string rather than a Java
        // type; the proxy handles this list's elements as Elevation.
        builder.addPersistedLinkProperty("",
                "groundSymbols",
                RealmFieldType.LIST,
                "KNRealmMapLayerObjectGroundSymbol");
        builder.addPersistedLinkProperty("",
                "subLayers",
                RealmFieldType.LIST,
                "KNRealmParkingLayerGeometrySubLayer");
        builder.addPersistedProperty("", "rectWise",
                RealmFieldType.BINARY, false, false, false);
        builder.addPersistedProperty("", "floorRefIndex",
                RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("",
                "parkingAreaPolygons",
                RealmFieldType.LIST,
                "KNRealmParkingAreaPolygonInfo");
        builder.addPersistedLinkProperty("",
                "parkingAreaBuildings",
                RealmFieldType.LIST,
                "KNRealmParkingAreaBuildingInfo");
        // Freezing the description here means every later reader sees the same eight properties in
        // this order.
        schemaInfo = builder.build();
    }

    /**
     * Column keys for this class, resolved from the schema; assigned in realm$injectObjectContext
     * and read by every accessor, so injection must happen before any accessor call.
     */
    public ParkingLayerGeometryColumnInfo columnInfo;
    /**
     * Links this Java object to its Realm, row, default-value flag and excluded field names;
     * realm$injectObjectContext is the only method here that assigns it, and it returns early once
     * the field is set, so the first injected context wins.
     */
    public ProxyState<Project> proxyState;
    /**
     * Lazily created wrappers over the row's list columns, one per list property; each getter
     * fills its field on first call and returns that same wrapper afterwards, so all callers of a
     * getter share one RealmList instance.
     */
    public RealmList<Elevation> groundSymbols;
    public RealmList<Thumbnail> subLayers;
    public RealmList<PolygonRecord> parkingAreaPolygons;
    public RealmList<BuildingRecord> parkingAreaBuildings;

    /**
     * Marks construction as finished, after which the setters stop taking the construction branch
     * and write through the row directly; proxyState must already be non-null here, and copy sets
     * the thread's object context, which realm$injectObjectContext reads, just before calling new.
     */
    public ParkingLayerGeometryRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Pulls everything the proxy needs from the thread's object context that the caller populated;
     * the early return keeps an already-injected proxy from being reset if this runs a second
     * time.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is only read here, not cleared; callers such as copy clear it themselves
        // once the proxy exists, so the next proxy does not pick up this row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (ParkingLayerGeometryColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Project>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Excluded field names are consulted only by the list setters during construction; the
        // scalar setters ignore them.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Each integer getter validates the Realm, reads the stored long at this row's column and
     * narrows it to int; values written through setLayerId come from an int and so survive the
     * cast unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public int getLayerId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.layerIdColumn);
    }

    /**
     * Two write paths: while the proxy is under construction it writes through the table using the
     * row's object key with a final true argument, or skips the write when default values are not
     * accepted; afterwards it validates the Realm and writes straight to the row.
     */
    @Override
    public void setLayerId(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The table-level form addresses the row by object key; every scalar setter in this
            // class uses this same form on its construction branch.
            row.getTable().setLong(columnInfo.layerIdColumn, row.getObjectKey(), value, true);
            return;
        }
        // Validation comes before the write, so a closed Realm or a call from the wrong thread is
        // rejected before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.layerIdColumn, value);
    }

    /**
     * Same read pattern as getLayerId, for the layerType column.
     */
    @Override
    @SuppressWarnings("cast")
    public int getLayerType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.layerTypeColumn);
    }

    /**
     * Same two write paths as setLayerId, for the layerType column.
     */
    @Override
    public void setLayerType(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.layerTypeColumn, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.layerTypeColumn, value);
    }

    /**
     * Returns a live list bound to the row's groundSymbols column; the Realm is validated on every
     * call, including calls that return the cached wrapper.
     */
    @Override
    public RealmList<Elevation> getGroundSymbols() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (groundSymbols != null) {
            return groundSymbols;
        } else {
            // getModelList gives the native list of links for this row; wrapping it with
            // Elevation.class lets RealmList return typed elements.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.groundSymbolsColumn);
            groundSymbols = new RealmList<Elevation>(Elevation.class, osList, proxyState.getRealm$realm());
            return groundSymbols;
        }
    }

    /**
     * Replaces the row's groundSymbols elements with those of value. During construction, the
     * not-yet-managed elements of an unmanaged list are first stored with copyToRealm, while null
     * and already-managed items are kept as they are. Outside construction nothing is copied, so
     * each element must pass checkValidObject.
     */
    @Override
    public void setGroundSymbols(RealmList<Elevation> value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // An excluded name makes the setter skip the write entirely during construction,
            // leaving the row's list as it already is.
            if (proxyState.getExcludeFields$realm().contains("groundSymbols")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realmInstance = (Realm) proxyState.getRealm$realm();
                // A new unmanaged RealmList collects the results, so the caller's list is left
                // unmodified; its order matches value one to one.
                final RealmList<Elevation> detached = new RealmList<Elevation>();
                for (Elevation item : value) {
                    if (item == null || RealmObject.isManaged(item)) {
                        detached.add(item);
                    } else {
                        // copyToRealm returns the managed copy, and that copy goes into the list
                        // in place of the unmanaged original.
                        detached.add(realmInstance.copyToRealm(item));
                    }
                }
                // Execution then falls through to the common write below; the construction branch
                // returns early only for the two skip cases.
                value = detached;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.groundSymbolsColumn);
        // Example: with 3 stored links and a 3-element value, the three positions are overwritten;
        // with a 2-element value the list is emptied and two links appended; a null value only
        // empties it.
        if (value != null && value.size() == osList.size()) {
            // same size: overwrite each position in place
            int objects = value.size();
            Elevation linkedObject;
            // The body fetches and validates element i first; only then does the update expression
            // pass that element, its position and the native list to ListElementUpdater.update,
            // whose return value becomes the next index.
            for (int i = 0; i < objects; i = ListElementUpdater.update((RealmObjectProxy) linkedObject, osList, i, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        } else {
            // sizes differ: clear and re-add every element
            osList.removeAll();
            // A null value leaves the column as an empty list, not as null.
            if (value == null) {
                return;
            }
            int objects = value.size();
            Elevation linkedObject;
            // Same shape as the update loop: ListElementAppender.append receives the element
            // validated in the body, and its return value drives the index.
            for (int i = 0; i < objects; i = ListElementAppender.append((RealmObjectProxy) linkedObject, osList, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        }
    }

    /**
     * Same caching pattern as getGroundSymbols, bound to the subLayers column and typed as
     * Thumbnail.
     */
    @Override
    public RealmList<Thumbnail> getSubLayers() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (subLayers != null) {
            return subLayers;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.subLayersColumn);
            subLayers = new RealmList<Thumbnail>(Thumbnail.class, osList, proxyState.getRealm$realm());
            return subLayers;
        }
    }

    /**
     * Same steps as setGroundSymbols for the subLayers column: construction-time copying of
     * unmanaged Thumbnail items, then an in-place update when sizes match, or clear and append
     * when they differ.
     */
    @Override
    public void setSubLayers(RealmList<Thumbnail> value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("subLayers")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realmInstance = (Realm) proxyState.getRealm$realm();
                final RealmList<Thumbnail> detached = new RealmList<Thumbnail>();
                for (Thumbnail item : value) {
                    if (item == null || RealmObject.isManaged(item)) {
                        detached.add(item);
                    } else {
                        detached.add(realmInstance.copyToRealm(item));
                    }
                }
                value = detached;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.subLayersColumn);
        if (value != null && value.size() == osList.size()) {
            // same size: overwrite each position in place
            int objects = value.size();
            Thumbnail linkedObject;
            for (int i = 0; i < objects; i = ListElementUpdater.update((RealmObjectProxy) linkedObject, osList, i, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        } else {
            // sizes differ: clear and re-add every element
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            Thumbnail linkedObject;
            for (int i = 0; i < objects; i = ListElementAppender.append((RealmObjectProxy) linkedObject, osList, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        }
    }

    /**
     * Returns the stored bytes of rectWise, or null when the column holds null.
     */
    @Override
    public byte[] getRectWise() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.rectWiseColumn);
    }

    /**
     * A null array is stored as null on both paths rather than as an empty binary, so getRectWise
     * later returns null, not a zero-length array.
     */
    @Override
    public void setRectWise(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.rectWiseColumn, row.getObjectKey(), true);
            } else {
                row.getTable().setBinaryByteArray(columnInfo.rectWiseColumn, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.rectWiseColumn);
        } else {
            proxyState.getRow$realm().setBinaryByteArray(columnInfo.rectWiseColumn, value);
        }
    }

    /**
     * Same read pattern as getLayerId, for the floorRefIndex column.
     */
    @Override
    @SuppressWarnings("cast")
    public int getFloorRefIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.floorRefIndexColumn);
    }

    /**
     * Same two write paths as setLayerId, for the floorRefIndex column.
     */
    @Override
    public void setFloorRefIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.floorRefIndexColumn, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.floorRefIndexColumn, value);
    }

    /**
     * Same caching pattern as getGroundSymbols, bound to the parkingAreaPolygons column and typed
     * as PolygonRecord.
     */
    @Override
    public RealmList<PolygonRecord> getParkingAreaPolygons() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (parkingAreaPolygons != null) {
            return parkingAreaPolygons;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.parkingAreaPolygonsColumn);
            parkingAreaPolygons = new RealmList<PolygonRecord>(PolygonRecord.class, osList, proxyState.getRealm$realm());
            return parkingAreaPolygons;
        }
    }

    /**
     * Same steps as setGroundSymbols for PolygonRecord items, skipping the write during
     * construction when parkingAreaPolygons is excluded.
     */
    @Override
    public void setParkingAreaPolygons(RealmList<PolygonRecord> value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("parkingAreaPolygons")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realmInstance = (Realm) proxyState.getRealm$realm();
                final RealmList<PolygonRecord> detached = new RealmList<PolygonRecord>();
                for (PolygonRecord item : value) {
                    if (item == null || RealmObject.isManaged(item)) {
                        detached.add(item);
                    } else {
                        detached.add(realmInstance.copyToRealm(item));
                    }
                }
                value = detached;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.parkingAreaPolygonsColumn);
        if (value != null && value.size() == osList.size()) {
            // same size: overwrite each position in place
            int objects = value.size();
            PolygonRecord linkedObject;
            for (int i = 0; i < objects; i = ListElementUpdater.update((RealmObjectProxy) linkedObject, osList, i, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        } else {
            // sizes differ: clear and re-add every element
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            PolygonRecord linkedObject;
            for (int i = 0; i < objects; i = ListElementAppender.append((RealmObjectProxy) linkedObject, osList, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        }
    }

    /**
     * Same caching pattern as getGroundSymbols, bound to the parkingAreaBuildings column and typed
     * as BuildingRecord.
     */
    @Override
    public RealmList<BuildingRecord> getParkingAreaBuildings() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (parkingAreaBuildings != null) {
            return parkingAreaBuildings;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.parkingAreaBuildingsColumn);
            parkingAreaBuildings = new RealmList<BuildingRecord>(BuildingRecord.class, osList, proxyState.getRealm$realm());
            return parkingAreaBuildings;
        }
    }

    /**
     * Same steps as setGroundSymbols for BuildingRecord items, skipping the write during
     * construction when parkingAreaBuildings is excluded.
     */
    @Override
    public void setParkingAreaBuildings(RealmList<BuildingRecord> value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("parkingAreaBuildings")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realmInstance = (Realm) proxyState.getRealm$realm();
                final RealmList<BuildingRecord> detached = new RealmList<BuildingRecord>();
                for (BuildingRecord item : value) {
                    if (item == null || RealmObject.isManaged(item)) {
                        detached.add(item);
                    } else {
                        detached.add(realmInstance.copyToRealm(item));
                    }
                }
                value = detached;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.parkingAreaBuildingsColumn);
        if (value != null && value.size() == osList.size()) {
            // same size: overwrite each position in place
            int objects = value.size();
            BuildingRecord linkedObject;
            for (int i = 0; i < objects; i = ListElementUpdater.update((RealmObjectProxy) linkedObject, osList, i, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        } else {
            // sizes differ: clear and re-add every element
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            BuildingRecord linkedObject;
            for (int i = 0; i < objects; i = ListElementAppender.append((RealmObjectProxy) linkedObject, osList, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        }
    }

    /**
     * Entry point for bringing a Project into realm. An object already managed by a Realm at the
     * same path is returned unchanged, one met earlier in this operation comes from cache, and
     * anything else is copied as a new object.
     */
    public static Project copyOrUpdate(Realm realm, ParkingLayerGeometryColumnInfo columnInfo, Project object, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen and unmanaged objects skip the thread and path checks and go straight to the
        // cache lookup, then to copy on a miss.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // A managed object from another thread's Realm instance is refused with
                // IllegalArgumentException before anything is written.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Matching paths mean the object already lives in the target file, so no copy is
                // made; a managed object from a different path on the same thread goes on to be
                // copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies already created for them in this operation, so
        // repeated references resolve to a single copy.
        RealmModel realmObject = cache.get(object);
        if (realmObject != null) {
            return (Project) realmObject;
        }
        return copy(realm, columnInfo, object, cache, flags);
    }

    /**
     * Creates a new row for newObject and fills it. Scalar fields go through an OsObjectBuilder
     * before the row exists, then each embedded list is rebuilt element by element on the new row.
     * Returns the new proxy, which is also recorded in cache under newObject.
     */
    public static Project copy(Realm realm, ParkingLayerGeometryColumnInfo columnInfo, Project newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A repeated source object returns the proxy made on its first visit.
        RealmObjectProxy realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (Project) realmObjectProxy;
        }

        final Table table = realm.getTable(Project.class);
        // The builder gathers column values and creates the row in one step; flags are passed to
        // it unchanged.
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.layerIdColumn, newObject.getLayerId());
        builder.addInteger(columnInfo.layerTypeColumn, newObject.getLayerType());
        // rectWise may be null here; the builder receives it as is.
        builder.addByteArray(columnInfo.rectWiseColumn, newObject.getRectWise());
        builder.addInteger(columnInfo.floorRefIndexColumn, newObject.getFloorRefIndex());

        // Create the underlying object and cache it before setting any list references
        UncheckedRow row = builder.createNewObject();
        // The context is set with the new row and the schema's column info for Project so that the
        // constructor's injection picks them up; false and the empty list mean no default values
        // are accepted and no fields are excluded.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Project.class), false,
                Collections.<String>emptyList());
        ParkingLayerGeometryRealmProxy realmObjectCopy = new ParkingLayerGeometryRealmProxy();
        // Clearing right after construction keeps the next proxy created on this thread from
        // binding to this row.
        objectContext.clear();
        // Registering the copy before the lists are walked lets any recursive copy of the same
        // source object find it instead of creating a second row.
        cache.put(newObject, realmObjectCopy);

        // A null source list leaves the new row's list as created; a non-null one is copied even
        // when it is empty.
        RealmList<Elevation> groundSymbolsList = newObject.getGroundSymbols();
        if (groundSymbolsList != null) {
            RealmList<Elevation> groundSymbolsRealmList = realmObjectCopy.getGroundSymbols();
            // Emptying the destination first means the result holds exactly the source elements,
            // in order.
            groundSymbolsRealmList.clear();
            for (int i = 0; i < groundSymbolsList.size(); i++) {
                Elevation groundSymbolsItem = groundSymbolsList.get(i);
                // A source element already in the cache was copied under another parent; embedded
                // objects may have only one parent, so this throws rather than link it twice.
                final Elevation cachegroundSymbols = (Elevation) cache.get(groundSymbolsItem);
                if (cachegroundSymbols != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "groundSymbols.toString()");
                }
                // createAndAddEmbeddedObject appends a new empty embedded object to the native
                // list and returns the key used to fetch its row from the Elevation table.
                long createAndAddEmbeddedObject = groundSymbolsRealmList.getOsList().createAndAddEmbeddedObject();
                Table embeddedTable = realm.getTable(Elevation.class);
                UncheckedRow embeddedRow = embeddedTable.getUncheckedRow(createAndAddEmbeddedObject);
                // The ground-symbol proxy comes from the child class's newProxyInstance, whereas
                // the other three lists build their proxies with the same set, construct, clear
                // context sequence used for the parent.
                KNRealmMapGroundSymbolGeometryRealmProxy emptyObj = KNRealmMapGroundSymbolGeometryRealmProxy.newProxyInstance(realm, embeddedRow);
                // The element is cached before its fields are copied, so a later appearance of the
                // same source element fails the check above.
                cache.put(groundSymbolsItem, emptyObj);
                new HashMap<>();
                // The child's updateEmbeddedObject copies the source element's data into the empty
                // embedded row, with an empty flag set.
                KNRealmMapGroundSymbolGeometryRealmProxy.updateEmbeddedObject(realm, groundSymbolsItem, emptyObj, Collections.EMPTY_SET);
            }
        }

        RealmList<Thumbnail> subLayersList = newObject.getSubLayers();
        if (subLayersList != null) {
            RealmList<Thumbnail> subLayersRealmList = realmObjectCopy.getSubLayers();
            subLayersRealmList.clear();
            for (int i = 0; i < subLayersList.size(); i++) {
                Thumbnail subLayersItem = subLayersList.get(i);
                final Thumbnail cachesubLayers = (Thumbnail) cache.get(subLayersItem);
                if (cachesubLayers != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "subLayers.toString()");
                }
                long createAndAddEmbeddedObject = subLayersRealmList.getOsList().createAndAddEmbeddedObject();
                Table embeddedTable = realm.getTable(Thumbnail.class);
                UncheckedRow embeddedRow = embeddedTable.getUncheckedRow(createAndAddEmbeddedObject);
                // Same context sequence as for the parent: set the embedded row with the Thumbnail
                // column info, construct SubLayerProxy, then clear.
                final BaseRealm.RealmObjectContext embeddedContext = BaseRealm.objectContext.get();
                embeddedContext.set(realm, embeddedRow, realm.getSchema().getColumnInfo(Thumbnail.class), false,
                        Collections.<String>emptyList());
                SubLayerProxy emptyObj = new SubLayerProxy();
                embeddedContext.clear();
                cache.put(subLayersItem, emptyObj);
                new HashMap<>();
                SubLayerProxy.updateEmbeddedObject(realm, subLayersItem, emptyObj, Collections.EMPTY_SET);
            }
        }

        RealmList<PolygonRecord> parkingAreaPolygonsList = newObject.getParkingAreaPolygons();
        if (parkingAreaPolygonsList != null) {
            RealmList<PolygonRecord> parkingAreaPolygonsRealmList = realmObjectCopy.getParkingAreaPolygons();
            parkingAreaPolygonsRealmList.clear();
            for (int i = 0; i < parkingAreaPolygonsList.size(); i++) {
                PolygonRecord parkingAreaPolygonsItem = parkingAreaPolygonsList.get(i);
                final PolygonRecord cacheparkingAreaPolygons = (PolygonRecord) cache.get(parkingAreaPolygonsItem);
                if (cacheparkingAreaPolygons != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "parkingAreaPolygons.toString()");
                }
                long createAndAddEmbeddedObject = parkingAreaPolygonsRealmList.getOsList().createAndAddEmbeddedObject();
                Table embeddedTable = realm.getTable(PolygonRecord.class);
                UncheckedRow embeddedRow = embeddedTable.getUncheckedRow(createAndAddEmbeddedObject);
                final BaseRealm.RealmObjectContext embeddedContext = BaseRealm.objectContext.get();
                embeddedContext.set(realm, embeddedRow, realm.getSchema().getColumnInfo(PolygonRecord.class), false,
                        Collections.<String>emptyList());
                ParkingAreaPolygonInfoProxy emptyObj = new ParkingAreaPolygonInfoProxy();
                embeddedContext.clear();
                cache.put(parkingAreaPolygonsItem, emptyObj);
                // Unlike the first two lists, this child update also receives a fresh map, so
                // copying nested inside each polygon element starts with its own cache.
                ParkingAreaPolygonInfoProxy.updateEmbeddedObject(realm, parkingAreaPolygonsItem, emptyObj, new HashMap<>(), Collections.EMPTY_SET);
            }
        }

        RealmList<BuildingRecord> parkingAreaBuildingsList = newObject.getParkingAreaBuildings();
        if (parkingAreaBuildingsList != null) {
            RealmList<BuildingRecord> parkingAreaBuildingsRealmList = realmObjectCopy.getParkingAreaBuildings();
            parkingAreaBuildingsRealmList.clear();
            for (int i = 0; i < parkingAreaBuildingsList.size(); i++) {
                BuildingRecord parkingAreaBuildingsItem = parkingAreaBuildingsList.get(i);
                final BuildingRecord cacheparkingAreaBuildings = (BuildingRecord) cache.get(parkingAreaBuildingsItem);
                if (cacheparkingAreaBuildings != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "parkingAreaBuildings.toString()");
                }
                long createAndAddEmbeddedObject = parkingAreaBuildingsRealmList.getOsList().createAndAddEmbeddedObject();
                Table embeddedTable = realm.getTable(BuildingRecord.class);
                UncheckedRow embeddedRow = embeddedTable.getUncheckedRow(createAndAddEmbeddedObject);
                final BaseRealm.RealmObjectContext embeddedContext = BaseRealm.objectContext.get();
                embeddedContext.set(realm, embeddedRow, realm.getSchema().getColumnInfo(BuildingRecord.class), false,
                        Collections.<String>emptyList());
                // Same construction sequence as the polygon list, using the BuildingRecord column
                // info.
                ParkingAreaBuildingInfoProxy emptyObj = new ParkingAreaBuildingInfoProxy();
                embeddedContext.clear();
                cache.put(parkingAreaBuildingsItem, emptyObj);
                ParkingAreaBuildingInfoProxy.updateEmbeddedObject(realm, parkingAreaBuildingsItem, emptyObj, new HashMap<>(), Collections.EMPTY_SET);
            }
        }

        // The returned proxy is bound to the new row; its list wrappers were created and cached by
        // the getter calls above.
        return realmObjectCopy;
    }

    /**
     * Builds an unmanaged Project from a managed one, copying scalars and, while depth allows,
     * each embedded list through the child classes' createDetachedCopy. Each list level adds one
     * to the depth, and at maxDepth all four lists are set to null.
     */
    public static Project createDetachedCopy(Project realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null for a null input or once the recursion has gone past the allowed depth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records, for each managed object, its unmanaged copy and the smallest depth at
        // which that copy was built.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Project unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Project();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: an object first copied at depth 2 and met again at depth 3 is returned
                // as is; met again at depth 1 it is refilled below, since its earlier copy stopped
                // one level sooner.
                return (Project)cachedObject.object;
            }
            unmanagedObject = (Project) cachedObject.object;
            // Lowering minDepth records that the copy now reaches deeper, so later visits at this
            // depth or below return it unchanged.
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Create unmanaged copy of Project
        unmanagedObject.setLayerId(realmObject.getLayerId());
        unmanagedObject.setLayerType(realmObject.getLayerType());

        // Deep copy of groundSymbols
        if (currentDepth == maxDepth) {
            // Example with maxDepth 1: the top object at depth 0 gets all four lists, each element
            // copied at depth 1; those elements are at maxDepth, so their own lists are null.
            unmanagedObject.setGroundSymbols(null);
        } else {
            RealmList<Elevation> managedgroundSymbolsList = realmObject.getGroundSymbols();
            RealmList<Elevation> unmanagedgroundSymbolsList = new RealmList<Elevation>();
            // The new list is attached to the copy before it is filled, so the object already
            // holds it while the children are being copied.
            unmanagedObject.setGroundSymbols(unmanagedgroundSymbolsList);
            int nextDepth = currentDepth + 1;
            int size = managedgroundSymbolsList.size();
            for (int i = 0; i < size; i++) {
                // Children share the same cache, so an object reached through two lists yields one
                // unmanaged copy.
                Elevation item = KNRealmMapGroundSymbolGeometryRealmProxy.createDetachedCopy(managedgroundSymbolsList.get(i), nextDepth, maxDepth, cache);
                unmanagedgroundSymbolsList.add(item);
            }
        }

        // Deep copy of subLayers
        if (currentDepth == maxDepth) {
            unmanagedObject.setSubLayers(null);
        } else {
            RealmList<Thumbnail> managedsubLayersList = realmObject.getSubLayers();
            RealmList<Thumbnail> unmanagedsubLayersList = new RealmList<Thumbnail>();
            unmanagedObject.setSubLayers(unmanagedsubLayersList);
            int nextDepth = currentDepth + 1;
            int size = managedsubLayersList.size();
            for (int i = 0; i < size; i++) {
                Thumbnail item = SubLayerProxy.createDetachedCopy(managedsubLayersList.get(i), nextDepth, maxDepth, cache);
                unmanagedsubLayersList.add(item);
            }
        }
        // The scalar fields after the list blocks are copied regardless of depth, just like
        // layerId and layerType.
        unmanagedObject.setRectWise(realmObject.getRectWise());
        unmanagedObject.setFloorRefIndex(realmObject.getFloorRefIndex());

        // Deep copy of parkingAreaPolygons
        if (currentDepth == maxDepth) {
            unmanagedObject.setParkingAreaPolygons(null);
        } else {
            RealmList<PolygonRecord> managedparkingAreaPolygonsList = realmObject.getParkingAreaPolygons();
            RealmList<PolygonRecord> unmanagedparkingAreaPolygonsList = new RealmList<PolygonRecord>();
            unmanagedObject.setParkingAreaPolygons(unmanagedparkingAreaPolygonsList);
            int nextDepth = currentDepth + 1;
            int size = managedparkingAreaPolygonsList.size();
            for (int i = 0; i < size; i++) {
                PolygonRecord item = ParkingAreaPolygonInfoProxy.createDetachedCopy(managedparkingAreaPolygonsList.get(i), nextDepth, maxDepth, cache);
                unmanagedparkingAreaPolygonsList.add(item);
            }
        }

        // Deep copy of parkingAreaBuildings
        if (currentDepth == maxDepth) {
            unmanagedObject.setParkingAreaBuildings(null);
        } else {
            RealmList<BuildingRecord> managedparkingAreaBuildingsList = realmObject.getParkingAreaBuildings();
            RealmList<BuildingRecord> unmanagedparkingAreaBuildingsList = new RealmList<BuildingRecord>();
            unmanagedObject.setParkingAreaBuildings(unmanagedparkingAreaBuildingsList);
            int nextDepth = currentDepth + 1;
            int size = managedparkingAreaBuildingsList.size();
            for (int i = 0; i < size; i++) {
                BuildingRecord item = ParkingAreaBuildingInfoProxy.createDetachedCopy(managedparkingAreaBuildingsList.get(i), nextDepth, maxDepth, cache);
                unmanagedparkingAreaBuildingsList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites the existing embedded object newRealmObject with the data of realmObject. Each
     * non-null source list replaces the target's elements with fresh embedded copies, and the
     * scalar values gathered in the builder are written to newRealmObject by the final call. cache
     * carries already-copied elements through this call, so an element reached twice is rejected.
     */
    public static void updateEmbeddedObject(Realm realm, Project realmObject, Project newRealmObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Column keys come from the schema's column info for Project on each call, since this
        // static method has no proxy field to read them from.
        ParkingLayerGeometryColumnInfo columnInfo = (ParkingLayerGeometryColumnInfo) realm.getSchema().getColumnInfo(Project.class);
        Table table = realm.getTable(Project.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.layerIdColumn, realmObject.getLayerId());
        // Scalars are only gathered here; nothing is written to newRealmObject until
        // updateExistingEmbeddedObject at the end.
        builder.addInteger(columnInfo.layerTypeColumn, realmObject.getLayerType());

        // Source lists are read from realmObject and target lists from newRealmObject; the element
        // loops write to the target's native list immediately, ahead of the scalars.
        RealmList<Elevation> groundSymbolsRealmList = realmObject.getGroundSymbols();
        if (groundSymbolsRealmList != null) {
            RealmList<Elevation> groundSymbolsRealmListCopy = new RealmList<Elevation>();
            RealmList<Elevation> realmGroundSymbolsRealmList = newRealmObject.getGroundSymbols();
            OsList embeddedObjectOsList = realmGroundSymbolsRealmList.getOsList();
            // For embedded object lists we just delete all previous objects and insert the new ones.
            embeddedObjectOsList.deleteAll();

            for (int i = 0; i < groundSymbolsRealmList.size(); i++) {
                Elevation groundSymbolsRealmListItem = groundSymbolsRealmList.get(i);
                // Same single-parent rule as in copy: a source element already in cache was placed
                // under another parent during this operation.
                final Elevation cachegroundSymbols = (Elevation) cache.get(groundSymbolsRealmListItem);
                if (cachegroundSymbols != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "groundSymbols.toString()");
                }
                long createAndAddEmbeddedObject = embeddedObjectOsList.createAndAddEmbeddedObject();
                Table embeddedTable = realm.getTable(Elevation.class);
                UncheckedRow embeddedRow = embeddedTable.getUncheckedRow(createAndAddEmbeddedObject);
                KNRealmMapGroundSymbolGeometryRealmProxy emptyObj = KNRealmMapGroundSymbolGeometryRealmProxy.newProxyInstance(realm, embeddedRow);
                // Caching before the child update lets nested calls see this element as already
                // copied.
                cache.put(groundSymbolsRealmListItem, emptyObj);
                groundSymbolsRealmListCopy.add(emptyObj);
                new HashMap<>();
                KNRealmMapGroundSymbolGeometryRealmProxy.updateEmbeddedObject(realm, groundSymbolsRealmListItem, emptyObj, Collections.EMPTY_SET);
            }
        } else {
            // When the source list is null, the builder and this column key go to
            // MissingListColumn.write, and this branch leaves the target's current elements in
            // place.
            MissingListColumn.write(builder, columnInfo.groundSymbolsColumn);
        }

        RealmList<Thumbnail> subLayersRealmList = realmObject.getSubLayers();
        if (subLayersRealmList != null) {
            RealmList<Thumbnail> subLayersRealmListCopy = new RealmList<Thumbnail>();
            RealmList<Thumbnail> realmSubLayersRealmList = newRealmObject.getSubLayers();
            OsList embeddedObjectOsList = realmSubLayersRealmList.getOsList();
            // For embedded object lists we just delete all previous objects and insert the new ones.
            embeddedObjectOsList.deleteAll();

            for (int i = 0; i < subLayersRealmList.size(); i++) {
                Thumbnail subLayersRealmListItem = subLayersRealmList.get(i);
                final Thumbnail cachesubLayers = (Thumbnail) cache.get(subLayersRealmListItem);
                if (cachesubLayers != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "subLayers.toString()");
                }
                long createAndAddEmbeddedObject = embeddedObjectOsList.createAndAddEmbeddedObject();
                Table embeddedTable = realm.getTable(Thumbnail.class);
                UncheckedRow embeddedRow = embeddedTable.getUncheckedRow(createAndAddEmbeddedObject);
                final BaseRealm.RealmObjectContext embeddedContext = BaseRealm.objectContext.get();
                embeddedContext.set(realm, embeddedRow, realm.getSchema().getColumnInfo(Thumbnail.class), false,
                        Collections.<String>emptyList());
                SubLayerProxy emptyObj = new SubLayerProxy();
                embeddedContext.clear();
                cache.put(subLayersRealmListItem, emptyObj);
                subLayersRealmListCopy.add(emptyObj);
                new HashMap<>();
                SubLayerProxy.updateEmbeddedObject(realm, subLayersRealmListItem, emptyObj, Collections.EMPTY_SET);
            }
        } else {
            MissingListColumn.write(builder, columnInfo.subLayersColumn);
        }
        // rectWise and floorRefIndex join the builder between the list blocks; they are still
        // applied only by the final call.
        builder.addByteArray(columnInfo.rectWiseColumn, realmObject.getRectWise());
        builder.addInteger(columnInfo.floorRefIndexColumn, realmObject.getFloorRefIndex());

        RealmList<PolygonRecord> parkingAreaPolygonsRealmList = realmObject.getParkingAreaPolygons();
        if (parkingAreaPolygonsRealmList != null) {
            RealmList<PolygonRecord> parkingAreaPolygonsRealmListCopy = new RealmList<PolygonRecord>();
            RealmList<PolygonRecord> realmParkingAreaPolygonsRealmList = newRealmObject.getParkingAreaPolygons();
            OsList embeddedObjectOsList = realmParkingAreaPolygonsRealmList.getOsList();
            // For embedded object lists we just delete all previous objects and insert the new ones.
            embeddedObjectOsList.deleteAll();

            for (int i = 0; i < parkingAreaPolygonsRealmList.size(); i++) {
                PolygonRecord parkingAreaPolygonsRealmListItem = parkingAreaPolygonsRealmList.get(i);
                final PolygonRecord cacheparkingAreaPolygons = (PolygonRecord) cache.get(parkingAreaPolygonsRealmListItem);
                if (cacheparkingAreaPolygons != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "parkingAreaPolygons.toString()");
                }
                long createAndAddEmbeddedObject = embeddedObjectOsList.createAndAddEmbeddedObject();
                Table embeddedTable = realm.getTable(PolygonRecord.class);
                UncheckedRow embeddedRow = embeddedTable.getUncheckedRow(createAndAddEmbeddedObject);
                final BaseRealm.RealmObjectContext embeddedContext = BaseRealm.objectContext.get();
                embeddedContext.set(realm, embeddedRow, realm.getSchema().getColumnInfo(PolygonRecord.class), false,
                        Collections.<String>emptyList());
                ParkingAreaPolygonInfoProxy emptyObj = new ParkingAreaPolygonInfoProxy();
                embeddedContext.clear();
                cache.put(parkingAreaPolygonsRealmListItem, emptyObj);
                parkingAreaPolygonsRealmListCopy.add(emptyObj);
                // As in copy, the polygon child gets a fresh map of its own.
                ParkingAreaPolygonInfoProxy.updateEmbeddedObject(realm, parkingAreaPolygonsRealmListItem, emptyObj, new HashMap<>(), Collections.EMPTY_SET);
            }
        } else {
            MissingListColumn.write(builder, columnInfo.parkingAreaPolygonsColumn);
        }

        RealmList<BuildingRecord> parkingAreaBuildingsRealmList = realmObject.getParkingAreaBuildings();
        if (parkingAreaBuildingsRealmList != null) {
            RealmList<BuildingRecord> parkingAreaBuildingsRealmListCopy = new RealmList<BuildingRecord>();
            RealmList<BuildingRecord> realmParkingAreaBuildingsRealmList = newRealmObject.getParkingAreaBuildings();
            OsList embeddedObjectOsList = realmParkingAreaBuildingsRealmList.getOsList();
            // For embedded object lists we just delete all previous objects and insert the new ones.
            embeddedObjectOsList.deleteAll();

            for (int i = 0; i < parkingAreaBuildingsRealmList.size(); i++) {
                BuildingRecord parkingAreaBuildingsRealmListItem = parkingAreaBuildingsRealmList.get(i);
                final BuildingRecord cacheparkingAreaBuildings = (BuildingRecord) cache.get(parkingAreaBuildingsRealmListItem);
                if (cacheparkingAreaBuildings != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "parkingAreaBuildings.toString()");
                }
                long createAndAddEmbeddedObject = embeddedObjectOsList.createAndAddEmbeddedObject();
                Table embeddedTable = realm.getTable(BuildingRecord.class);
                UncheckedRow embeddedRow = embeddedTable.getUncheckedRow(createAndAddEmbeddedObject);
                final BaseRealm.RealmObjectContext embeddedContext = BaseRealm.objectContext.get();
                embeddedContext.set(realm, embeddedRow, realm.getSchema().getColumnInfo(BuildingRecord.class), false,
                        Collections.<String>emptyList());
                ParkingAreaBuildingInfoProxy emptyObj = new ParkingAreaBuildingInfoProxy();
                embeddedContext.clear();
                cache.put(parkingAreaBuildingsRealmListItem, emptyObj);
                parkingAreaBuildingsRealmListCopy.add(emptyObj);
                ParkingAreaBuildingInfoProxy.updateEmbeddedObject(realm, parkingAreaBuildingsRealmListItem, emptyObj, new HashMap<>(), Collections.EMPTY_SET);
            }
        } else {
            MissingListColumn.write(builder, columnInfo.parkingAreaBuildingsColumn);
        }

        // Applies all gathered scalar values to the row behind newRealmObject, which must be a
        // RealmObjectProxy for the cast to succeed.
        builder.updateExistingEmbeddedObject((RealmObjectProxy) newRealmObject);
    }

    /**
     * Exposes the proxy state to code that handles objects through the RealmObjectProxy interface,
     * as copyOrUpdate and createDetachedCopy do above.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash is built from Realm path, table name and object key, all of which equals also
     * compares, so equal proxies hash alike; the version that equals checks is left out, which
     * only lets unequal objects share a hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long key into an int by XORing its two halves; key 5 contributes 5, and key
        // 0x100000002 contributes 1 ^ 2 = 3.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they point at the same object key in the same-named table,
     * in Realms with the same path, frozen state and version; field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires an exact class match, so a plain Project or another subclass never equals this
        // proxy.
        if (ParkingLayerGeometryRealmProxy.class != o.getClass()) return false;

        ParkingLayerGeometryRealmProxy aProject = (ParkingLayerGeometryRealmProxy)o;

        final BaseRealm realm = proxyState.getRealm$realm();
        final BaseRealm otherRealm = aProject.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Null-safe comparison in which two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Two snapshots of the same row taken at different versions compare unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aProject.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key is the last test, after all the checks on the Realm and the table.
        if (proxyState.getRow$realm().getObjectKey() != aProject.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Summarises the object without reading list contents: scalars are printed, each list shows
     * only its size, and rectWise only its byte count.
     */
    @Override
    public String toString() {
        // An object that is no longer valid is reported by a fixed string instead of having its
        // fields read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KNRealmParkingLayerGeometry = proxy[");
        stringBuilder.append("{layerId:");
        stringBuilder.append(getLayerId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{layerType:");
        stringBuilder.append(getLayerType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groundSymbols:");
        stringBuilder.append("RealmList<KNRealmMapLayerObjectGroundSymbol>[").append(getGroundSymbols().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subLayers:");
        stringBuilder.append("RealmList<KNRealmParkingLayerGeometrySubLayer>[").append(getSubLayers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rectWise:");
        // Example: a 16-byte array prints as binary(16), and a null array prints as null.
        stringBuilder.append(getRectWise() == null ? "null" : "binary(" + getRectWise().length + ")");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{floorRefIndex:");
        stringBuilder.append(getFloorRefIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parkingAreaPolygons:");
        stringBuilder.append("RealmList<KNRealmParkingAreaPolygonInfo>[").append(getParkingAreaPolygons().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parkingAreaBuildings:");
        stringBuilder.append("RealmList<KNRealmParkingAreaBuildingInfo>[").append(getParkingAreaBuildings().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Holds the column key of each of the eight properties; the proxy reads these fields to
     * address row columns, and the copy methods duplicate them into another holder.
     */
    public static final class ParkingLayerGeometryColumnInfo extends ColumnInfo {

        /**
         * Each long holds a column key resolved by property name in the constructor rather than a
         * position fixed in this code.
         */
        public long layerIdColumn;

        public long layerTypeColumn;

        public long groundSymbolsColumn;

        public long subLayersColumn;

        public long rectWiseColumn;

        public long floorRefIndexColumn;

        public long parkingAreaPolygonsColumn;

        public long parkingAreaBuildingsColumn;

        public ParkingLayerGeometryColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity 8 matches the eight columns registered below.
            super(8);
            // Looks up the schema entry under the same internal class name that the static schema
            // block builds.
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmParkingLayerGeometry");
            // Both name arguments are the same because the Java field names and the stored
            // property names are identical here.
            layerIdColumn = addColumnDetails("layerId", "layerId", objectSchemaInfo);
            layerTypeColumn = addColumnDetails("layerType", "layerType", objectSchemaInfo);
            groundSymbolsColumn = addColumnDetails("groundSymbols", "groundSymbols", objectSchemaInfo);
            subLayersColumn = addColumnDetails("subLayers", "subLayers", objectSchemaInfo);
            rectWiseColumn = addColumnDetails("rectWise", "rectWise", objectSchemaInfo);
            floorRefIndexColumn = addColumnDetails("floorRefIndex", "floorRefIndex", objectSchemaInfo);
            parkingAreaPolygonsColumn = addColumnDetails("parkingAreaPolygons", "parkingAreaPolygons", objectSchemaInfo);
            parkingAreaBuildingsColumn = addColumnDetails("parkingAreaBuildings", "parkingAreaBuildings", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base class copies its own state with the mutability flag, then
         * copy(src, this) transfers the eight keys.
         */
        public ParkingLayerGeometryColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new holder with the same keys and the requested mutability, built through the
         * copy constructor.
         */
        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new ParkingLayerGeometryColumnInfo(this, mutable);
        }

        /**
         * Transfers the eight column keys field by field; both arguments must be
         * ParkingLayerGeometryColumnInfo instances, otherwise the casts throw ClassCastException.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ParkingLayerGeometryColumnInfo src = (ParkingLayerGeometryColumnInfo) rawSrc;
            final ParkingLayerGeometryColumnInfo dst = (ParkingLayerGeometryColumnInfo) rawDst;
            dst.layerIdColumn = src.layerIdColumn;
            dst.layerTypeColumn = src.layerTypeColumn;
            dst.groundSymbolsColumn = src.groundSymbolsColumn;
            dst.subLayersColumn = src.subLayersColumn;
            dst.rectWiseColumn = src.rectWiseColumn;
            dst.floorRefIndexColumn = src.floorRefIndexColumn;
            dst.parkingAreaPolygonsColumn = src.parkingAreaPolygonsColumn;
            dst.parkingAreaBuildingsColumn = src.parkingAreaBuildingsColumn;
        }
    }
}
