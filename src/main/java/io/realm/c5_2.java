/*
 * Binds one row of the table declared in createExpectedObjectSchemaInfo to the LayerGroup model:
 * two required integer columns, three lists of embedded rows and one embedded object link.
 * Accessors read and write the bound row through proxyState, using column keys that a_2 resolves
 * once from the schema. copyOrUpdate builds a new managed row from a plain object,
 * updateEmbeddedObject rewrites an existing managed row in place, and createDetachedCopy goes the
 * other way and produces plain objects down to a depth limit. All three pass an identity cache
 * keyed by source object; copyOrUpdate and updateEmbeddedObject use it to reject an embedded child
 * reached from a second parent. A proxy must be bound to a realm and row through the thread-local
 * object context before any accessor is used.
 */
package io.realm;

import app.geo5.IntRangeBounds;
import app.model2.Project;
import app.model2.Timeline;
import app.map.model.LayerGroup;
import proxyutil.ListAppender;
import proxyutil.ListElementUpdater;
import proxyutil.ObjectBuilderUtils;
import proxyutil.ObjectStringBuilder;
import proxyutil.ProxyCopyUtils;
import proxyutil.ProxyIdentity;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Managed proxy for LayerGroup rows of the "KNRealmAlroLinParkingFloor" table. Every accessor
 * reads or writes the bound row, not Java fields.
 */
