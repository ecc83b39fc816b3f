/*
 * Binds a Polygon model to a row of the KNRealmMapLayerObjectPolygon table. The static block
 * declares the expected schema, a_2 resolves the column keys, and each accessor checks the owning
 * Realm before it reads or writes the row through proxyState. While the proxy is still under
 * construction, setters write straight to the table as defaults and skip fields in the exclude
 * set. The static helpers copy a Polygon into a Realm (copyOrUpdate), overwrite an existing one
 * (update) or build an unmanaged snapshot (createDetachedCopy). The first two rebuild mbr and
 * every triangulations entry as fresh embedded children, and they use a cache keyed by source
 * object that rejects a child met twice.
 */
package io.realm;

import app.geo5.IntRangeBounds;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.map.model2.IndexChunk;
import app.map.model2.Polygon;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("all")
public final class h4_2 extends Polygon
    implements RealmObjectProxy {

  /**
   * Schema this proxy expects, built once when the class loads: two binary columns, one link to
   * KNRealmMBR and a list of KNRealmTriangulation.
   */
  public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

  static {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapLayerObjectPolygon", true, 4, 0);
    builder.addPersistedProperty("", "poly", RealmFieldType.BINARY, false, false, false);
    builder.addPersistedLinkProperty("", "mbr", RealmFieldType.OBJECT, "KNRealmMBR");
    builder.addPersistedLinkProperty("", "triangulations", RealmFieldType.LIST, "KNRealmTriangulation");
    builder.addPersistedProperty("", "borderIdcList", RealmFieldType.BINARY, false, false, false);
    expectedObjectSchemaInfo = builder.build();
  }

  @Override
  @SuppressWarnings("cast")
  public byte[] getVertexBytes() {
    // Fails fast if the owning Realm can no longer be accessed, before the row is touched.
    proxyState.getRealm$realm().checkIfValid();
    return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.polyIndex);
  }

  @Override
  public void setVertexBytes(byte[] value) {
    // While the object is still being created, writes go through the Table with the default flag
    // set. If defaults are not accepted, the value is dropped silently.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.polyIndex, row.getObjectKey(), true);
        return;
      }
      row.getTable().setBinaryByteArray(columnInfo.polyIndex, row.getObjectKey(), value, true);
      return;
    }
    // Once construction is finished, a normal write checks the Realm first and then goes through
    // the row itself.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.polyIndex);
      return;
    }
    proxyState.getRow$realm().setBinaryByteArray(columnInfo.polyIndex, value);
  }

  @Override
  @SuppressWarnings("cast")
  public IntRangeBounds getOutline() {
    proxyState.getRealm$realm().checkIfValid();
    // An unset link yields null rather than an empty object.
    if (proxyState.getRow$realm().isNullLink(columnInfo.mbrIndex)) {
      return null;
    }
    // Wraps the linked object key in a managed IntRangeBounds proxy of the same Realm.
    return (IntRangeBounds) proxyState.getRealm$realm().get(IntRangeBounds.class, proxyState.getRow$realm().getLink(columnInfo.mbrIndex), false, Collections.<String>emptyList());
  }

  @Override
  public void setOutline(IntRangeBounds value) {
    // Cast needed because embedded objects are created through Realm, not BaseRealm.
    Realm realm = (Realm) proxyState.getRealm$realm();
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("mbr")) {
        return;
      }
      // An unmanaged value cannot be linked by key, so a new embedded child owned by this row
      // under "mbr" is created, filled from the value, and linked in its place.
      if (value != null && !RealmObject.isManaged(value)) {
        IntRangeBounds embeddedObject = realm.createEmbeddedObject(IntRangeBounds.class, this, "mbr");
        e4_2.updateEmbeddedObject(realm, value, embeddedObject, new HashMap<>(), Collections.EMPTY_SET);
        value = embeddedObject;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.mbrIndex);
        return;
      }
      // Rejects a managed value that belongs to a different Realm before its key is stored.
      proxyState.checkValidObject(value);
      row.getTable().setLink(columnInfo.mbrIndex, row.getObjectKey(), helpers.ProxyCopyUtils.objectKeyOf((RealmObjectProxy) value), true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.mbrIndex);
    } else {
      // After construction, even a managed value is copied into a newly created embedded child
      // rather than linked by key; a managed value is first checked to belong to this Realm.
      if (RealmObject.isManaged(value)) {
        proxyState.checkValidObject(value);
      }
      IntRangeBounds linkedObject = realm.createEmbeddedObject(IntRangeBounds.class, this, "mbr");
      e4_2.updateEmbeddedObject(realm, value, linkedObject, new HashMap<>(), Collections.EMPTY_SET);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public RealmList<IndexChunk> getIndexChunks() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (triangulations != null) return triangulations;
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.triangulationsIndex);
    triangulations = new RealmList<IndexChunk>(IndexChunk.class, osList, proxyState.getRealm$realm());
    return triangulations;
  }

  @Override
  public void setIndexChunks(RealmList<IndexChunk> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("triangulations")) {
        return;
      }
      // Items that are not yet managed are copied in with copyToRealm; nulls and managed items are
      // kept as they are. There is no return here, so construction falls through to the common
      // list write below.
      if (value != null && !value.isManaged()) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        RealmList<IndexChunk> original = value;
        value = new RealmList<IndexChunk>();
        for (IndexChunk item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm((IndexChunk) item));
          }
        }
      }
    }
    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.triangulationsIndex);
    // For lists of equal lengths, set each element directly
    if (value != null && value.size() == osList.size()) {
      // The loop's update step passes the element just checked and index i to
      // helpers.ListElementUpdater.setRowAndAdvance, and its return value becomes the next i. For
      // example, two lists of size 3 rewrite positions 0, 1 and 2 in place.
      int size = value.size();
      IndexChunk linkedObject;
      for (int i = 0; i < size; i = helpers.ListElementUpdater.setRowAndAdvance((RealmObjectProxy) linkedObject, osList, i, i, 1)) {
        linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
      }
    } else {
      // When the lengths differ, the native list is emptied and then refilled by appending. A null
      // value therefore leaves an empty list rather than a null one.
      osList.removeAll();
      if (value == null) {
        return;
      }
      int size = value.size();
      IndexChunk linkedObject;
      // Same pattern as above, but helpers.ListAppender.addRowAndAdvance appends each validated
      // element.
      for (int i = 0; i < size; i = helpers.ListAppender.addRowAndAdvance((RealmObjectProxy) linkedObject, osList, i, 1)) {
        linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public byte[] getMeshBytes() {
    proxyState.getRealm$realm().checkIfValid();
    // Same read path as the poly column, applied to borderIdcList.
    return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.borderIdcListIndex);
  }

  @Override
  public void setMeshBytes(byte[] value) {
    // Mirrors setVertexBytes: defaults are written to the table during construction, and normal
    // row writes happen afterwards.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.borderIdcListIndex, row.getObjectKey(), true);
        return;
      }
      row.getTable().setBinaryByteArray(columnInfo.borderIdcListIndex, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.borderIdcListIndex);
      return;
    }
    proxyState.getRow$realm().setBinaryByteArray(columnInfo.borderIdcListIndex, value);
  }

  /**
   * Holds the column keys of the four persisted properties, looked up once by name so the
   * accessors never resolve names per call.
   */
  public static final class a_2 extends ColumnInfo {
    public long polyIndex;
    public long mbrIndex;
    public long triangulationsIndex;
    public long borderIdcListIndex;

    public a_2(OsSchemaInfo schemaInfo) {
      // Sized for the four columns registered below.
      super(4);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapLayerObjectPolygon");
      this.polyIndex = addColumnDetails("poly", "poly",  objectSchemaInfo);
      this.mbrIndex = addColumnDetails("mbr", "mbr",  objectSchemaInfo);
      this.triangulationsIndex = addColumnDetails("triangulations", "triangulations",  objectSchemaInfo);
      this.borderIdcListIndex = addColumnDetails("borderIdcList", "borderIdcList",  objectSchemaInfo);
    }

    /**
     * Copy constructor: ColumnInfo copies its base state with the given mutability, and copy()
     * then transfers the four keys.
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
      final a_2 src = (a_2) rawSrc;
      final a_2 dst = (a_2) rawDst;
      dst.polyIndex = src.polyIndex;
      dst.mbrIndex = src.mbrIndex;
      dst.triangulationsIndex = src.triangulationsIndex;
      dst.borderIdcListIndex = src.borderIdcListIndex;
    }
  }

  /**
   * Set by realm$injectObjectContext; every accessor depends on both being non-null.
   */
  public a_2 columnInfo;
  public ProxyState<Polygon> proxyState;
  /**
   * Cache for getIndexChunks, built on first access.
   */
  public RealmList<IndexChunk> triangulations;

  public h4_2() {
    // Marks construction finished, so later setter calls take the normal row-write path instead of
    // the default path.
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // Runs only once per proxy. It takes realm, row, column keys, the default-value flag and
    // excluded fields from the thread-local context, which copyOrUpdate fills just before calling
    // new h4_2() and clears afterwards.
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (a_2) context.getColumnInfo();
    this.proxyState = new ProxyState<Polygon>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (h4_2.class != o.getClass()) return false;

    h4_2 otherObj = (h4_2)o;

    // Two proxies are equal only if they share the Realm file path, frozen state, Realm version,
    // table name and object key. The same row read at two different versions therefore compares
    // unequal.
    final BaseRealm realm = proxyState.getRealm$realm();
    final BaseRealm otherRealm = otherObj.proxyState.getRealm$realm();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = helpers.ProxyIdentity.tableName(proxyState);
    String otherTableName = helpers.ProxyIdentity.tableName(otherObj.proxyState);
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.getRow$realm().getObjectKey() != otherObj.proxyState.getRow$realm().getObjectKey()) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the path, table name and key but not the version, so objects that equals accepts
    // always hash alike.
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = helpers.ProxyIdentity.tableName(proxyState);
    long rowIndex = proxyState.getRow$realm().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into an int. For example, key 0x100000002 gives 2 ^ 1 = 3.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public String toString() {
    // Checked first because every getter below would throw on a deleted or closed object.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("KNRealmMapLayerObjectPolygon = proxy[");
    stringBuilder.append("{");
    stringBuilder.append("poly:");
    // Binary columns show only their length, the link shows only its class name, and the list
    // shows only its size.
    stringBuilder.append(getVertexBytes() != null ? helpers.BinaryFormatter.appendAndBuild(new StringBuilder("binary("), getVertexBytes().length, ")") : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("mbr:");
    stringBuilder.append(getOutline() != null ? "KNRealmMBR" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("triangulations:");
    stringBuilder.append("RealmList<KNRealmTriangulation>[").append(getIndexChunks().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("borderIdcList:");
    stringBuilder.append(getMeshBytes() != null ? helpers.BinaryFormatter.appendAndBuild(new StringBuilder("binary("), getMeshBytes().length, ")") : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @SuppressWarnings("cast")
  public static Polygon copyOrUpdate(Realm realm, a_2 columnInfo, Polygon object, Map cache, Set flags) {
    // A live managed object from the same thread and file is already stored, so it is returned as
    // is. One from another thread throws. Frozen objects skip this check and are copied.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
      if (otherRealm != null) {
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // Reuses a copy already made earlier in the same copy operation.
    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
    if (cachedRealmObject != null) {
      return (Polygon) cachedRealmObject;
    }

    Polygon realmObject;
    RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(object);
    if (cachedCopy != null) {
      realmObject = (Polygon) cachedCopy;
    } else {
      Table table = realm.getTable(Polygon.class);
      // Scalar columns go into the builder first; links can only be written once the new row
      // exists.
      OsObjectBuilder builder = new OsObjectBuilder(table, flags);
      builder.addByteArray(columnInfo.polyIndex, ((Polygon) object).getVertexBytes());
      builder.addByteArray(columnInfo.borderIdcListIndex, ((Polygon) object).getMeshBytes());

      // Create the underlying object and cache it before setting any object/objectlist references
      // This will allow us to break any circular dependencies by using the object cache.
      UncheckedRow row = builder.createNewObject();
      // Loads the thread-local context so the proxy constructor injects this new row, then clears
      // it so it cannot leak into a later construction.
      final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
      context.set(realm, row, realm.getSchema().getColumnInfo(Polygon.class), false, Collections.<String> emptyList());
      realmObject = new h4_2();
      context.clear();
      cache.put(object, (RealmObjectProxy) realmObject);

      // Finally add all fields that reference other Realm Objects, either directly or through a list
      IntRangeBounds mbrObj = ((Polygon) object).getOutline();
      if (mbrObj == null) {
        ((h4_2) realmObject).setOutline(null);
      } else {
        // An embedded child may have only one parent, so a source child already in the cache
        // aborts the copy.
        IntRangeBounds cachembr = (IntRangeBounds) cache.get(mbrObj);
        if (cachembr != null) {
          throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachembr.toString()");
        }
        // Creates an empty embedded child in the mbr column of the new row, wraps it, caches it
        // against the source child, then copies the source fields into it.
        long linkedObjKey = ((RealmObjectProxy) realmObject).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.mbrIndex, RealmFieldType.OBJECT);
        e4_2 mbrProxy = e4_2.createFromRow(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(linkedObjKey));
        cache.put(mbrObj, mbrProxy);
        e4_2.updateEmbeddedObject(realm, mbrObj, mbrProxy, cache, flags);
      }
      RealmList<IndexChunk> triangulationsList = ((Polygon) object).getIndexChunks();
      if (triangulationsList != null) {
        RealmList<IndexChunk> triangulationsManagedCopy = ((Polygon) realmObject).getIndexChunks();
        // Empties the new row's list, then creates an embedded entry for each source item in order
        // and fills it from that item.
        triangulationsManagedCopy.clear();
        for (int i = 0; i < triangulationsList.size(); i++) {
          IndexChunk triangulationsItem = triangulationsList.get(i);
          IndexChunk cachetriangulations = (IndexChunk) cache.get(triangulationsItem);
          if (cachetriangulations != null) {
            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetriangulations.toString()");
          }
          OsList osList = triangulationsManagedCopy.getOsList();
          long linkedObjKey = osList.createAndAddEmbeddedObject();
          r4_2 triangulationsProxy = r4_2.createFromRow(realm, realm.getTable(IndexChunk.class).getUncheckedRow(linkedObjKey));
          cache.put(triangulationsItem, triangulationsProxy);
          new HashMap<RealmModel, RealmObjectProxy>();
          r4_2.updateEmbeddedObject(realm, triangulationsItem, triangulationsProxy, Collections.EMPTY_SET);
        }
      }
    }
    return realmObject;
  }

  public static void update(Realm realm, Polygon realmObject, Polygon newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Unlike copyOrUpdate, this resolves the column keys from the Realm's schema rather than
    // taking them as a parameter.
    a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(Polygon.class);
    Table table = realm.getTable(Polygon.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    builder.addByteArray(columnInfo.polyIndex, ((Polygon) newObject).getVertexBytes());
    IntRangeBounds mbrObj = ((Polygon) newObject).getOutline();
    if (mbrObj == null) {
      builder.addNull(columnInfo.mbrIndex);
    } else {
      // Same one-parent rule as copyOrUpdate: a child already copied in this operation throws.
      IntRangeBounds cachembr = (IntRangeBounds) cache.get(mbrObj);
      if (cachembr != null) {
        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachembr.toString()");
      }
      long linkedObjKey = ((RealmObjectProxy) realmObject).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.mbrIndex, RealmFieldType.OBJECT);
      e4_2 mbrProxy = e4_2.createFromRow(realm, realm.getTable(IntRangeBounds.class).getUncheckedRow(linkedObjKey));
      cache.put(mbrObj, mbrProxy);
      e4_2.updateEmbeddedObject(realm, mbrObj, mbrProxy, cache, flags);
    }
    RealmList<IndexChunk> triangulationsList = ((Polygon) newObject).getIndexChunks();
    if (triangulationsList != null) {
      RealmList<IndexChunk> triangulationsManagedCopy = new RealmList<IndexChunk>();
      OsList osList = realmObject.getIndexChunks().getOsList();
      // Removes the old embedded entries before the new ones are appended.
      osList.deleteAll();
      for (int i = 0; i < triangulationsList.size(); i++) {
        IndexChunk triangulationsItem = triangulationsList.get(i);
        IndexChunk cachetriangulations = (IndexChunk) cache.get(triangulationsItem);
        if (cachetriangulations != null) {
          throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetriangulations.toString()");
        }
        long linkedObjKey = osList.createAndAddEmbeddedObject();
        r4_2 triangulationsProxy = r4_2.createFromRow(realm, realm.getTable(IndexChunk.class).getUncheckedRow(linkedObjKey));
        cache.put(triangulationsItem, triangulationsProxy);
        triangulationsManagedCopy.add(triangulationsProxy);
        new HashMap<RealmModel, RealmObjectProxy>();
        r4_2.updateEmbeddedObject(realm, triangulationsItem, triangulationsProxy, Collections.EMPTY_SET);
      }
    } else {
      // A null source list is stored as an empty list.
      builder.addObjectList(columnInfo.triangulationsIndex, new RealmList<IndexChunk>());
    }
    builder.addByteArray(columnInfo.borderIdcListIndex, ((Polygon) newObject).getMeshBytes());
    // Applies the scalar, null and list values collected in the builder to the existing object.
    builder.updateExistingEmbeddedObject((RealmObjectProxy) realmObject);
  }

  @SuppressWarnings("cast")
  public static Polygon createDetachedCopy(Polygon realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // Copying stops past maxDepth, and a null source yields null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
    Polygon unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new Polygon();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, (RealmModel) unmanagedObject));
    } else {
      // Reuses an existing snapshot if it was made at the same or a shallower depth. Otherwise the
      // same snapshot is refilled so its children get more levels. For example, first copied at
      // depth 2 and met again at depth 1, minDepth becomes 1 and the fields below are rewritten.
      if (currentDepth >= cachedObject.minDepth) {
        return (Polygon) cachedObject.object;
      }
      unmanagedObject = (Polygon) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    RealmObjectProxy mapLayerObjectPolygonRealmProxy = (RealmObjectProxy) realmObject;
    Realm realm = (Realm) mapLayerObjectPolygonRealmProxy.realmGet$proxyState().getRealm$realm();
    // Deep copy of vertexBytes
    unmanagedObject.setVertexBytes(((Polygon) realmObject).getVertexBytes());
    // Deep copy of mbr
    unmanagedObject.setOutline(e4_2.createDetachedCopy(((Polygon) realmObject).getOutline(), currentDepth + 1, maxDepth, cache));
    // Deep copy of triangulations
    if (currentDepth == maxDepth) {
      // At the depth limit the list is set to null, not to an empty list.
      unmanagedObject.setIndexChunks(null);
    } else {
      RealmList<IndexChunk> managedtriangulationsList = ((Polygon) realmObject).getIndexChunks();
      RealmList<IndexChunk> unmanagedtriangulationsList = new RealmList<IndexChunk>();
      // The list is attached before it is filled; each item is detached one level deeper.
      unmanagedObject.setIndexChunks(unmanagedtriangulationsList);
      int nextDepth = currentDepth + 1;
      int size = managedtriangulationsList.size();
      for (int i = 0; i < size; i++) {
        IndexChunk item = r4_2.createDetachedCopy(managedtriangulationsList.get(i), nextDepth, maxDepth, cache);
        unmanagedtriangulationsList.add(item);
      }
    }
    // Deep copy of borderIdcList
    unmanagedObject.setMeshBytes(((Polygon) realmObject).getMeshBytes());
    return unmanagedObject;
  }
}
