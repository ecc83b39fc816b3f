/*
 * Maps the ParkingLotInfo model onto a Realm table with four columns: an integer id, an optional
 * string name, and two lists of embedded child rows. It also acts as the managed proxy for that
 * table. Accessors read and write the bound Row through proxyState, using the column keys held in
 * columnInfo. Both of those fields come from the thread-local object context in
 * realm$injectObjectContext. The static methods move data across the managed and unmanaged
 * boundary: createDetachedCopy builds an unmanaged copy down to a depth limit, insert and
 * insertOrUpdate write an unmanaged object as an embedded row through native table setters, and
 * createUnmanagedOrConnectedCopy and updateEmbeddedObject build managed copies through
 * OsObjectBuilder. Each static path shares a cache keyed by source object, which it uses either to
 * reuse a copy or to reject an embedded child that was already written.
 */
package io.realm;

import app.geo5.FloatRange;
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
import app.model.FloorInfo;
import app.model.ParkingLotInfo;
import realmsupport.ProxyIdentity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses the model so a managed instance can be handed out wherever a ParkingLotInfo is
 * expected, while RealmObjectProxy exposes proxyState to the Realm runtime.
 */
public final class w4_2 extends ParkingLotInfo
    implements RealmObjectProxy {

  /**
   * Built once when the class loads. Nested insert and copy code reads this field on the child
   * proxy classes for the same reason: to make sure the class and its schema exist before use.
   */
  public static final OsObjectSchemaInfo schemaInfo;
  /**
   * Column keys for this table, resolved against the live schema. Every accessor reads its column
   * key from here, so none can run before realm$injectObjectContext has set it.
   */
  public a_2 columnInfo;
  /**
   * Binds the proxy to its Realm and Row. realm$injectObjectContext treats a non-null value as
   * already injected and returns without changes.
   */
  public ProxyState<ParkingLotInfo> proxyState;
  /**
   * Lazily created wrapper for the boundaryPoints column. After the first getBoundaryPoints call,
   * later calls return this same RealmList instance.
   */
  public RealmList<FloatRange> boundaryPoints2;
  /**
   * Lazily created wrapper for the floorInfos column, cached the same way as boundaryPoints2.
   */
  public RealmList<FloorInfo> floorInfos2;

  static {
    // The capacities 4 and 0 reserve room for four persisted properties and no computed ones,
    // matching the four add calls below. The true flag fits the embedded-row creation used in
    // insert.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmParkingLotInfo", true, 4, 0);
    // The flags mark id as neither primary key nor indexed, but required, so it can never hold
    // null. The name property below differs only in being optional, which is why setLabel can
    // store a real null.
    builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "name", RealmFieldType.STRING, false, false, false);
    // List properties link to other object types by their internal table names, so those types
    // must be present in the same schema.
    builder.addPersistedLinkProperty("", "floorInfos", RealmFieldType.LIST, "KNRealmParkingLotFloorInfo");
    builder.addPersistedLinkProperty("", "boundaryPoints", RealmFieldType.LIST, "KNRealmFloatPoint");
    schemaInfo = builder.build();
  }

  public w4_2() {
    // Ends the construction phase. From here on, setters skip the under-construction branch, which
    // ignores writes unless defaults are accepted.
    proxyState.setConstructionFinished();
  }

  @Override
  public final void realm$injectObjectContext() {
    // Guard so injection happens once. A second call keeps the original Realm, row and column
    // info.
    if (this.proxyState != null) {
      return;
    }
    // The caller must fill the thread-local context just before constructing the proxy, as
    // createUnmanagedOrConnectedCopy does with set, then new w4_2(), then clear.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (a_2) context.getColumnInfo();
    this.proxyState = new ProxyState<ParkingLotInfo>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  @SuppressWarnings("cast")
  public final int getIndex() {
    // The Realm is checked before the row is read. The stored value is a 64-bit long narrowed to
    // int, so a stored 4294967297 comes back as 1.
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
  }

  @Override
  public final void setIndex(int value) {
    // While the object is being built, a value is written only if the context accepts defaults. In
    // that case it goes through the Table, and the trailing true marks it as a default value.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.idIndex, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    // Normal path once construction has finished: validate the Realm, then write straight into the
    // bound row.
    proxyState.getRow$realm().setLong(columnInfo.idIndex, value);
  }

  @Override
  @SuppressWarnings("cast")
  public final String getLabel() {
    proxyState.getRealm$realm().checkIfValid();
    // The name column is optional, so this can return null as well as a string.
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
  }

  @Override
  public final void setLabel(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      // The optional name column keeps null as a real null instead of converting it to text, in
      // both the construction path and the normal path.
      if (value == null) {
        row.getTable().setNull(columnInfo.nameIndex, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.nameIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.nameIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
    }
  }

  @Override
  public final RealmList<FloorInfo> getFloorInfos() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (floorInfos2 != null) {
      return floorInfos2;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.floorInfosIndex);
      floorInfos2 = new RealmList<FloorInfo>(FloorInfo.class, osList, proxyState.getRealm$realm());
      return floorInfos2;
    }
  }

  @Override
  public final void setFloorInfos(RealmList<FloorInfo> value) {
    // During construction, a write is dropped if defaults are not accepted or if floorInfos is
    // listed in the excluded fields.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("floorInfos")) {
        return;
      }

      // An unmanaged list is rebuilt so each element is either null or managed. Unmanaged items
      // are replaced by the copies returned from realm.copyToRealm, and the caller's list is left
      // untouched.
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<FloorInfo> original = value;
        value = new RealmList<FloorInfo>();
        for (FloorInfo item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            FloorInfo unmanagedItem = item;
            value.add(realm.copyToRealm(unmanagedItem));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.floorInfosIndex);
    // A null value counts as zero elements. It is also checked separately below so the column ends
    // up cleared.
    int objects = (value != null) ? value.size() : 0;

    // Lists of equal length are updated element by element instead of being cleared first.
    if (value == null || objects != osList.size()) {
      // When the length differs, the list is cleared and refilled. For example, 3 stored links and
      // a 2-element value give an empty list followed by 2 addRow calls. With 3 and 3, the else
      // branch overwrites each slot in place with setRow.
      osList.removeAll();

      if (value == null) {
        // A null value only clears the list and writes no rows.
        return;
      }

      for (int i = 0; i < objects; i++) {
        FloorInfo linkedObject = value.get(i);
        // The element's object key is read from its own proxyState, so each element has to pass
        // checkValidObject and be a proxy before the cast.
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    } else {
      for (int i = 0; i < objects; i++) {
        FloorInfo linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }

  }

  @Override
  public final RealmList<FloatRange> getBoundaryPoints() {
    // Same lazy caching as getFloorInfos, for the boundaryPoints column.
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (boundaryPoints2 != null) {
      return boundaryPoints2;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.boundaryPointsIndex);
      boundaryPoints2 = new RealmList<FloatRange>(FloatRange.class, osList, proxyState.getRealm$realm());
      return boundaryPoints2;
    }
  }

  @Override
  public final void setBoundaryPoints(RealmList<FloatRange> value) {
    // Same construction-time rules as setFloorInfos, with the exclusion checked under the name
    // boundaryPoints.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("boundaryPoints")) {
        return;
      }

      // Unmanaged points are copied into the Realm first, so that only managed objects reach the
      // key lookups below.
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<FloatRange> original = value;
        value = new RealmList<FloatRange>();
        for (FloatRange item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            FloatRange unmanagedItem = item;
            value.add(realm.copyToRealm(unmanagedItem));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.boundaryPointsIndex);
    int objects = (value != null) ? value.size() : 0;

    // Lists of equal length are updated element by element instead of being cleared first.
    if (value == null || objects != osList.size()) {
      // Same rule as in setFloorInfos: clear and refill when the length differs, or overwrite in
      // place when it matches.
      osList.removeAll();

      if (value == null) {
        return;
      }

      for (int i = 0; i < objects; i++) {
        FloatRange linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    } else {
      for (int i = 0; i < objects; i++) {
        FloatRange linkedObject = value.get(i);
        // Each element is validated before its object key is written into slot i.
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }

  }

  @Override
  public final ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public final String toString() {
    // A deleted or closed object cannot be read, so a fixed text is returned instead of calling
    // the getters.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("KNRealmParkingLotInfo = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(getIndex());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{name:");
    stringBuilder.append(getLabel() != null ? getLabel() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{floorInfos:");
    // Lists are printed only by their size. For example, two floor entries give
    // RealmList<KNRealmParkingLotFloorInfo>[2], not the elements themselves.
    stringBuilder.append("RealmList<KNRealmParkingLotFloorInfo>[").append(getFloorInfos().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{boundaryPoints:");
    stringBuilder.append("RealmList<KNRealmFloatPoint>[").append(getBoundaryPoints().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public final int hashCode() {
    // The hash is built from the Realm path, the string from ProxyIdentity.getIdentity and the
    // object key. Objects that equals treats as equal share all three, so they always hash alike.
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = ProxyIdentity.getIdentity(proxyState);
    long rowIndex = proxyState.getRow$realm().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // The 64-bit key is folded to 32 bits by XOR-ing its high half into its low half. For key 5
    // the high half is 0, so this term is 5.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    // Only another instance of this proxy class can be equal. A plain unmanaged ParkingLotInfo
    // with the same values is not.
    if (!(o instanceof w4_2)) return false;

    w4_2 aParkingLotInfo = (w4_2)o;

    BaseRealm otherRealm = aParkingLotInfo.proxyState.getRealm$realm();
    BaseRealm thisRealm = proxyState.getRealm$realm();
    String otherPath = otherRealm.getPath();
    String thisPath = thisRealm.getPath();
    if (otherPath == null ? thisPath != null : !otherPath.equals(thisPath)) return false;

    // Matching paths are not enough. Frozen and live views of the same row, or views at different
    // versions, are treated as different objects.
    if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
    if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = ProxyIdentity.getIdentity(proxyState);
    String otherTableName = ProxyIdentity.getIdentity(aParkingLotInfo.proxyState);
    if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

    Row otherRow = aParkingLotInfo.proxyState.getRow$realm();
    Row thisRow = proxyState.getRow$realm();
    // The final test is the row itself: the same object key in the same table, Realm and version.
    if (thisRow.getObjectKey() != otherRow.getObjectKey()) return false;

    return true;
  }

  @SuppressWarnings("cast")
  public static ParkingLotInfo createDetachedCopy(ParkingLotInfo realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    // Reuse an earlier copy of this object if one was made
    CacheData<RealmModel> cacheData;
    // Makes an unmanaged copy for the given depth. Returns null once currentDepth exceeds
    // maxDepth, or when the source is null.
    ParkingLotInfo unmanagedObject;
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    } else {
      // The cache records the shallowest depth at which each source was copied, so shared objects
      // map to one unmanaged copy.
      cacheData = (CacheData) cache.get(realmObject);
      if (cacheData == null) {
        unmanagedObject = new ParkingLotInfo();
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
      } else {
        // If the cached copy was made at this depth or shallower, it is reused as is. If it was
        // made deeper, say at depth 2 and now reached at depth 1, the same instance is refilled
        // and its minDepth lowered so its lists can reach further.
        if (currentDepth >= cacheData.minDepth) {
          return (ParkingLotInfo) cacheData.object;
        }
        unmanagedObject = (ParkingLotInfo) cacheData.object;
        cacheData.minDepth = currentDepth;
      }
    }
    final Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
    // Scalar fields are copied at every depth. Only the lists depend on the remaining depth.
    unmanagedObject.setIndex(realmObject.getIndex());
    unmanagedObject.setLabel(realmObject.getLabel());

    // At the depth limit the lists are set to null, not to empty lists. With maxDepth 0 the copy
    // holds only id and name.
    if (currentDepth == maxDepth) {
      unmanagedObject.setFloorInfos(null);
    } else {
      final RealmList<FloorInfo> managedfloorInfosList = realmObject.getFloorInfos();
      final RealmList<FloorInfo> unmanagedfloorInfosList = new RealmList<FloorInfo>();
      // The new list is attached before it is filled, so the copy holds this exact instance while
      // items are added to it.
      unmanagedObject.setFloorInfos(unmanagedfloorInfosList);
      int nextDepth = currentDepth + 1;
      int size = managedfloorInfosList.size();
      for (int i = 0; i < size; i++) {
        FloorInfo item = managedfloorInfosList.get(i);
        // Each child is copied one level deeper through the shared cache. A child at depth greater
        // than maxDepth comes back as null and is still added.
        FloorInfo unmanagedItem = u4_2.createDetachedCopy(item, nextDepth, maxDepth, cache);
        unmanagedfloorInfosList.add(unmanagedItem);
      }
    }

    if (currentDepth == maxDepth) {
      unmanagedObject.setBoundaryPoints(null);
    } else {
      final RealmList<FloatRange> managedboundaryPointsList = realmObject.getBoundaryPoints();
      final RealmList<FloatRange> unmanagedboundaryPointsList = new RealmList<FloatRange>();
      unmanagedObject.setBoundaryPoints(unmanagedboundaryPointsList);
      int nextDepth = currentDepth + 1;
      int size = managedboundaryPointsList.size();
      for (int i = 0; i < size; i++) {
        FloatRange item = managedboundaryPointsList.get(i);
        // Same child-copy pattern for boundaryPoints, with the same depth and cache.
        FloatRange unmanagedItem = y3_2.createDetachedCopy(item, nextDepth, maxDepth, cache);
        unmanagedboundaryPointsList.add(unmanagedItem);
      }
    }

    return unmanagedObject;
  }

  public static void insert(Realm realm, Table parentObjectTable, long parentColumnKey,
      long parentObjectKey, ParkingLotInfo object, Map<RealmModel, Long> cache) {
    // Writes the object as a new embedded row under the given parent row and column, using raw
    // native setters without a proxy.
    Table table = realm.getTable(ParkingLotInfo.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(ParkingLotInfo.class);
    long rowKey = OsObject.createEmbeddedObject(parentObjectTable, parentObjectKey, parentColumnKey);
    // The row is cached before its children are written, so each child's cache check below sees
    // this parent already recorded.
    cache.put(object, rowKey);
    Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowKey, object.getIndex(), false);
    String labelValue = object.getLabel();
    // A null name is skipped here, which leaves the column at whatever value the new row starts
    // with.
    if (labelValue != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowKey, labelValue, false);
    }
    long parkingLotInfoKey = rowKey;
    RealmList<FloorInfo> floorInfosList = object.getFloorInfos();
    if (floorInfosList != null) {
      new OsList(table.getUncheckedRow(parkingLotInfoKey), columnInfo.floorInfosIndex);
      for (FloorInfo floorInfosItem : floorInfosList) {
        Long cacheItemKey = cache.get(floorInfosItem);
        // A child already in the cache has been written under some parent. An embedded object may
        // have only one parent, so the insert stops with IllegalArgumentException.
        if (cacheItemKey != null) {
          throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemKey);
        }
        long floorInfosColumnKey = columnInfo.floorInfosIndex;
        // reading the schema makes sure the child proxy class is initialized
        OsObjectSchemaInfo floorInfoSchema = u4_2.schemaInfo;
        long floorInfoTableNativePtr = realm.getTable(FloorInfo.class).getNativePtr();
        u4_2.a_2 floorInfoColumnInfo = (u4_2.a_2) realm.getSchema().getColumnInfo(FloorInfo.class);
        // Creates the child row linked from the parent's floorInfos column, then caches it before
        // its fields are set.
        long floorInfoKey = OsObject.createEmbeddedObject(table, parkingLotInfoKey, floorInfosColumnKey);
        cache.put(floorInfosItem, floorInfoKey);
        // The child's number, value and optional label are copied. As with the parent, a null
        // label is not written.
        Table.nativeSetLong(floorInfoTableNativePtr, floorInfoColumnInfo.numberIndex, floorInfoKey, floorInfosItem.getNumber(), false);
        Table.nativeSetFloat(floorInfoTableNativePtr, floorInfoColumnInfo.valueIndex, floorInfoKey, floorInfosItem.getValue(), false);
        String floorInfoLabel = floorInfosItem.getLabel();
        if (floorInfoLabel != null) {
          Table.nativeSetString(floorInfoTableNativePtr, floorInfoColumnInfo.labelIndex, floorInfoKey, floorInfoLabel, false);
        }
      }
    }
    RealmList<FloatRange> boundaryPointsList = object.getBoundaryPoints();
    if (boundaryPointsList != null) {
      new OsList(table.getUncheckedRow(parkingLotInfoKey), columnInfo.boundaryPointsIndex);
      for (FloatRange boundaryPointsItem : boundaryPointsList) {
        Long cacheItemKey = cache.get(boundaryPointsItem);
        if (cacheItemKey != null) {
          throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemKey);
        }
        long boundaryPointsColumnKey = columnInfo.boundaryPointsIndex;
        // reading the schema makes sure the child proxy class is initialized
        OsObjectSchemaInfo pointSchema = y3_2.schemaInfo;
        long pointTableNativePtr = realm.getTable(FloatRange.class).getNativePtr();
        y3_2.a_2 pointColumnInfo = (y3_2.a_2) realm.getSchema().getColumnInfo(FloatRange.class);
        // Each boundary point becomes its own embedded row, and its x and y are written as floats.
        long pointKey = OsObject.createEmbeddedObject(table, parkingLotInfoKey, boundaryPointsColumnKey);
        cache.put(boundaryPointsItem, pointKey);
        Table.nativeSetFloat(pointTableNativePtr, pointColumnInfo.xIndex, pointKey, boundaryPointsItem.getX(), false);
        Table.nativeSetFloat(pointTableNativePtr, pointColumnInfo.yIndex, pointKey, boundaryPointsItem.getY(), false);
      }
    }
  }

  public static void insertOrUpdate(Realm realm, Table parentObjectTable, long parentColumnKey,
      long parentObjectKey, ParkingLotInfo object, Map<RealmModel, Long> cache) {
    // A live proxy that already belongs to this Realm path is left as it is, and nothing is
    // written.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null
          && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        proxy.realmGet$proxyState().getRow$realm().getObjectKey();
        return;
      }
    }
    Table table = realm.getTable(ParkingLotInfo.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(ParkingLotInfo.class);
    long rowKey = OsObject.createEmbeddedObject(parentObjectTable, parentObjectKey, parentColumnKey);
    cache.put(object, rowKey);
    Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowKey, object.getIndex(), false);
    String labelValue = object.getLabel();
    if (labelValue != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowKey, labelValue, false);
    } else {
      // Unlike insert, a null name is written as an explicit null.
      Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowKey, false);
    }
    long parkingLotInfoKey = rowKey;
    OsList floorInfosOsList = new OsList(table.getUncheckedRow(parkingLotInfoKey), columnInfo.floorInfosIndex);
    RealmList<FloorInfo> floorInfosList = object.getFloorInfos();
    // The list is emptied before it is refilled, even when the source list is null, so a null
    // source leaves an empty list.
    floorInfosOsList.removeAll();
    if (floorInfosList != null) {
      for (FloorInfo floorInfosItem : floorInfosList) {
        Long cacheItemKey = cache.get(floorInfosItem);
        if (cacheItemKey != null) {
          throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemKey);
        }
        long floorInfosColumnKey = columnInfo.floorInfosIndex;
        // reading the schema makes sure the child proxy class is initialized
        OsObjectSchemaInfo floorInfoSchema = u4_2.schemaInfo;
        // A child that is already a live proxy of this Realm is passed over, so no new embedded
        // row is made for it.
        if (floorInfosItem instanceof RealmObjectProxy && !RealmObject.isFrozen(floorInfosItem)) {
          RealmObjectProxy itemProxy = (RealmObjectProxy) floorInfosItem;
          if (itemProxy.realmGet$proxyState().getRealm$realm() != null
              && itemProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            itemProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            continue;
          }
        }
        long floorInfoTableNativePtr = realm.getTable(FloorInfo.class).getNativePtr();
        u4_2.a_2 floorInfoColumnInfo = (u4_2.a_2) realm.getSchema().getColumnInfo(FloorInfo.class);
        long floorInfoKey = OsObject.createEmbeddedObject(table, parkingLotInfoKey, floorInfosColumnKey);
        cache.put(floorInfosItem, floorInfoKey);
        Table.nativeSetLong(floorInfoTableNativePtr, floorInfoColumnInfo.numberIndex, floorInfoKey, floorInfosItem.getNumber(), false);
        Table.nativeSetFloat(floorInfoTableNativePtr, floorInfoColumnInfo.valueIndex, floorInfoKey, floorInfosItem.getValue(), false);
        String floorInfoLabel = floorInfosItem.getLabel();
        if (floorInfoLabel != null) {
          Table.nativeSetString(floorInfoTableNativePtr, floorInfoColumnInfo.labelIndex, floorInfoKey, floorInfoLabel, false);
          // A non-null label ends this child's work here. Otherwise the next line stores an
          // explicit null label.
          continue;
        }
        Table.nativeSetNull(floorInfoTableNativePtr, floorInfoColumnInfo.labelIndex, floorInfoKey, false);
      }
    }
    OsList boundaryPointsOsList = new OsList(table.getUncheckedRow(parkingLotInfoKey), columnInfo.boundaryPointsIndex);
    RealmList<FloatRange> boundaryPointsList = object.getBoundaryPoints();
    // Same clear-then-refill handling for boundaryPoints.
    boundaryPointsOsList.removeAll();
    if (boundaryPointsList != null) {
      for (FloatRange boundaryPointsItem : boundaryPointsList) {
        Long cacheItemKey = cache.get(boundaryPointsItem);
        if (cacheItemKey != null) {
          throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemKey);
        }
        long boundaryPointsColumnKey = columnInfo.boundaryPointsIndex;
        // reading the schema makes sure the child proxy class is initialized
        OsObjectSchemaInfo pointSchema = y3_2.schemaInfo;
        // Points that are already managed in this Realm are passed over, the same as floor
        // children.
        if (boundaryPointsItem instanceof RealmObjectProxy && !RealmObject.isFrozen(boundaryPointsItem)) {
          RealmObjectProxy itemProxy = (RealmObjectProxy) boundaryPointsItem;
          if (itemProxy.realmGet$proxyState().getRealm$realm() != null
              && itemProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            itemProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            continue;
          }
        }
        long pointTableNativePtr = realm.getTable(FloatRange.class).getNativePtr();
        y3_2.a_2 pointColumnInfo = (y3_2.a_2) realm.getSchema().getColumnInfo(FloatRange.class);
        long pointKey = OsObject.createEmbeddedObject(table, parkingLotInfoKey, boundaryPointsColumnKey);
        cache.put(boundaryPointsItem, pointKey);
        Table.nativeSetFloat(pointTableNativePtr, pointColumnInfo.xIndex, pointKey, boundaryPointsItem.getX(), false);
        Table.nativeSetFloat(pointTableNativePtr, pointColumnInfo.yIndex, pointKey, boundaryPointsItem.getY(), false);
      }
    }
  }

  public static ParkingLotInfo createUnmanagedOrConnectedCopy(Realm dest, a_2 columnInfo,
      ParkingLotInfo realmObject, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    if (realmObject instanceof RealmObjectProxy && !RealmObject.isFrozen(realmObject)) {
      RealmObjectProxy proxy = (RealmObjectProxy) realmObject;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // Objects cannot cross threads. A live proxy from a Realm on a different thread is
        // rejected before any copying starts.
        if (otherRealm.threadId != dest.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A live proxy from the same Realm file is returned unchanged instead of being copied.
        if (otherRealm.getPath().equals(dest.getPath())) {
          return realmObject;
        }
      }
    }
    BaseRealm.RealmObjectContext currentContext = BaseRealm.objectContext.get();
    // A source that was already copied in this run returns the earlier managed copy, so shared
    // references map to a single new object.
    RealmObjectProxy target = cache.get(realmObject);
    if (target != null) {
      return (ParkingLotInfo) target;
    }
    RealmObjectProxy cachedCopy = cache.get(realmObject);
    ParkingLotInfo result;
    if (cachedCopy != null) {
      result = (ParkingLotInfo) cachedCopy;
    } else {
      Table table = dest.getTable(ParkingLotInfo.class);
      OsObjectBuilder builder = new OsObjectBuilder(table, flags);

      // Add all non-"object reference" fields
      builder.addInteger(columnInfo.idIndex, realmObject.getIndex());
      // Scalar fields go into the builder first, so the row is created with id and name already
      // set in one step.
      builder.addString(columnInfo.nameIndex, realmObject.getLabel());

      // Create the underlying object and cache it before setting any object/objectlist references
      UncheckedRow row = builder.createNewObject();
      BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
      // The context is filled right before new w4_2() so realm$injectObjectContext can read dest,
      // the row and the column info. It is cleared straight after so no later construction on this
      // thread sees these values.
      objectContext.set(dest, row, dest.getSchema().getColumnInfo(ParkingLotInfo.class), false, Collections.<String> emptyList());
      w4_2 realmObjectCopy = new w4_2();
      objectContext.clear();
      // The copy is cached before the lists are walked, so a child list that reaches this object
      // again resolves to this copy.
      cache.put(realmObject, realmObjectCopy);

      // Finally add all fields that reference other Realm Objects through a list
      RealmList<FloorInfo> floorInfosList = realmObject.getFloorInfos();
      if (floorInfosList != null) {
        RealmList<FloorInfo> floorInfosManagedCopy = realmObjectCopy.getFloorInfos();
        // The fresh object's list is emptied before the source items are appended, so only the
        // source items remain.
        floorInfosManagedCopy.clear();
        for (int i = 0; i < floorInfosList.size(); i++) {
          FloorInfo floorInfosItem = floorInfosList.get(i);
          FloorInfo cachefloorInfos =  (FloorInfo) cache.get(floorInfosItem);
          // An item already in the cache has been copied under another parent. Embedded objects
          // allow only one parent, so an IllegalArgumentException is thrown.
          if (cachefloorInfos != null) {
            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachefloorInfos.toString()");
          }
          // Appends a new embedded row to the managed list and returns its key. The row is then
          // wrapped in a u4_2 proxy through the same set, construct, clear sequence.
          long nestedObjKey = floorInfosManagedCopy.getOsList().createAndAddEmbeddedObject();
          UncheckedRow nestedObjRow = dest.getTable(FloorInfo.class).getUncheckedRow(nestedObjKey);
          // reading the schema makes sure the child proxy class is initialized
          OsObjectSchemaInfo floorInfoSchema = u4_2.schemaInfo;
          BaseRealm.RealmObjectContext nestedObjContext = BaseRealm.objectContext.get();
          nestedObjContext.set(dest, nestedObjRow, dest.getSchema().getColumnInfo(FloorInfo.class), false, Collections.<String> emptyList());
          u4_2 nestedObj = new u4_2();
          nestedObjContext.clear();
          cache.put(floorInfosItem, nestedObj);
          new HashMap<>();
          // The source item and its new managed wrapper are passed to u4_2.updateEmbeddedObject,
          // which receives the source values for the child row.
          u4_2.updateEmbeddedObject(dest, floorInfosItem, nestedObj, Collections.EMPTY_SET);
        }
      }
      RealmList<FloatRange> boundaryPointsList = realmObject.getBoundaryPoints();
      if (boundaryPointsList != null) {
        RealmList<FloatRange> boundaryPointsManagedCopy = realmObjectCopy.getBoundaryPoints();
        boundaryPointsManagedCopy.clear();
        for (int i = 0; i < boundaryPointsList.size(); i++) {
          FloatRange boundaryPointsItem = boundaryPointsList.get(i);
          FloatRange cacheboundaryPoints =  (FloatRange) cache.get(boundaryPointsItem);
          if (cacheboundaryPoints != null) {
            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheboundaryPoints.toString()");
          }
          // Same per-item flow for boundaryPoints, with each point wrapped in a y3_2 proxy.
          long nestedObjKey = boundaryPointsManagedCopy.getOsList().createAndAddEmbeddedObject();
          UncheckedRow nestedObjRow = dest.getTable(FloatRange.class).getUncheckedRow(nestedObjKey);
          // reading the schema makes sure the child proxy class is initialized
          OsObjectSchemaInfo pointSchema = y3_2.schemaInfo;
          BaseRealm.RealmObjectContext nestedObjContext = BaseRealm.objectContext.get();
          nestedObjContext.set(dest, nestedObjRow, dest.getSchema().getColumnInfo(FloatRange.class), false, Collections.<String> emptyList());
          y3_2 nestedObj = new y3_2();
          nestedObjContext.clear();
          cache.put(boundaryPointsItem, nestedObj);
          new HashMap<>();
          y3_2.updateEmbeddedObject(dest, boundaryPointsItem, nestedObj, Collections.EMPTY_SET);
        }
      }
      result = realmObjectCopy;
    }
    return result;
  }

  public static void updateEmbeddedObject(Realm realm,
      ParkingLotInfo unmanagedRealmParkingLotInfo, ParkingLotInfo embeddedParkingLotInfo,
      Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Writes the values of an unmanaged object into an existing embedded object. The scalars are
    // staged in a builder and applied at the end.
    a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(ParkingLotInfo.class);
    Table table = realm.getTable(ParkingLotInfo.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    // Add all non-"object reference" fields
    builder.addInteger(columnInfo.idIndex, unmanagedRealmParkingLotInfo.getIndex());
    builder.addString(columnInfo.nameIndex, unmanagedRealmParkingLotInfo.getLabel());
    // Add all fields that reference other Realm Objects
    RealmList<FloorInfo> floorInfosList = unmanagedRealmParkingLotInfo.getFloorInfos();
    if (floorInfosList != null) {
      RealmList<FloorInfo> floorInfosManagedCopy = new RealmList<FloorInfo>();
      OsList floorInfosOsList = embeddedParkingLotInfo.getFloorInfos().getOsList();
      // The existing list is emptied with deleteAll before the new children are created from the
      // source list.
      floorInfosOsList.deleteAll();
      for (int i = 0; i < floorInfosList.size(); i++) {
        FloorInfo floorInfosItem = floorInfosList.get(i);
        FloorInfo cachefloorInfos =  (FloorInfo) cache.get(floorInfosItem);
        // Rejects a child already in the cache, because it already has a parent.
        if (cachefloorInfos != null) {
          throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachefloorInfos.toString()");
        }
        long nestedObjKey = floorInfosOsList.createAndAddEmbeddedObject();
        UncheckedRow nestedObjRow = realm.getTable(FloorInfo.class).getUncheckedRow(nestedObjKey);
        // reading the schema makes sure the child proxy class is initialized
        OsObjectSchemaInfo floorInfoSchema = u4_2.schemaInfo;
        BaseRealm.RealmObjectContext nestedObjContext = BaseRealm.objectContext.get();
        nestedObjContext.set(realm, nestedObjRow, realm.getSchema().getColumnInfo(FloorInfo.class), false, Collections.<String> emptyList());
        u4_2 nestedObj = new u4_2();
        nestedObjContext.clear();
        cache.put(floorInfosItem, nestedObj);
        // The new child is cached, and it is also collected locally in the same order as the
        // source list.
        floorInfosManagedCopy.add(nestedObj);
        new HashMap<>();
        u4_2.updateEmbeddedObject(realm, floorInfosItem, nestedObj, Collections.EMPTY_SET);
      }
    } else {
      // A null source list stages an empty list in the builder, so the column ends up with no
      // entries.
      builder.addObjectList(columnInfo.floorInfosIndex, new RealmList<FloorInfo>());
    }
    RealmList<FloatRange> boundaryPointsList = unmanagedRealmParkingLotInfo.getBoundaryPoints();
    if (boundaryPointsList != null) {
      RealmList<FloatRange> boundaryPointsManagedCopy = new RealmList<FloatRange>();
      OsList boundaryPointsOsList = embeddedParkingLotInfo.getBoundaryPoints().getOsList();
      // Same delete-then-recreate handling for boundaryPoints.
      boundaryPointsOsList.deleteAll();
      for (int i = 0; i < boundaryPointsList.size(); i++) {
        FloatRange boundaryPointsItem = boundaryPointsList.get(i);
        FloatRange cacheboundaryPoints =  (FloatRange) cache.get(boundaryPointsItem);
        if (cacheboundaryPoints != null) {
          throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheboundaryPoints.toString()");
        }
        long nestedObjKey = boundaryPointsOsList.createAndAddEmbeddedObject();
        UncheckedRow nestedObjRow = realm.getTable(FloatRange.class).getUncheckedRow(nestedObjKey);
        // reading the schema makes sure the child proxy class is initialized
        OsObjectSchemaInfo pointSchema = y3_2.schemaInfo;
        BaseRealm.RealmObjectContext nestedObjContext = BaseRealm.objectContext.get();
        nestedObjContext.set(realm, nestedObjRow, realm.getSchema().getColumnInfo(FloatRange.class), false, Collections.<String> emptyList());
        y3_2 nestedObj = new y3_2();
        nestedObjContext.clear();
        cache.put(boundaryPointsItem, nestedObj);
        boundaryPointsManagedCopy.add(nestedObj);
        new HashMap<>();
        y3_2.updateEmbeddedObject(realm, boundaryPointsItem, nestedObj, Collections.EMPTY_SET);
      }
    } else {
      // A null boundaryPoints source is staged as an empty list, as with floorInfos.
      builder.addObjectList(columnInfo.boundaryPointsIndex, new RealmList<FloatRange>());
    }
    // Applies the staged scalars and empty lists to the embedded object. This runs last, after the
    // child rows above have been created.
    builder.updateExistingEmbeddedObject((RealmObjectProxy)embeddedParkingLotInfo);
  }

  /**
   * Holds the column key for each property, resolved by name from the live schema instead of fixed
   * in code.
   */
  public static final class a_2 extends ColumnInfo {
    public long idIndex;
    public long nameIndex;
    public long floorInfosIndex;
    public long boundaryPointsIndex;

    public a_2(OsSchemaInfo schemaInfo) {
      // Capacity 4 matches the four addColumnDetails calls below. A new property needs a new field
      // here and a line in copy as well.
      super(4);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmParkingLotInfo");
      this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
      this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
      this.floorInfosIndex = addColumnDetails("floorInfos", "floorInfos", objectSchemaInfo);
      this.boundaryPointsIndex = addColumnDetails("boundaryPoints", "boundaryPoints", objectSchemaInfo);
    }

    /**
     * Copies the keys of an existing instance. The mutable flag is passed on to ColumnInfo.
     */
    public a_2(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    public final ColumnInfo copy(boolean mutable) {
      // Returns a new a_2 carrying the same four keys, built through the copying constructor.
      return new a_2(this, mutable);
    }

    @Override
    public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      // Both arguments must be a_2 instances, or these casts throw ClassCastException.
      final a_2 src = (a_2) rawSrc;
      final a_2 dst = (a_2) rawDst;
      dst.idIndex = src.idIndex;
      dst.nameIndex = src.nameIndex;
      dst.floorInfosIndex = src.floorInfosIndex;
      dst.boundaryPointsIndex = src.boundaryPointsIndex;
    }
  }
}