@SuppressWarnings("all")
public final class c5_2 extends LayerGroup
    implements RealmObjectProxy {

    /**
     * Holds the column keys for the six persisted properties, so accessors do not look columns up
     * by name on each call. The Java field names differ from the column names: indexIndex is
     * "parkingLotId", revisionIndex is "refIndex" and meshIndex is "mbr".
     */
    public static final class a_2 extends ColumnInfo {
        public long indexIndex;
        public long revisionIndex;
        public long geometryLayersIndex;
        public long overlayTextLayersIndex;
        public long noneOverTextLayersIndex;
        public long meshIndex;

        /**
         * Resolves every column key from the live schema; the capacity of 6 given to the
         * superclass matches the six addColumnDetails calls below. Both name arguments are the
         * same here because the model's field names and the stored column names are kept equal for
         * this class.
         */
        public a_2(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmAlroLinParkingFloor");
            this.indexIndex = addColumnDetails("parkingLotId", "parkingLotId", objectSchemaInfo);
            this.revisionIndex = addColumnDetails("refIndex", "refIndex", objectSchemaInfo);
            this.geometryLayersIndex = addColumnDetails("geometryLayers", "geometryLayers", objectSchemaInfo);
            this.overlayTextLayersIndex = addColumnDetails("overlayTextLayers", "overlayTextLayers", objectSchemaInfo);
            this.noneOverTextLayersIndex = addColumnDetails("noneOverTextLayers", "noneOverTextLayers", objectSchemaInfo);
            this.meshIndex = addColumnDetails("mbr", "mbr", objectSchemaInfo);
        }

        /**
         * Builds a copy of another a_2 with the requested mutability, then copies the six keys
         * across, since the superclass constructor does not know these subclass fields.
         */
        public a_2(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new a_2(this, mutable);
        }

        /**
         * Both arguments must really be a_2 instances; any other ColumnInfo subtype fails the
         * casts with a ClassCastException. Add a line here whenever a new column key field is
         * added, or copies will keep that key at its default of 0.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.indexIndex = src.indexIndex;
            dst.revisionIndex = src.revisionIndex;
            dst.geometryLayersIndex = src.geometryLayersIndex;
            dst.overlayTextLayersIndex = src.overlayTextLayersIndex;
            dst.noneOverTextLayersIndex = src.noneOverTextLayersIndex;
            dst.meshIndex = src.meshIndex;
        }
    }

    /**
     * Built once when the class loads, this is the schema this proxy expects the stored table to
     * match.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set by realm$injectObjectContext from the thread-local context; every accessor indexes the
     * row with these keys.
     */
    public a_2 columnInfo;
    /**
     * Holds the realm, the row, and the construction flags (under construction, accept default
     * values, excluded fields) that the setters check.
     */
    public ProxyState<LayerGroup> proxyState;
    /**
     * Filled lazily by getGeometryLayers and then returned on every later call, so all callers of
     * one proxy share the same list view over the row.
     */
    public RealmList<Project> geometryLayersRealmList;
    public RealmList<Timeline> overlayTextLayersRealmList;
    public RealmList<Timeline> noneOverTextLayersRealmList;

    public c5_2() {
        proxyState.setConstructionFinished();
    }

    /**
     * Returns at once if a state already exists, so a second call cannot rebind the proxy to
     * another row. Otherwise it copies the realm, row, default-value flag and excluded-field list
     * from BaseRealm.objectContext, so the caller must set that context before this runs.
     */
    @Override
    @SuppressWarnings("cast")
    public final void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (a_2) context.getColumnInfo();
        this.proxyState = new ProxyState<LayerGroup>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * The column is stored as a 64-bit integer and narrowed here with a plain cast, so a stored
     * value outside the int range wraps instead of failing.
     */
    @Override
    @SuppressWarnings("cast")
    public final int getIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.indexIndex);
    }

    /**
     * While the object is being built, the write goes through the table with the default flag set
     * to true, and is skipped entirely when default values are not accepted. After construction it
     * is an ordinary row write, guarded by checkIfValid, which throws on a closed realm or on the
     * wrong thread.
     */
    @Override
    public final void setIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.indexIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.indexIndex, (long) value);
        }
    }

    /**
     * Reads the "refIndex" column, narrowing it from long to int in the same way getIndex does.
     */
    @Override
    @SuppressWarnings("cast")
    public final int getRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.revisionIndex);
    }

    /**
     * Follows the same two-branch rule as setIndex, applied to the "refIndex" column.
     */
    @Override
    public final void setRevision(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.revisionIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.revisionIndex, (long) value);
        }
    }

    /**
     * Validity is checked before the cache is used, so even a cached list throws on a closed realm
     * or on the wrong thread.
     */
    @Override
    public final RealmList<Project> getGeometryLayers() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (geometryLayersRealmList != null) {
            return geometryLayersRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.geometryLayersIndex);
            geometryLayersRealmList = new RealmList<Project>(Project.class, osList, proxyState.getRealm$realm());
            return geometryLayersRealmList;
        }
    }

    /**
     * Replaces the contents of the geometryLayers list column. During construction it first checks
     * the default-value and excluded-field flags, then swaps an unmanaged input list for a new
     * list in which each unmanaged item has been passed to copyToRealm; null and already managed
     * items are kept as they are. The caller's list object is never changed.
     */
    @Override
    public final void setGeometryLayers(RealmList<Project> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            if (proxyState.getExcludeFields$realm().contains("geometryLayers")) {
                return;
            }

            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Project> original = value;
                value = new RealmList<Project>();
                for (Project item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.geometryLayersIndex);
        // If the new list has as many elements as the stored one, each slot is overwritten; for
        // example 3 stored and 3 given gives three in-place writes. Any other size, such as 3
        // stored and 2 given, clears the list and appends 2.
        if (value != null && value.size() == osList.size()) {
            // Equal lengths: overwrite each element in place
            int objects = value.size();
            Project linkedObject;
            // checkValidObject runs in the body before each element's link is written. The loop
            // moves on to whatever index ListElementUpdater.setRow returns, not to i + 1.
            for (int i = 0; i < objects; i = ListElementUpdater.setRow((RealmObjectProxy) linkedObject, osList, i, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        } else {
            // First remove all the elements in the OsList, then append each element
            osList.removeAll();
            // A null argument is handled only after removeAll, so it leaves the column as an empty
            // list rather than keeping the old elements.
            if (value == null) {
                return;
            }
            int objects = value.size();
            Project linkedObject;
            // Same order as the in-place loop: validate the element, then let ListAppender.addRow
            // append it and supply the next index.
            for (int i = 0; i < objects; i = ListAppender.addRow((RealmObjectProxy) linkedObject, osList, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        }
    }

    /**
     * Works like getGeometryLayers but caches its own view of the overlayTextLayers column, typed
     * as Timeline.
     */
    @Override
    public final RealmList<Timeline> getOverlayTextLayers() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (overlayTextLayersRealmList != null) {
            return overlayTextLayersRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.overlayTextLayersIndex);
            overlayTextLayersRealmList = new RealmList<Timeline>(Timeline.class, osList, proxyState.getRealm$realm());
            return overlayTextLayersRealmList;
        }
    }

    /**
     * Same contract as setGeometryLayers, applied to the overlayTextLayers column and its
     * "overlayTextLayers" exclusion name: unmanaged items are copied during construction, lists of
     * equal length are overwritten in place, and every other case clears and appends.
     */
    @Override
    public final void setOverlayTextLayers(RealmList<Timeline> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            if (proxyState.getExcludeFields$realm().contains("overlayTextLayers")) {
                return;
            }

            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Timeline> original = value;
                value = new RealmList<Timeline>();
                for (Timeline item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.overlayTextLayersIndex);
        // Lengths are compared against the list currently stored in the row, so a null value
        // always takes the clear branch below.
        if (value != null && value.size() == osList.size()) {
            // Equal lengths: overwrite each element in place
            int objects = value.size();
            Timeline linkedObject;
            for (int i = 0; i < objects; i = ListElementUpdater.setRow((RealmObjectProxy) linkedObject, osList, i, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        } else {
            // First remove all the elements in the OsList, then append each element
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            Timeline linkedObject;
            for (int i = 0; i < objects; i = ListAppender.addRow((RealmObjectProxy) linkedObject, osList, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        }
    }

    /**
     * Separate cached view of the noneOverTextLayers column; it has the same element type as
     * overlayTextLayers but is stored in a different column.
     */
    @Override
    public final RealmList<Timeline> getNoneOverTextLayers() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (noneOverTextLayersRealmList != null) {
            return noneOverTextLayersRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.noneOverTextLayersIndex);
            noneOverTextLayersRealmList = new RealmList<Timeline>(Timeline.class, osList, proxyState.getRealm$realm());
            return noneOverTextLayersRealmList;
        }
    }

    /**
     * Same contract as setOverlayTextLayers, applied to the noneOverTextLayers column and its
     * "noneOverTextLayers" exclusion name.
     */
    @Override
    public final void setNoneOverTextLayers(RealmList<Timeline> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            if (proxyState.getExcludeFields$realm().contains("noneOverTextLayers")) {
                return;
            }

            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Timeline> original = value;
                value = new RealmList<Timeline>();
                for (Timeline item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.noneOverTextLayersIndex);
        if (value != null && value.size() == osList.size()) {
            // Equal lengths: overwrite each element in place
            int objects = value.size();
            Timeline linkedObject;
            for (int i = 0; i < objects; i = ListElementUpdater.setRow((RealmObjectProxy) linkedObject, osList, i, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        } else {
            // First remove all the elements in the OsList, then append each element
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            Timeline linkedObject;
            for (int i = 0; i < objects; i = ListAppender.addRow((RealmObjectProxy) linkedObject, osList, i, 1)) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
            }
        }
    }

    /**
     * Unlike the list getters nothing is cached here: each call builds a fresh object for the
     * linked row, or returns null when the link is empty. The false argument and the empty list
     * mean no default values are applied and no fields are excluded.
     */
    @Override
    public final IntRangeBounds getMesh() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.meshIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(IntRangeBounds.class, proxyState.getRow$realm().getLink(columnInfo.meshIndex), false, Collections.<String>emptyList());
    }

    /**
     * Writes the embedded "mbr" link, and needs a typed Realm instance because new embedded rows
     * are created through it.
     */
    @Override
    public final void setMesh(IntRangeBounds value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("mbr")) {
                return;
            }
            // During construction an unmanaged value gets a new embedded row under this object's
            // "mbr" property and its fields are copied into it by e4_2.updateEmbeddedObject. The
            // link is then written with the default flag set to true.
            if (value != null && !RealmObject.isManaged(value)) {
                IntRangeBounds proxyObject = realm.createEmbeddedObject(IntRangeBounds.class, this, "mbr");
                e4_2.updateEmbeddedObject(realm, value, proxyObject, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                value = proxyObject;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.meshIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.meshIndex, row.getObjectKey(), ProxyCopyUtils.objectKey((RealmObjectProxy) value), true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.meshIndex);
                return;
            }
            // Outside construction only a managed value is checked against this realm. Either way,
            // a new embedded row is created under "mbr" and filled from value, so the caller's
            // object is copied into the row and never becomes the link target itself.
            if (RealmObject.isManaged(value)) {
                proxyState.checkValidObject(value);
            }
            e4_2.updateEmbeddedObject(realm, value, realm.createEmbeddedObject(IntRangeBounds.class, this, "mbr"), new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
        }
    }

    /**
     * The arguments to addPersistedProperty are: not a primary key, not indexed, required. So both
     * integer columns reject null. The capacity of 6 persisted and 0 computed properties matches
     * the six properties added. The list and object links name their target tables, and both
     * text-layer lists point at the same target table.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmAlroLinParkingFloor", true, 6, 0);
        builder.addPersistedProperty("", "parkingLotId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "refIndex", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("", "geometryLayers", RealmFieldType.LIST, "KNRealmParkingLayerGeometry");
        builder.addPersistedLinkProperty("", "overlayTextLayers", RealmFieldType.LIST, "KNRealmParkingLayerText");
        builder.addPersistedLinkProperty("", "noneOverTextLayers", RealmFieldType.LIST, "KNRealmParkingLayerText");
        builder.addPersistedLinkProperty("", "mbr", RealmFieldType.OBJECT, "KNRealmMBR");
        return builder.build();
    }

    /**
     * Returns the object unchanged when it is already managed, not frozen, and lives in a realm
     * with the same path. It throws if that realm belongs to another thread. A frozen managed
     * object skips these checks and is copied like an unmanaged one.
     */
    public static LayerGroup copyOrUpdate(Realm realm, a_2 columnInfo, LayerGroup object, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy
            && !RealmObject.isFrozen(object)
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies already made for them, so an object reached
        // twice in one copy yields a single managed row.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (LayerGroup) cachedRealmObject;
        } else {
            LayerGroup realmObject = null;
            RealmObjectProxy objectProxy = (RealmObjectProxy) cache.get(object);
            if (objectProxy != null) {
                realmObject = (LayerGroup) objectProxy;
            } else {
                // Only the two integer columns go through the builder; the list and link columns
                // are filled after the row exists, because embedded children need a parent row to
                // attach to.
                Table table = realm.getTable(LayerGroup.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                builder.addInteger(columnInfo.indexIndex, object.getIndex());
                builder.addInteger(columnInfo.revisionIndex, object.getRevision());
                UncheckedRow row = builder.createNewObject();
                // The proxy is built while the thread-local context holds the new row, and the
                // context is cleared right after, so a later proxy on this thread cannot pick up
                // this row by mistake.
                objectContext.set(realm, row, realm.getSchema().getColumnInfo(LayerGroup.class), false, Collections.<String>emptyList());
                realmObject = new c5_2();
                objectContext.clear();
                // The new proxy is cached before its children are copied, so a child that refers
                // back to this object finds it in the cache and does not start another copy.
                cache.put(object, (RealmObjectProxy) realmObject);
                RealmList<Project> objectProjectList = ((LayerGroup) object).getGeometryLayers();
                if (objectProjectList != null) {
                    RealmList<Project> projectRealmList = realmObject.getGeometryLayers();
                    // Clears the new row's list before appending, so the copy holds exactly the
                    // source's items in the source's order.
                    projectRealmList.clear();
                    for (int i = 0; i < objectProjectList.size(); i++) {
                        Project projectItem = objectProjectList.get(i);
                        Project cacheProject =  (Project) cache.get(projectItem);
                        // An embedded child may belong to only one parent; finding it already in
                        // the cache means another parent in this copy already claimed it, so the
                        // copy fails instead of sharing the child.
                        if (cacheProject != null) {
                            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "geometryLayers.toString()");
                        }
                        // Each element gets a new embedded row appended to the list itself; the
                        // proxy for that row is then bound through the same set, construct, clear
                        // sequence, and u5_2.updateEmbeddedObject fills it from the source item.
                        long objKey = projectRealmList.getOsList().createAndAddEmbeddedObject();
                        UncheckedRow embeddedRow = realm.getTable(Project.class).getUncheckedRow(objKey);
                        OsObjectSchemaInfo geometrySchemaInfo = u5_2.expectedObjectSchemaInfo;
                        final ColumnInfo columnInfo2 = realm.getSchema().getColumnInfo(Project.class);
                        objectContext.set(realm, embeddedRow, columnInfo2, false, Collections.<String>emptyList());
                        final u5_2 realmObject2 = new u5_2();
                        objectContext.clear();
                        cache.put(projectItem, realmObject2);
                        u5_2.updateEmbeddedObject(realm, projectItem, realmObject2, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                    }
                }
                RealmList<Timeline> objectTimelineList = ((LayerGroup) object).getOverlayTextLayers();
                if (objectTimelineList != null) {
                    RealmList<Timeline> timelineRealmList = realmObject.getOverlayTextLayers();
                    timelineRealmList.clear();
                    for (int i = 0; i < objectTimelineList.size(); i++) {
                        Timeline timelineItem = objectTimelineList.get(i);
                        Timeline cacheTimeline =  (Timeline) cache.get(timelineItem);
                        if (cacheTimeline != null) {
                            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "overlayTextLayers.toString()");
                        }
                        long objKey = timelineRealmList.getOsList().createAndAddEmbeddedObject();
                        UncheckedRow embeddedRow = realm.getTable(Timeline.class).getUncheckedRow(objKey);
                        // The text-layer elements get their proxy through y5_2.newInstanceFromRow
                        // instead of the manual context sequence used for geometry layers, then
                        // are cached and filled in the same way.
                        final y5_2 realmObject2 = y5_2.newInstanceFromRow(realm, embeddedRow);
                        cache.put(timelineItem, realmObject2);
                        y5_2.updateEmbeddedObject(realm, timelineItem, realmObject2, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                    }
                }
                RealmList<Timeline> objectTimelineList1 = ((LayerGroup) object).getNoneOverTextLayers();
                if (objectTimelineList1 != null) {
                    RealmList<Timeline> timelineRealmList = realmObject.getNoneOverTextLayers();
                    timelineRealmList.clear();
                    for (int i = 0; i < objectTimelineList1.size(); i++) {
                        Timeline timelineItem = objectTimelineList1.get(i);
                        Timeline cacheTimeline =  (Timeline) cache.get(timelineItem);
                        if (cacheTimeline != null) {
                            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "noneOverTextLayers.toString()");
                        }
                        long objKey = timelineRealmList.getOsList().createAndAddEmbeddedObject();
                        UncheckedRow embeddedRow = realm.getTable(Timeline.class).getUncheckedRow(objKey);
                        final y5_2 realmObject2 = y5_2.newInstanceFromRow(realm, embeddedRow);
                        cache.put(timelineItem, realmObject2);
                        y5_2.updateEmbeddedObject(realm, timelineItem, realmObject2, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                    }
                }
                IntRangeBounds meshObj = ((LayerGroup) object).getMesh();
                // A null source link is written as null through the managed setter.
                if (meshObj == null) {
                    realmObject.setMesh(null);
                } else {
                    IntRangeBounds meshRealm = (IntRangeBounds) cache.get(meshObj);
                    if (meshRealm != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "mbr.toString()");
                    } else {
                        // The embedded row is created directly on the parent row's "mbr" column.
                        // It is cached before filling, and this is the only child copy here that
                        // passes the caller's cache and flags on instead of fresh empty ones.
                        long objKey = ((RealmObjectProxy) realmObject).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.meshIndex, RealmFieldType.OBJECT);
                        e4_2 meshProxy = e4_2.newInstanceFromRow(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(objKey));
                        cache.put(meshObj, meshProxy);
                        e4_2.updateEmbeddedObject(realm, meshObj, meshProxy, cache, flags);
                    }
                }
                return realmObject;
            }
            return realmObject;
        }
    }

    /**
     * Returns null when the depth is past maxDepth or the input is null. With maxDepth 0, for
     * example, the two integers are copied and the three lists are set to null at depth 0.
     */
    public static LayerGroup createDetachedCopy(LayerGroup realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache
        RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        LayerGroup unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new LayerGroup();
            // Store the answer in the cache immediately
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (LayerGroup) cachedObject.object;
            }
            unmanagedObject = (LayerGroup) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.setIndex(((LayerGroup) realmObject).getIndex());
        unmanagedObject.setRevision(((LayerGroup) realmObject).getRevision());

        int nextDepth = currentDepth + 1;
        // At the depth limit the lists are set to null, not to empty lists, so callers can tell
        // that the lists were not loaded apart from lists that are really empty.
        if (currentDepth == maxDepth) {
            unmanagedObject.setGeometryLayers(null);
        } else {
            RealmList<Project> managedgeometryLayersList = ((LayerGroup) realmObject).getGeometryLayers();
            RealmList<Project> unmanagedgeometryLayersList = new RealmList<Project>();
            // The empty list is attached to the plain object first and then filled, with each
            // element copied one level deeper through u5_2.createDetachedCopy using the shared
            // cache.
            unmanagedObject.setGeometryLayers(unmanagedgeometryLayersList);
            int size = managedgeometryLayersList.size();
            for (int i = 0; i < size; i++) {
                Project item = u5_2.createDetachedCopy(managedgeometryLayersList.get(i), nextDepth, maxDepth, cache);
                unmanagedgeometryLayersList.add(item);
            }
        }

        if (currentDepth == maxDepth) {
            unmanagedObject.setOverlayTextLayers(null);
        } else {
            RealmList<Timeline> managedoverlayTextLayersList = ((LayerGroup) realmObject).getOverlayTextLayers();
            RealmList<Timeline> unmanagedoverlayTextLayersList = new RealmList<Timeline>();
            unmanagedObject.setOverlayTextLayers(unmanagedoverlayTextLayersList);
            int size = managedoverlayTextLayersList.size();
            for (int i = 0; i < size; i++) {
                Timeline item = y5_2.createDetachedCopy(managedoverlayTextLayersList.get(i), nextDepth, maxDepth, cache);
                unmanagedoverlayTextLayersList.add(item);
            }
        }

        if (currentDepth == maxDepth) {
            unmanagedObject.setNoneOverTextLayers(null);
        } else {
            RealmList<Timeline> managednoneOverTextLayersList = ((LayerGroup) realmObject).getNoneOverTextLayers();
            RealmList<Timeline> unmanagednoneOverTextLayersList = new RealmList<Timeline>();
            unmanagedObject.setNoneOverTextLayers(unmanagednoneOverTextLayersList);
            int size = managednoneOverTextLayersList.size();
            for (int i = 0; i < size; i++) {
                Timeline item = y5_2.createDetachedCopy(managednoneOverTextLayersList.get(i), nextDepth, maxDepth, cache);
                unmanagednoneOverTextLayersList.add(item);
            }
        }

        // The mbr link is always handed to e4_2.createDetachedCopy with nextDepth; this method
        // puts no depth check of its own around it.
        unmanagedObject.setMesh(e4_2.createDetachedCopy(((LayerGroup) realmObject).getMesh(), nextDepth, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed newObject from realmObject. Each non-null source list has its
     * target list emptied with deleteAll and rebuilt from new embedded rows. The integer columns,
     * and the columns whose source is null, are collected in the builder and written all at once
     * at the end.
     */
    public static void updateEmbeddedObject(Realm realm, LayerGroup realmObject, LayerGroup newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(LayerGroup.class);
        Table table = realm.getTable(LayerGroup.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.indexIndex, realmObject.getIndex());
        builder.addInteger(columnInfo.revisionIndex, realmObject.getRevision());

        RealmList<Project> geometryLayersList = realmObject.getGeometryLayers();
        if (geometryLayersList != null) {
            RealmList<Project> geometryLayersManagedCopy = new RealmList<Project>();
            OsList targetList = newObject.getGeometryLayers().getOsList();
            targetList.deleteAll();
            for (int i = 0; i < geometryLayersList.size(); i++) {
                Project projectItem = geometryLayersList.get(i);
                // A source item already in the cache was copied under another parent earlier in
                // this operation, which embedded objects do not allow, so the update fails.
                Project cacheProject = (Project) cache.get(projectItem);
                if (cacheProject != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "geometryLayers.toString()");
                }
                long objKey = targetList.createAndAddEmbeddedObject();
                UncheckedRow embeddedRow = realm.getTable(Project.class).getUncheckedRow(objKey);
                OsObjectSchemaInfo geometrySchemaInfo = u5_2.expectedObjectSchemaInfo;
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                objectContext.set(realm, embeddedRow, realm.getSchema().getColumnInfo(Project.class), false, Collections.<String>emptyList());
                final u5_2 realmObject2 = new u5_2();
                objectContext.clear();
                cache.put(projectItem, realmObject2);
                geometryLayersManagedCopy.add(realmObject2);
                u5_2.updateEmbeddedObject(realm, projectItem, realmObject2, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
            }
        } else {
            // A null source list is handed to ObjectBuilderUtils.addObjectList with its column
            // key, so that column's value goes into the single final builder write.
            ObjectBuilderUtils.addObjectList(builder, columnInfo.geometryLayersIndex);
        }

        RealmList<Timeline> overlayTextLayersList = realmObject.getOverlayTextLayers();
        if (overlayTextLayersList != null) {
            RealmList<Timeline> overlayTextLayersManagedCopy = new RealmList<Timeline>();
            OsList targetList = newObject.getOverlayTextLayers().getOsList();
            targetList.deleteAll();
            for (int i = 0; i < overlayTextLayersList.size(); i++) {
                Timeline timelineItem = overlayTextLayersList.get(i);
                Timeline cacheTimeline = (Timeline) cache.get(timelineItem);
                if (cacheTimeline != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "overlayTextLayers.toString()");
                }
                // As in copyOrUpdate, the text-layer proxies come from y5_2.newInstanceFromRow on
                // the newly appended embedded row, and are cached before being filled from the
                // source item.
                long objKey = targetList.createAndAddEmbeddedObject();
                final y5_2 realmObject2 = y5_2.newInstanceFromRow(realm, realm.getTable(Timeline.class).getUncheckedRow(objKey));
                cache.put(timelineItem, realmObject2);
                overlayTextLayersManagedCopy.add(realmObject2);
                y5_2.updateEmbeddedObject(realm, timelineItem, realmObject2, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
            }
        } else {
            ObjectBuilderUtils.addObjectList(builder, columnInfo.overlayTextLayersIndex);
        }

        RealmList<Timeline> noneOverTextLayersList = realmObject.getNoneOverTextLayers();
        if (noneOverTextLayersList != null) {
            RealmList<Timeline> noneOverTextLayersManagedCopy = new RealmList<Timeline>();
            OsList targetList = newObject.getNoneOverTextLayers().getOsList();
            targetList.deleteAll();
            for (int i = 0; i < noneOverTextLayersList.size(); i++) {
                Timeline timelineItem = noneOverTextLayersList.get(i);
                Timeline cacheTimeline = (Timeline) cache.get(timelineItem);
                if (cacheTimeline != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "noneOverTextLayers.toString()");
                }
                long objKey = targetList.createAndAddEmbeddedObject();
                final y5_2 realmObject2 = y5_2.newInstanceFromRow(realm, realm.getTable(Timeline.class).getUncheckedRow(objKey));
                cache.put(timelineItem, realmObject2);
                noneOverTextLayersManagedCopy.add(realmObject2);
                y5_2.updateEmbeddedObject(realm, timelineItem, realmObject2, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
            }
        } else {
            ObjectBuilderUtils.addObjectList(builder, columnInfo.noneOverTextLayersIndex);
        }

        IntRangeBounds meshObj = realmObject.getMesh();
        // A null source link is recorded as a null in the builder and not written straight to the
        // row, so it lands together with the other builder values.
        if (meshObj == null) {
            builder.addNull(columnInfo.meshIndex);
        } else {
            IntRangeBounds meshRealm = (IntRangeBounds) cache.get(meshObj);
            if (meshRealm != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "mbr.toString()");
            }
            // The new embedded object is created on newObject's own row, so the mbr child belongs
            // to the object being updated.
            long objKey = ((RealmObjectProxy) newObject).realmGet$proxyState().getRow$realm()
                    .createEmbeddedObject(columnInfo.meshIndex, RealmFieldType.OBJECT);
            e4_2 meshProxy = e4_2.newInstanceFromRow(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(objKey));
            cache.put(meshObj, meshProxy);
            e4_2.updateEmbeddedObject(realm, meshObj, meshProxy, cache, flags);
        }
        // This write must come last, because the builder holds every scalar and null value
        // collected above; leaving it out would drop the integer columns and the null markers.
        builder.updateExistingEmbeddedObject((RealmObjectProxy) newObject);
    }

    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash combines the realm path, the table name and the object key, the same identity parts
     * that equals compares. For example, key 0x100000002 folds to 1 ^ 2 = 3 before being mixed in
     * with the factor 31.
     */
    @Override
    public final int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = ProxyIdentity.tableName(proxyState);
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if they have the same class, realm path, frozen state, realm
     * version, table name and object key. A frozen and a live proxy for the same row are therefore
     * unequal, as are two frozen proxies taken at different versions.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || c5_2.class != o.getClass()) {
            return false;
        }
        c5_2 other = (c5_2) o;
        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = other.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            return false;
        }
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Compares the versions the two realms are reading, so proxies from snapshots taken at
        // different times are not equal even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = ProxyIdentity.tableName(proxyState);
        String otherTableName = ProxyIdentity.tableName(other.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }
        return proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
    }

    @Override
    public final String toString() {
        // An invalid object is reported without touching its row, since the accessors below check
        // validity first and would throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Uses the stored column names, not the Java field names; for a valid object it gives text
        // such as {parkingLotId:3},{refIndex:1}, then the size of each list in brackets.
        StringBuilder stringBuilder = new StringBuilder("KNRealmAlroLinParkingFloor = proxy[");
        stringBuilder.append("{parkingLotId:");
        stringBuilder.append(getIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{refIndex:");
        stringBuilder.append(getRevision());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{geometryLayers:");
        stringBuilder.append("RealmList<KNRealmParkingLayerGeometry>[").append(getGeometryLayers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{overlayTextLayers:");
        stringBuilder.append("RealmList<KNRealmParkingLayerText>[").append(getOverlayTextLayers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{noneOverTextLayers:");
        stringBuilder.append("RealmList<KNRealmParkingLayerText>[").append(getNoneOverTextLayers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mbr:");
        // The mbr part shows only whether a link is present, as the target table name or "null",
        // and ObjectStringBuilder.finish adds the closing "}]".
        return ObjectStringBuilder.finish(stringBuilder, getMesh() != null ? "KNRealmMBR" : "null", "}]");
    }
}
