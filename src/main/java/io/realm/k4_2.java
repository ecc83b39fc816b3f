/*
 * Binds the ParkingMap model to the Realm table KNRealmMapInfoParking. k4_2 is the managed proxy:
 * its getters and setters read and write one row, using column keys held in h and the realm, row
 * and construction flags held in the proxy state i. Both are filled by realm$injectObjectContext
 * from an object context that the static helpers set on the current thread just before calling new
 * k4_2() and clear right after, so accessors work only once that has happened. The static methods
 * bring outside data in: a copy-or-update from an unmanaged object, two JSON readers, and insert
 * and insert-or-update writers for single objects and iterators. The copy and insert writers key
 * each row by the integer id column, fill the three embedded lists item by item, and use a cache
 * to reject an embedded item already written under another parent.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import app.geo5.IndexedRange;
import geo.Point;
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
import java.util.Map;
import java.util.Set;

import app.model.AreaTypeDesc;
import app.model.FloorInfo;
import app.model.ParkingLotInfo;
import app.model.ParkingMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class k4_2 extends ParkingMap
   implements RealmObjectProxy {

   /**
    * Schema of the table, built once when the class loads. It names seven persisted columns, three
    * of them lists of links to other classes that are named by their table names. a_2 later looks
    * up the same seven names to find their keys, so a name changed here must be changed there as
    * well.
    */
   public static final OsObjectSchemaInfo m;

   static {
      // The 7 is the number of persisted properties added below and the 0 the number of computed
      // ones. The false marks the class as top-level rather than embedded, which is what lets it
      // carry the primary key declared next.
      OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapInfoParking", false, 7, 0);
      // Flags are primary key, indexed and required. id is a required primary key, version and
      // precision are required plain columns, and md5 is the only nullable scalar, which is why
      // only setMd5 and the writers have null branches for a scalar.
      builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
      builder.addPersistedProperty("", "version", RealmFieldType.INTEGER, false, false, true);
      builder.addPersistedProperty("", "md5", RealmFieldType.STRING, false, false, false);
      // Lists are declared by target table name, not Java class. The methods below read these
      // columns through getModelList and fill them by creating embedded rows.
      builder.addPersistedLinkProperty("", "parkingLotInfos", RealmFieldType.LIST, "KNRealmParkingLotInfo");
      builder.addPersistedLinkProperty("", "logicalLevels", RealmFieldType.LIST, "KNRealmParkingLogicalLevel");
      builder.addPersistedProperty("", "precision", RealmFieldType.INTEGER, false, false, true);
      builder.addPersistedLinkProperty("", "areaTypeDescs", RealmFieldType.LIST, "KNRealmParkingLotAreaTypeDescription");
      m = builder.build();
   }

   /**
    * Column keys for this table, one long per property, resolved by name from the schema of the
    * opened file. Fields a to g hold, in order, the keys of id, version, md5, parkingLotInfos,
    * logicalLevels, precision and areaTypeDescs, and every row access in this class passes one of
    * them.
    */
   public static final class a_2 extends ColumnInfo {

      public long a;
      public long b;
      public long c;
      public long d;
      public long e;
      public long f;
      public long g;

      public a_2(OsSchemaInfo schemaInfo) {
         // Seven matches the seven lookups below.
         super(7);
         final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapInfoParking");
         this.a = a("id", "id", objectSchemaInfo);
         this.b = a("version", "version", objectSchemaInfo);
         this.c = a("md5", "md5", objectSchemaInfo);
         this.d = a("parkingLotInfos", "parkingLotInfos", objectSchemaInfo);
         this.e = a("logicalLevels", "logicalLevels", objectSchemaInfo);
         this.f = a("precision", "precision", objectSchemaInfo);
         this.g = a("areaTypeDescs", "areaTypeDescs", objectSchemaInfo);
      }

      /**
       * Copy constructor behind copy(boolean): the base class takes the mutability flag, and
       * copy(src, this) moves the seven keys across.
       */
      public a_2(ColumnInfo src, boolean mutable) {
         super(src, mutable);
         copy(src, this);
      }

      /**
       * Returns a separate a_2 holding the same keys, so the copy can be given its own mutability
       * without touching this one.
       */
      @Override
      public final ColumnInfo copy(boolean mutable) {
         return new a_2(this, mutable);
      }

      /**
       * Both arguments are cast to a_2, so any other ColumnInfo subclass fails with
       * ClassCastException. The assignments must cover all seven fields, or a copy would keep
       * stale keys for the ones left out.
       */
      @Override
      public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
         final a_2 src = (a_2) rawSrc;
         final a_2 dst = (a_2) rawDst;
         dst.a = src.a;
         dst.b = src.b;
         dst.c = src.c;
         dst.d = src.d;
         dst.e = src.e;
         dst.f = src.f;
         dst.g = src.g;
      }
   }

   /**
    * Column keys for this proxy's table. Null until realm$injectObjectContext runs, and read by
    * every accessor.
    */
   public a_2 h;
   /**
    * Proxy state: owning realm, backing row, whether construction-time writes are accepted, and
    * which fields to skip during construction. A non-null value also marks that injection has
    * already run.
    */
   public ProxyState<ParkingMap> i;
   /**
    * Cached wrappers for the three list columns (j, k and l), created on the first getter call and
    * then reused, so repeated calls hand back the same RealmList object.
    */
   public RealmList<ParkingLotInfo> j;
   public RealmList<IndexedRange> k;
   public RealmList<AreaTypeDesc> l;

   /**
    * Ends the construction phase. Until this call the setters take their isUnderConstruction
    * branch, where setCode ignores its value and the others write defaults straight into the
    * table. Afterwards setCode throws and the others write through the row.
    */
   public k4_2() {
      i.setConstructionFinished();
   }

   /**
    * The null check on i makes a second call return without replacing any state. Otherwise it
    * copies column info, realm, row and flags from the context a caller placed on this thread, so
    * it yields a usable proxy only when called between that caller's objectContext.set and clear.
    */
   @Override
   public void realm$injectObjectContext() {
      if (this.i != null) {
         return;
      }

      final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
      // The cast expects a_2 column info in the context. Each set call in this class passes either
      // realm.getSchema().d(ParkingMap.class) or the columnInfo argument it was given.
      this.h = (a_2) context.getColumnInfo();
      this.i = new ProxyState<ParkingMap>(this);
      i.setRealm$realm(context.a());
      i.setRow$realm(context.getRow());
      i.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
      i.setExcludeFields$realm(context.getExcludeFields());
   }

   /**
    * Reads column id through h.a and narrows the stored long to int. The f() call on the owning
    * realm comes before this and before every other row access in the accessors.
    */
   @Override
   @SuppressWarnings("cast")
   public int getCode() {
      i.getRealm$realm().f();
      return (int) i.getRow$realm().getLong(h.a);
   }

   /**
    * id is fixed once the row exists. During construction the value is dropped, because the
    * helpers create the row with its key first. Afterwards any call, even one with the current
    * value, ends in RealmException.
    */
   @Override
   public void setCode(int value) {
      if (i.isUnderConstruction()) {
         // the primary key is set when the row is created
         return;
      }

      i.getRealm$realm().f();
      throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
   }

   /**
    * Reads the version column through h.b, narrowed to int.
    */
   @Override
   @SuppressWarnings("cast")
   public int getRevision() {
      i.getRealm$realm().f();
      return (int) i.getRow$realm().getLong(h.b);
   }

   /**
    * While under construction, a write happens only if default values are accepted, and it goes
    * through the table with the final true marking it as a default. Once constructed, it goes
    * through the row. Proxies wrapped around existing rows are set up with acceptDefaultValue
    * false, so construction-time calls cannot overwrite stored values.
    */
   @Override
   public void setRevision(int value) {
      if (i.isUnderConstruction()) {
         if (!i.getAcceptDefaultValue$realm()) {
            return;
         }
         final Row row = i.getRow$realm();
         row.getTable().setLong(h.b, row.getObjectKey(), value, true);
         return;
      }

      i.getRealm$realm().f();
      i.getRow$realm().setLong(h.b, (long) value);
   }

   /**
    * Returns null when the md5 column holds null, which the schema allows.
    */
   @Override
   public String getMd5() {
      i.getRealm$realm().f();
      return i.getRow$realm().getString(h.c);
   }

   /**
    * Same two phases as setRevision. A null value takes the setNull branch in both phases, so
    * setString only ever receives a non-null string.
    */
   @Override
   public void setMd5(String value) {
      if (i.isUnderConstruction()) {
         if (!i.getAcceptDefaultValue$realm()) {
            return;
         }
         final Row row = i.getRow$realm();
         if (value == null) {
            row.getTable().setNull(h.c, row.getObjectKey(), true);
            return;
         }
         row.getTable().setString(h.c, row.getObjectKey(), value, true);
         return;
      }

      i.getRealm$realm().f();
      if (value == null) {
         i.getRow$realm().setNull(h.c);
         return;
      }
      i.getRow$realm().setString(h.c, value);
   }

   /**
    * Wraps the row's parkingLotInfos list column (h.d) in a managed RealmList on the first call
    * and caches it in j. Edits made through the returned list act on the stored list directly.
    */
   @Override
   public RealmList<ParkingLotInfo> getParkingLotInfos() {
      i.getRealm$realm().f();
      // use the cached value if available
      if (j != null) {
         return j;
      } else {
         OsList osList = i.getRow$realm().getModelList(h.d);
         j = new RealmList<ParkingLotInfo>(ParkingLotInfo.class, osList, i.getRealm$realm());
         return j;
      }
   }

   /**
    * Replaces the stored list with the elements of value, matched by position.
    */
   @Override
   public void setParkingLotInfos(RealmList<ParkingLotInfo> value) {
      // During construction the call is skipped when default values are off or when the field is
      // excluded. The JSON creator excludes list keys that appear in its input, so that it can
      // fill those lists itself.
      if (i.isUnderConstruction()) {
         if (!i.getAcceptDefaultValue$realm()) {
            return;
         }
         if (i.getExcludeFields$realm().contains("parkingLotInfos")) {
            return;
         }
         // An unmanaged value is rebuilt so that unmanaged elements are first copied in with
         // copyToRealm. Null elements and already-managed elements are kept unchanged.
         if (value != null && !value.isManaged()) {
            final Realm realm = (Realm) i.getRealm$realm();
            final RealmList<ParkingLotInfo> original = value;
            value = new RealmList<ParkingLotInfo>();
            for (ParkingLotInfo item : original) {
               if (item == null || RealmObject.isManaged(item)) {
                  value.add(item);
               } else {
                  value.add(realm.copyToRealm(item));
               }
            }
         }
      }

      i.getRealm$realm().f();
      OsList osList = i.getRow$realm().getModelList(h.d);
      // For lists of equal lengths, each element is set directly.
      if (value != null && value.size() == osList.size()) {
         int objects = value.size();
         for (int index = 0; index < objects; index++) {
            ParkingLotInfo linkedObject = value.get(index);
            // checkValidObject runs before the cast to RealmObjectProxy. If it throws, slots
            // already written earlier in this loop keep their new keys.
            i.checkValidObject(linkedObject);
            osList.setRow(index, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
         }
      } else {
         // Emptying first means the new order is exactly the order of value, with no stored
         // entries left over.
         osList.removeAll();
         if (value == null) {
            return;
         }
         int objects = value.size();
         for (int index = 0; index < objects; index++) {
            ParkingLotInfo linkedObject = value.get(index);
            i.checkValidObject(linkedObject);
            osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
         }
      }
   }

   /**
    * Same lazy wrapper as getParkingLotInfos, over column h.e and cached in k.
    */
   @Override
   public RealmList<IndexedRange> getLogicalLevels() {
      i.getRealm$realm().f();
      // use the cached value if available
      if (k != null) {
         return k;
      } else {
         OsList osList = i.getRow$realm().getModelList(h.e);
         k = new RealmList<IndexedRange>(IndexedRange.class, osList, i.getRealm$realm());
         return k;
      }
   }

   /**
    * Same flow as setParkingLotInfos, applied to the logicalLevels column h.e with IndexedRange
    * elements and the exclusion name logicalLevels.
    */
   @Override
   public void setLogicalLevels(RealmList<IndexedRange> value) {
      if (i.isUnderConstruction()) {
         if (!i.getAcceptDefaultValue$realm()) {
            return;
         }
         if (i.getExcludeFields$realm().contains("logicalLevels")) {
            return;
         }
         if (value != null && !value.isManaged()) {
            final Realm realm = (Realm) i.getRealm$realm();
            final RealmList<IndexedRange> original = value;
            value = new RealmList<IndexedRange>();
            for (IndexedRange item : original) {
               if (item == null || RealmObject.isManaged(item)) {
                  value.add(item);
               } else {
                  value.add(realm.copyToRealm(item));
               }
            }
         }
      }

      i.getRealm$realm().f();
      OsList osList = i.getRow$realm().getModelList(h.e);
      // For lists of equal lengths, each element is set directly.
      if (value != null && value.size() == osList.size()) {
         int objects = value.size();
         for (int index = 0; index < objects; index++) {
            IndexedRange linkedObject = value.get(index);
            i.checkValidObject(linkedObject);
            osList.setRow(index, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
         }
      } else {
         osList.removeAll();
         if (value == null) {
            return;
         }
         int objects = value.size();
         for (int index = 0; index < objects; index++) {
            IndexedRange linkedObject = value.get(index);
            i.checkValidObject(linkedObject);
            osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
         }
      }
   }

   /**
    * Reads the precision column through h.f. The getter name and the column name differ, and
    * toString prints this value under precision.
    */
   @Override
   @SuppressWarnings("cast")
   public int getCapacity() {
      i.getRealm$realm().f();
      return (int) i.getRow$realm().getLong(h.f);
   }

   /**
    * Same construction and default-value handling as setRevision, writing column h.f.
    */
   @Override
   public void setCapacity(int value) {
      if (i.isUnderConstruction()) {
         if (!i.getAcceptDefaultValue$realm()) {
            return;
         }
         final Row row = i.getRow$realm();
         row.getTable().setLong(h.f, row.getObjectKey(), value, true);
         return;
      }

      i.getRealm$realm().f();
      i.getRow$realm().setLong(h.f, (long) value);
   }

   /**
    * Same lazy wrapper as the other list getters, over column h.g and cached in l.
    */
   @Override
   public RealmList<AreaTypeDesc> getAreaTypeDescs() {
      i.getRealm$realm().f();
      // use the cached value if available
      if (l != null) {
         return l;
      } else {
         OsList osList = i.getRow$realm().getModelList(h.g);
         l = new RealmList<AreaTypeDesc>(AreaTypeDesc.class, osList, i.getRealm$realm());
         return l;
      }
   }

   /**
    * Same flow as setParkingLotInfos, applied to the areaTypeDescs column h.g with AreaTypeDesc
    * elements.
    */
   @Override
   public void setAreaTypeDescs(RealmList<AreaTypeDesc> value) {
      if (i.isUnderConstruction()) {
         if (!i.getAcceptDefaultValue$realm()) {
            return;
         }
         if (i.getExcludeFields$realm().contains("areaTypeDescs")) {
            return;
         }
         if (value != null && !value.isManaged()) {
            final Realm realm = (Realm) i.getRealm$realm();
            final RealmList<AreaTypeDesc> original = value;
            value = new RealmList<AreaTypeDesc>();
            for (AreaTypeDesc item : original) {
               if (item == null || RealmObject.isManaged(item)) {
                  value.add(item);
               } else {
                  value.add(realm.copyToRealm(item));
               }
            }
         }
      }

      i.getRealm$realm().f();
      OsList osList = i.getRow$realm().getModelList(h.g);
      // For lists of equal lengths, each element is set directly.
      if (value != null && value.size() == osList.size()) {
         int objects = value.size();
         for (int index = 0; index < objects; index++) {
            AreaTypeDesc linkedObject = value.get(index);
            i.checkValidObject(linkedObject);
            osList.setRow(index, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
         }
      } else {
         osList.removeAll();
         if (value == null) {
            return;
         }
         int objects = value.size();
         for (int index = 0; index < objects; index++) {
            AreaTypeDesc linkedObject = value.get(index);
            i.checkValidObject(linkedObject);
            osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
         }
      }
   }

   /**
    * Checks validity first, because the getters below read the row and an object that is no longer
    * valid has none. Labels are column names, not getter names, and lists show only their sizes: a
    * map with id 7 and two lot infos prints parts such as {id:7} and
    * RealmList<KNRealmParkingLotInfo>[2].
    */
   @Override
   public String toString() {
      if (!RealmObject.isValid(this)) {
         return "Invalid object";
      }
      StringBuilder stringBuilder = new StringBuilder("KNRealmMapInfoParking = proxy[");
      stringBuilder.append("{id:");
      stringBuilder.append(getCode());
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{version:");
      stringBuilder.append(getRevision());
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{md5:");
      // A null md5 prints as the text null.
      stringBuilder.append(getMd5() != null ? getMd5() : "null");
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{parkingLotInfos:");
      stringBuilder.append("RealmList<KNRealmParkingLotInfo>[").append(getParkingLotInfos().size()).append("]");
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{logicalLevels:");
      stringBuilder.append("RealmList<KNRealmParkingLogicalLevel>[").append(getLogicalLevels().size()).append("]");
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{precision:");
      stringBuilder.append(getCapacity());
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{areaTypeDescs:");
      stringBuilder.append("RealmList<KNRealmParkingLotAreaTypeDescription>[").append(getAreaTypeDescs().size()).append("]");
      stringBuilder.append("}");
      stringBuilder.append("]");
      return stringBuilder.toString();
   }

   /**
    * Exposes the proxy state, so the static helpers and other proxies can reach this object's
    * realm and row after casting it to RealmObjectProxy.
    */
   @Override
   public ProxyState<?> realmGet$proxyState() {
      return i;
   }

   /**
    * Built from the same identity that equals checks: realm path, table name and object key, mixed
    * with the usual 17 and 31 multipliers. Equal objects therefore share a hash even though equals
    * also compares frozen state and version.
    */
   @Override
   public int hashCode() {
      String realmName = i.getRealm$realm().getPath();
      String tableName = i.getRow$realm().getTable().getName();
      long objKey = i.getRow$realm().getObjectKey();

      int result = 17;
      result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
      result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
      // The key is folded into an int by xoring its two 32-bit halves: key 5 contributes 5, and
      // key 4294967296 (high half 1, low half 0) contributes 1.
      result = 31 * result + (int) (objKey ^ (objKey >>> 32));
      return result;
   }

   /**
    * Equality is identity of the stored row, not of field values. Both objects must have concrete
    * class k4_2 and share realm path, frozen state, version ID, table name and object key. A plain
    * ParkingMap never equals a proxy, and two proxies of one row taken at different versions are
    * unequal.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null) return false;
      Class otherClass = o.getClass();
      if (k4_2.class != otherClass) return false;

      k4_2 otherObj = (k4_2) o;
      String path = this.i.getRealm$realm().getPath();
      String otherPath = otherObj.i.getRealm$realm().getPath();

      if (path != null) {
         if (!path.equals(otherPath)) return false;
      } else {
         if (otherPath != null) return false;
      }

      BaseRealm realm = this.i.getRealm$realm();
      BaseRealm otherRealm = otherObj.i.getRealm$realm();
      // Frozen and live snapshots of one row, or snapshots at different versions, may hold
      // different values, so they are kept apart.
      if (realm.isFrozen() != otherRealm.isFrozen()) return false;
      if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

      String tableName = this.i.getRow$realm().getTable().getName();
      String otherTableName = otherObj.i.getRow$realm().getTable().getName();

      if (tableName != null) {
         if (!tableName.equals(otherTableName)) return false;
      } else {
         if (otherTableName != null) return false;
      }

      if (this.i.getRow$realm().getObjectKey() != otherObj.i.getRow$realm().getObjectKey()) return false;

      return true;
   }

   /**
    * Insert-or-update by primary key for one object. It writes through raw table calls rather than
    * proxies and returns the object key of the row.
    */
   public static long b(Realm realm, ParkingMap object, Map<RealmModel, Long> cache) {
      // An unfrozen proxy already living in a realm at this path is answered with its own key:
      // nothing is written and nothing is added to the cache.
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
         RealmObjectProxy proxy = (RealmObjectProxy) object;
         if (proxy.realmGet$proxyState().getRealm$realm() != null
               && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
         }
      }
      Table table = realm.F(ParkingMap.class);
      long tableNativePtr = table.getNativePtr();
      a_2 columnInfo = (a_2) realm.getSchema().d(ParkingMap.class);
      long pkColumnKey = columnInfo.a;
      long foundKey;
      if (Integer.valueOf(object.getCode()) != null) {
         // Looks up a row whose id column holds this object's code.
         foundKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.getCode());
      } else {
         foundKey = -1L;
      }
      // A lookup result of -1 means no row has this id yet, so one is created with it. Otherwise
      // the found row is reused and its columns are overwritten below, which is what makes this an
      // update.
      long objKey = foundKey == -1L
            ? OsObject.createRowWithPrimaryKey(table, pkColumnKey, Integer.valueOf(object.getCode()))
            : foundKey;
      // The parent's key goes into the cache before its lists are written. List items are looked
      // up in the same cache, and a hit means that item was already written under some parent, so
      // the call fails with IllegalArgumentException rather than attach it twice.
      cache.put(object, objKey);
      // The trailing false writes real values rather than defaults.
      Table.nativeSetLong(tableNativePtr, columnInfo.b, objKey, object.getRevision(), false);
      String md5 = object.getMd5();
      // md5 is written either way; a null becomes an explicit null, so an update clears an older
      // value.
      if (md5 != null) {
         Table.nativeSetString(tableNativePtr, columnInfo.c, objKey, md5, false);
      } else {
         Table.nativeSetNull(tableNativePtr, columnInfo.c, objKey, false);
      }

      OsList parkingLotInfosOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.d);
      RealmList<ParkingLotInfo> parkingLotInfosList = object.getParkingLotInfos();
      // Old entries are removed before items are added, so the result replaces rather than
      // appends. A stored list of 4 and a source list of 2 leave 2 entries, and a null source list
      // leaves none.
      parkingLotInfosOsList.removeAll();
      if (parkingLotInfosList != null) {
         for (ParkingLotInfo item : parkingLotInfosList) {
            Long cacheItemIndex = cache.get(item);
            if (cacheItemIndex != null) {
               throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemIndex);
            }
            // Each item is passed to w4_2.b with this table, the list column key, the parent key
            // and the cache.
            w4_2.b(realm, table, columnInfo.d, objKey, item, cache);
         }
      }

      OsList logicalLevelsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.e);
      RealmList<IndexedRange> logicalLevelsList = object.getLogicalLevels();
      logicalLevelsOsList.removeAll();
      if (logicalLevelsList != null) {
         for (IndexedRange item : logicalLevelsList) {
            Long cacheItemIndex = cache.get(item);
            if (cacheItemIndex != null) {
               throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemIndex);
            }
            // logicalLevels items are passed to i4_2.a with the same arguments.
            i4_2.a(realm, table, columnInfo.e, objKey, item, cache);
         }
      }

      // precision is written between the lists, following schema order. The order does not affect
      // the result.
      Table.nativeSetLong(tableNativePtr, columnInfo.f, objKey, object.getCapacity(), false);

      OsList areaTypeDescsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.g);
      RealmList<AreaTypeDesc> areaTypeDescsList = object.getAreaTypeDescs();
      areaTypeDescsOsList.removeAll();
      if (areaTypeDescsList != null) {
         for (AreaTypeDesc item : areaTypeDescsList) {
            Long cacheItemIndex = cache.get(item);
            if (cacheItemIndex != null) {
               throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemIndex);
            }
            // areaTypeDescs items are passed to s4_2.a with the same arguments.
            s4_2.a(realm, table, columnInfo.g, objKey, item, cache);
         }
      }
      return objKey;
   }

   /**
    * Creates or updates one object from a JSONObject and returns its proxy. Only keys present in
    * the JSON are applied, so absent keys leave existing or freshly created values untouched.
    */
   public static k4_2 a(Realm realm, JSONObject json, boolean update) throws JSONException {
      final ArrayList<String> excludeFields = new ArrayList<String>(3);
      k4_2 obj;
      // With update set and a non-null id, an existing row with that id is wrapped in a proxy
      // instead of a new one being created.
      if (update) {
         Table table = realm.F(ParkingMap.class);
         long pkColumnKey = ((a_2) realm.getSchema().d(ParkingMap.class)).a;
         long objKey;
         if (!json.isNull("id")) {
            objKey = table.findFirstLong(pkColumnKey, json.getLong("id"));
         } else {
            objKey = -1L;
         }
         if (objKey != -1L) {
            final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
            // The context is cleared in finally, so a throw during construction cannot leave it
            // set for the next object built on this thread. acceptDefaultValue is false here, so
            // construction-time setter calls write nothing over the stored row.
            try {
               objectContext.set(realm, table.getUncheckedRow(objKey), realm.getSchema().d(ParkingMap.class), false,
                     Collections.<String>emptyList());
               obj = new k4_2();
            } finally {
               objectContext.clear();
            }
         } else {
            obj = null;
         }
      } else {
         obj = null;
      }
      // The new-object path names each list key present in the JSON as excluded. The list setters
      // then skip those lists while the object is constructed, and the loops below fill them
      // instead.
      if (obj == null) {
         if (json.has("parkingLotInfos")) {
            excludeFields.add("parkingLotInfos");
         }
         if (json.has("logicalLevels")) {
            excludeFields.add("logicalLevels");
         }
         if (json.has("areaTypeDescs")) {
            excludeFields.add("areaTypeDescs");
         }
         // The id key must be present. A JSON null is passed to realm.C as a null key, while a
         // number is read with getInt.
         if (!json.has("id")) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
         }
         if (json.isNull("id")) {
            obj = (k4_2) realm.C(ParkingMap.class, null, true, excludeFields);
         } else {
            obj = (k4_2) realm.C(ParkingMap.class, json.getInt("id"), true, excludeFields);
         }
      }
      // Required fields reject a JSON null with IllegalArgumentException. Fields handled earlier
      // in this method have already been written to the object by the time this happens.
      if (json.has("version")) {
         if (json.isNull("version")) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'version' to null.");
         }
         obj.setRevision(json.getInt("version"));
      }
      // md5 accepts null, which clears the column.
      if (json.has("md5")) {
         if (json.isNull("md5")) {
            obj.setMd5(null);
         } else {
            obj.setMd5(json.getString("md5"));
         }
      }
      // A JSON null passes null to the setter, which empties the stored list. An array first
      // clears the stored list, then appends one new embedded object per element, in array order.
      if (json.has("parkingLotInfos")) {
         if (json.isNull("parkingLotInfos")) {
            obj.setParkingLotInfos(null);
         } else {
            obj.getParkingLotInfos().clear();
            JSONArray array = json.getJSONArray("parkingLotInfos");
            for (int index = 0; index < array.length(); index++) {
               JSONObject itemJson = array.getJSONObject(index);
               OsObjectSchemaInfo itemSchemaInfo = w4_2.i;
               ArrayList<String> itemExcludeFields = new ArrayList<String>(2);
               if (itemJson.has("floorInfos")) {
                  itemExcludeFields.add("floorInfos");
               }
               if (itemJson.has("boundaryPoints")) {
                  itemExcludeFields.add("boundaryPoints");
               }
               // createEmbeddedObject appends a new embedded row to obj's parkingLotInfos list and
               // returns it, so the fields set next land on that row.
               ParkingLotInfo item = realm.createEmbeddedObject(ParkingLotInfo.class, obj, "parkingLotInfos");
               if (itemJson.has("id")) {
                  if (itemJson.isNull("id")) {
                     throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                  }
                  item.setId(itemJson.getInt("id"));
               }
               if (itemJson.has("name")) {
                  if (itemJson.isNull("name")) {
                     item.setName(null);
                  } else {
                     item.setName(itemJson.getString("name"));
                  }
               }
               // floorInfos and boundaryPoints are rebuilt one level deeper in the same way, with
               // the lot item as parent. Their numeric values must not be null.
               if (itemJson.has("floorInfos")) {
                  if (itemJson.isNull("floorInfos")) {
                     item.setFloorInfos(null);
                  } else {
                     item.getFloorInfos().clear();
                     JSONArray floorArray = itemJson.getJSONArray("floorInfos");
                     for (int floorIndex = 0; floorIndex < floorArray.length(); floorIndex++) {
                        JSONObject floorJson = floorArray.getJSONObject(floorIndex);
                        OsObjectSchemaInfo floorSchemaInfo = u4_2.f;
                        Collections.emptyList();
                        FloorInfo floor = realm.createEmbeddedObject(FloorInfo.class, item, "floorInfos");
                        if (floorJson.has("referenceIndex")) {
                           if (floorJson.isNull("referenceIndex")) {
                              throw new IllegalArgumentException("Trying to set non-nullable field 'referenceIndex' to null.");
                           }
                           floor.setReferenceIndex(floorJson.getInt("referenceIndex"));
                        }
                        if (floorJson.has("floorIndex")) {
                           if (floorJson.isNull("floorIndex")) {
                              throw new IllegalArgumentException("Trying to set non-nullable field 'floorIndex' to null.");
                           }
                           // JSON numbers are read as double and narrowed to float, so 2.5 is kept
                           // exactly while 0.1 becomes the nearest float.
                           floor.setFloorIndex((float) floorJson.getDouble("floorIndex"));
                        }
                        if (floorJson.has("name")) {
                           if (floorJson.isNull("name")) {
                              floor.setName(null);
                           } else {
                              floor.setName(floorJson.getString("name"));
                           }
                        }
                     }
                  }
               }
               if (itemJson.has("boundaryPoints")) {
                  if (itemJson.isNull("boundaryPoints")) {
                     item.setBoundaryPoints(null);
                  } else {
                     item.getBoundaryPoints().clear();
                     JSONArray pointArray = itemJson.getJSONArray("boundaryPoints");
                     for (int pointIndex = 0; pointIndex < pointArray.length(); pointIndex++) {
                        JSONObject pointJson = pointArray.getJSONObject(pointIndex);
                        OsObjectSchemaInfo pointSchemaInfo = y3_2.e;
                        Collections.emptyList();
                        Point point = realm.createEmbeddedObject(Point.class, item, "boundaryPoints");
                        if (pointJson.has("x")) {
                           if (pointJson.isNull("x")) {
                              throw new IllegalArgumentException("Trying to set non-nullable field 'x' to null.");
                           }
                           point.setX((float) pointJson.getDouble("x"));
                        }
                        if (pointJson.has("y")) {
                           if (pointJson.isNull("y")) {
                              throw new IllegalArgumentException("Trying to set non-nullable field 'y' to null.");
                           }
                           point.setY((float) pointJson.getDouble("y"));
                        }
                     }
                  }
               }
            }
         }
      }
      // logicalLevels elements carry an int id and float minScale and maxScale, all three
      // required.
      if (json.has("logicalLevels")) {
         if (json.isNull("logicalLevels")) {
            obj.setLogicalLevels(null);
         } else {
            obj.getLogicalLevels().clear();
            JSONArray array = json.getJSONArray("logicalLevels");
            for (int index = 0; index < array.length(); index++) {
               JSONObject itemJson = array.getJSONObject(index);
               OsObjectSchemaInfo itemSchemaInfo = i4_2.f;
               Collections.emptyList();
               IndexedRange item = realm.createEmbeddedObject(IndexedRange.class, obj, "logicalLevels");
               if (itemJson.has("id")) {
                  if (itemJson.isNull("id")) {
                     throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                  }
                  item.setId(itemJson.getInt("id"));
               }
               if (itemJson.has("minScale")) {
                  if (itemJson.isNull("minScale")) {
                     throw new IllegalArgumentException("Trying to set non-nullable field 'minScale' to null.");
                  }
                  item.setMinScale((float) itemJson.getDouble("minScale"));
               }
               if (itemJson.has("maxScale")) {
                  if (itemJson.isNull("maxScale")) {
                     throw new IllegalArgumentException("Trying to set non-nullable field 'maxScale' to null.");
                  }
                  item.setMaxScale((float) itemJson.getDouble("maxScale"));
               }
            }
         }
      }
      // The precision key feeds setCapacity and must not be null.
      if (json.has("precision")) {
         if (json.isNull("precision")) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'precision' to null.");
         }
         obj.setCapacity(json.getInt("precision"));
      }
      // areaTypeDescs elements carry a required int areaType and a nullable description.
      if (json.has("areaTypeDescs")) {
         if (json.isNull("areaTypeDescs")) {
            obj.setAreaTypeDescs(null);
         } else {
            obj.getAreaTypeDescs().clear();
            JSONArray array = json.getJSONArray("areaTypeDescs");
            for (int index = 0; index < array.length(); index++) {
               JSONObject itemJson = array.getJSONObject(index);
               OsObjectSchemaInfo itemSchemaInfo = s4_2.e;
               Collections.emptyList();
               AreaTypeDesc item = realm.createEmbeddedObject(AreaTypeDesc.class, obj, "areaTypeDescs");
               if (itemJson.has("areaType")) {
                  if (itemJson.isNull("areaType")) {
                     throw new IllegalArgumentException("Trying to set non-nullable field 'areaType' to null.");
                  }
                  item.setAreaType(itemJson.getInt("areaType"));
               }
               if (itemJson.has("description")) {
                  if (itemJson.isNull("description")) {
                     item.setDescription(null);
                  } else {
                     item.setDescription(itemJson.getString("description"));
                  }
               }
            }
         }
      }
      // The returned object is the managed proxy, either wrapping the found row or created by
      // realm.C.
      return obj;
   }

   /**
    * Insert-or-update for every object from the iterator, looking up the table and column info
    * once for the whole batch. For each object it follows the same steps as the single-object b,
    * including clearing and refilling the three lists.
    */
   public static void b(Realm realm, Iterator objects, HashMap cache) {
      Table table = realm.F(ParkingMap.class);
      long tableNativePtr = table.getNativePtr();
      a_2 columnInfo = (a_2) realm.getSchema().d(ParkingMap.class);
      long pkColumnKey = columnInfo.a;
      while (objects.hasNext()) {
         ParkingMap object = (ParkingMap) objects.next();
         // Objects already in the cache were handled earlier in this batch or by a caller, so a
         // repeated reference is written only once.
         if (cache.containsKey(object)) {
            continue;
         }
         // An unfrozen proxy already stored in a realm at this path only records its key and is
         // not rewritten.
         if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null
                  && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
               cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
               continue;
            }
         }
         long objKey;
         if (Integer.valueOf(object.getCode()) != null) {
            objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.getCode());
         } else {
            objKey = -1L;
         }
         // -1 from the lookup means the id is new, so a row is created with it; a found row is
         // reused and overwritten.
         if (objKey == -1L) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.getCode());
         }
         // Cached before the lists, so the parent-per-item check below sees this object's entry.
         cache.put(object, objKey);
         Table.nativeSetLong(tableNativePtr, columnInfo.b, objKey, object.getRevision(), false);
         String md5 = object.getMd5();
         if (md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.c, objKey, md5, false);
         } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.c, objKey, false);
         }

         OsList parkingLotInfosOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.d);
         RealmList<ParkingLotInfo> parkingLotInfosList = object.getParkingLotInfos();
         parkingLotInfosOsList.removeAll();
         if (parkingLotInfosList != null) {
            for (ParkingLotInfo item : parkingLotInfosList) {
               // The map is a raw HashMap, so the value is cast back to Long before the parent
               // check.
               Long cacheItemIndex = (Long) cache.get(item);
               if (cacheItemIndex != null) {
                  throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemIndex);
               }
               w4_2.b(realm, table, columnInfo.d, objKey, item, cache);
            }
         }

         OsList logicalLevelsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.e);
         RealmList<IndexedRange> logicalLevelsList = object.getLogicalLevels();
         logicalLevelsOsList.removeAll();
         if (logicalLevelsList != null) {
            for (IndexedRange item : logicalLevelsList) {
               Long cacheItemIndex = (Long) cache.get(item);
               if (cacheItemIndex != null) {
                  throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemIndex);
               }
               i4_2.a(realm, table, columnInfo.e, objKey, item, cache);
            }
         }

         Table.nativeSetLong(tableNativePtr, columnInfo.f, objKey, object.getCapacity(), false);

         OsList areaTypeDescsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.g);
         RealmList<AreaTypeDesc> areaTypeDescsList = object.getAreaTypeDescs();
         areaTypeDescsOsList.removeAll();
         if (areaTypeDescsList != null) {
            for (AreaTypeDesc item : areaTypeDescsList) {
               Long cacheItemIndex = (Long) cache.get(item);
               if (cacheItemIndex != null) {
                  throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemIndex);
               }
               s4_2.a(realm, table, columnInfo.g, objKey, item, cache);
            }
         }
      }
   }

   /**
    * Streams one object from a JsonReader into a plain, unmanaged ParkingMap, then hands it to
    * copyToRealmOrUpdate, so nothing is stored until the whole JSON object has been read. Because
    * obj is the model class and not this proxy, setCode here calls the model's own setter rather
    * than the primary-key guard above.
    */
   @TargetApi(11)
   public static ParkingMap a(Realm realm, JsonReader reader) throws IOException {
      final ParkingMap obj = new ParkingMap();
      reader.beginObject();
      // Keys may arrive in any order, so the presence of id is tracked and checked only after the
      // closing brace.
      boolean jsonHasPrimaryKey = false;
      while (reader.hasNext()) {
         String name = reader.nextName();
         if (name.equals("id")) {
            // For a required field, the JSON null is consumed with skipValue before the exception
            // is thrown.
            if (reader.peek() == JsonToken.NULL) {
               reader.skipValue();
               throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            }
            obj.setCode(reader.nextInt());
            jsonHasPrimaryKey = true;
            continue;
         }
         if (name.equals("version")) {
            if (reader.peek() == JsonToken.NULL) {
               reader.skipValue();
               throw new IllegalArgumentException("Trying to set non-nullable field 'version' to null.");
            }
            obj.setRevision(reader.nextInt());
            continue;
         }
         if (name.equals("md5")) {
            if (reader.peek() != JsonToken.NULL) {
               obj.setMd5(reader.nextString());
               continue;
            }
            reader.skipValue();
            obj.setMd5(null);
            continue;
         }
         if (name.equals("parkingLotInfos")) {
            if (reader.peek() == JsonToken.NULL) {
               reader.skipValue();
               obj.setParkingLotInfos(null);
               continue;
            }
            // A fresh unmanaged list is installed before the array is read. Each element is built
            // as a plain object and appended through the getter once its closing brace has been
            // read.
            obj.setParkingLotInfos(new RealmList<ParkingLotInfo>());
            reader.beginArray();
            while (reader.hasNext()) {
               OsObjectSchemaInfo itemSchemaInfo = w4_2.i;
               ParkingLotInfo item = new ParkingLotInfo();
               reader.beginObject();
               while (reader.hasNext()) {
                  String itemName = reader.nextName();
                  if (itemName.equals("id")) {
                     if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                     }
                     item.setId(reader.nextInt());
                     continue;
                  }
                  if (itemName.equals("name")) {
                     if (reader.peek() != JsonToken.NULL) {
                        item.setName(reader.nextString());
                        continue;
                     }
                     reader.skipValue();
                     item.setName(null);
                     continue;
                  }
                  if (itemName.equals("floorInfos")) {
                     if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        item.setFloorInfos(null);
                        continue;
                     }
                     item.setFloorInfos(new RealmList<FloorInfo>());
                     reader.beginArray();
                     while (reader.hasNext()) {
                        OsObjectSchemaInfo floorSchemaInfo = u4_2.f;
                        FloorInfo floor = new FloorInfo();
                        reader.beginObject();
                        while (reader.hasNext()) {
                           String floorName = reader.nextName();
                           if (floorName.equals("referenceIndex")) {
                              if (reader.peek() == JsonToken.NULL) {
                                 reader.skipValue();
                                 throw new IllegalArgumentException(
                                       "Trying to set non-nullable field 'referenceIndex' to null.");
                              }
                              floor.setReferenceIndex(reader.nextInt());
                              continue;
                           }
                           if (floorName.equals("floorIndex")) {
                              if (reader.peek() == JsonToken.NULL) {
                                 reader.skipValue();
                                 throw new IllegalArgumentException(
                                       "Trying to set non-nullable field 'floorIndex' to null.");
                              }
                              floor.setFloorIndex((float) reader.nextDouble());
                              continue;
                           }
                           if (floorName.equals("name")) {
                              if (reader.peek() != JsonToken.NULL) {
                                 floor.setName(reader.nextString());
                                 continue;
                              }
                              reader.skipValue();
                              floor.setName(null);
                              continue;
                           }
                           // Unknown keys inside an element are skipped, so extra fields in the
                           // input are ignored at every nesting level.
                           reader.skipValue();
                        }
                        reader.endObject();
                        item.getFloorInfos().add(floor);
                     }
                     reader.endArray();
                     continue;
                  }
                  if (itemName.equals("boundaryPoints")) {
                     if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        item.setBoundaryPoints(null);
                        continue;
                     }
                     item.setBoundaryPoints(new RealmList<Point>());
                     reader.beginArray();
                     while (reader.hasNext()) {
                        OsObjectSchemaInfo pointSchemaInfo = y3_2.e;
                        Point point = new Point();
                        reader.beginObject();
                        while (reader.hasNext()) {
                           String pointName = reader.nextName();
                           if (pointName.equals("x")) {
                              if (reader.peek() == JsonToken.NULL) {
                                 reader.skipValue();
                                 throw new IllegalArgumentException("Trying to set non-nullable field 'x' to null.");
                              }
                              point.setX((float) reader.nextDouble());
                              continue;
                           }
                           if (pointName.equals("y")) {
                              if (reader.peek() == JsonToken.NULL) {
                                 reader.skipValue();
                                 throw new IllegalArgumentException("Trying to set non-nullable field 'y' to null.");
                              }
                              point.setY((float) reader.nextDouble());
                              continue;
                           }
                           reader.skipValue();
                        }
                        reader.endObject();
                        item.getBoundaryPoints().add(point);
                     }
                     reader.endArray();
                     continue;
                  }
                  reader.skipValue();
               }
               reader.endObject();
               obj.getParkingLotInfos().add(item);
            }
            reader.endArray();
            continue;
         }
         if (name.equals("logicalLevels")) {
            if (reader.peek() == JsonToken.NULL) {
               reader.skipValue();
               obj.setLogicalLevels(null);
               continue;
            }
            obj.setLogicalLevels(new RealmList<IndexedRange>());
            reader.beginArray();
            while (reader.hasNext()) {
               OsObjectSchemaInfo itemSchemaInfo = i4_2.f;
               IndexedRange item = new IndexedRange();
               reader.beginObject();
               while (reader.hasNext()) {
                  String itemName = reader.nextName();
                  if (itemName.equals("id")) {
                     if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                     }
                     item.setId(reader.nextInt());
                     continue;
                  }
                  if (itemName.equals("minScale")) {
                     if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        throw new IllegalArgumentException("Trying to set non-nullable field 'minScale' to null.");
                     }
                     item.setMinScale((float) reader.nextDouble());
                     continue;
                  }
                  if (itemName.equals("maxScale")) {
                     if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        throw new IllegalArgumentException("Trying to set non-nullable field 'maxScale' to null.");
                     }
                     item.setMaxScale((float) reader.nextDouble());
                     continue;
                  }
                  reader.skipValue();
               }
               reader.endObject();
               obj.getLogicalLevels().add(item);
            }
            reader.endArray();
            continue;
         }
         if (name.equals("precision")) {
            if (reader.peek() == JsonToken.NULL) {
               reader.skipValue();
               throw new IllegalArgumentException("Trying to set non-nullable field 'precision' to null.");
            }
            obj.setCapacity(reader.nextInt());
            continue;
         }
         if (name.equals("areaTypeDescs")) {
            if (reader.peek() == JsonToken.NULL) {
               reader.skipValue();
               obj.setAreaTypeDescs(null);
               continue;
            }
            obj.setAreaTypeDescs(new RealmList<AreaTypeDesc>());
            reader.beginArray();
            while (reader.hasNext()) {
               OsObjectSchemaInfo itemSchemaInfo = s4_2.e;
               AreaTypeDesc item = new AreaTypeDesc();
               reader.beginObject();
               while (reader.hasNext()) {
                  String itemName = reader.nextName();
                  if (itemName.equals("areaType")) {
                     if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        throw new IllegalArgumentException("Trying to set non-nullable field 'areaType' to null.");
                     }
                     item.setAreaType(reader.nextInt());
                     continue;
                  }
                  if (itemName.equals("description")) {
                     if (reader.peek() != JsonToken.NULL) {
                        item.setDescription(reader.nextString());
                        continue;
                     }
                     reader.skipValue();
                     item.setDescription(null);
                     continue;
                  }
                  reader.skipValue();
               }
               reader.endObject();
               obj.getAreaTypeDescs().add(item);
            }
            reader.endArray();
            continue;
         }
         // Unknown top-level keys are skipped the same way.
         reader.skipValue();
      }
      reader.endObject();
      // A missing id is reported only after the whole object has been consumed from the reader.
      if (!jsonHasPrimaryKey) {
         throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
      }
      // copyToRealmOrUpdate matches by the id just read, so an existing map with that id is
      // updated rather than duplicated.
      return realm.copyToRealmOrUpdate(obj);
   }

   /**
    * Copies an unmanaged ParkingMap into the realm, or updates the row with the same id when
    * update is set, and returns the managed result. cache maps each source object to the proxy
    * made for it during this call.
    */
   public static ParkingMap a(Realm realm, a_2 columnInfo, ParkingMap object, boolean update,
         Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
         RealmObjectProxy proxy = (RealmObjectProxy) object;
         if (proxy.realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            // Compares c of the two realms; a mismatch throws the cross-thread error in the
            // message. An object from a realm at the same path is returned unchanged, so copying
            // an object into its own realm writes nothing.
            if (otherRealm.c != realm.c) {
               throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
               return object;
            }
         }
      }
      final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
      // A source already copied earlier in the same call yields that earlier copy.
      RealmObjectProxy cachedRealmObject = cache.get(object);
      if (cachedRealmObject != null) {
         return (ParkingMap) cachedRealmObject;
      }

      k4_2 realmObject = null;
      ParkingMap result;
      if (update) {
         Table table = realm.F(ParkingMap.class);
         // If no row has this id, clearing update turns the call into a plain insert. A match
         // wraps the existing row in a proxy, which is cached before any children are copied.
         long objKey = table.findFirstLong(columnInfo.a, object.getCode());
         if (objKey == -1L) {
            realmObject = null;
            result = null;
            update = false;
         } else {
            try {
               objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String>emptyList());
               realmObject = new k4_2();
               cache.put(object, realmObject);
            } finally {
               objectContext.clear();
            }
            result = realmObject;
         }
      } else {
         result = realmObject;
      }

      // Update path: scalar values are collected in an OsObjectBuilder and applied to the existing
      // row by updateExistingTopLevelObject at the end. The list columns are rewritten directly
      // through the proxy's own lists before that.
      if (update) {
         Table table = realm.F(ParkingMap.class);
         OsObjectBuilder builder = new OsObjectBuilder(table, flags);
         builder.addInteger(columnInfo.a, Integer.valueOf(object.getCode()));
         builder.addInteger(columnInfo.b, Integer.valueOf(object.getRevision()));
         builder.addString(columnInfo.c, object.getMd5());

         RealmList<ParkingLotInfo> parkingLotInfosList = object.getParkingLotInfos();
         // A non-null source list deletes every stored embedded entry, then creates one new
         // embedded row per source item. A null source list instead gives the builder an empty
         // list for that column.
         if (parkingLotInfosList != null) {
            RealmList<ParkingLotInfo> parkingLotInfosManagedCopy = new RealmList<ParkingLotInfo>();
            OsList targetList = realmObject.getParkingLotInfos().j();
            targetList.deleteAll();
            for (int index = 0; index < parkingLotInfosList.size(); index++) {
               ParkingLotInfo item = parkingLotInfosList.get(index);
               // A source item already in the cache was attached to another parent earlier in this
               // call. An embedded object may have only one parent, so this throws.
               if ((ParkingLotInfo) cache.get(item) != null) {
                  throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheparkingLotInfos.toString()");
               }
               // The new embedded row is wrapped in a w4_2 proxy through the same set, construct
               // and clear sequence used for the parent. It is then cached and filled from the
               // source item by w4_2.a.
               long embeddedKey = targetList.createAndAddEmbeddedObject();
               UncheckedRow embeddedRow = realm.F(ParkingLotInfo.class).getUncheckedRow(embeddedKey);
               OsObjectSchemaInfo itemSchemaInfo = w4_2.i;
               BaseRealm.RealmObjectContext itemContext = BaseRealm.objectContext.get();
               itemContext.set(realm, embeddedRow, realm.getSchema().d(ParkingLotInfo.class), false, Collections.<String>emptyList());
               w4_2 itemProxy = new w4_2();
               itemContext.clear();
               cache.put(item, itemProxy);
               parkingLotInfosManagedCopy.add(itemProxy);
               w4_2.a(realm, item, itemProxy, new HashMap(), Collections.EMPTY_SET);
            }
         } else {
            builder.addObjectList(columnInfo.d, new RealmList<ParkingLotInfo>());
         }

         RealmList<IndexedRange> logicalLevelsList = object.getLogicalLevels();
         if (logicalLevelsList != null) {
            RealmList<IndexedRange> logicalLevelsManagedCopy = new RealmList<IndexedRange>();
            // Same rebuild for logicalLevels, using i4_2 proxies and i4_2.a to fill each entry.
            OsList targetList = realmObject.getLogicalLevels().j();
            targetList.deleteAll();
            for (int index = 0; index < logicalLevelsList.size(); index++) {
               IndexedRange item = logicalLevelsList.get(index);
               if ((IndexedRange) cache.get(item) != null) {
                  throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachelogicalLevels.toString()");
               }
               long embeddedKey = targetList.createAndAddEmbeddedObject();
               UncheckedRow embeddedRow = realm.F(IndexedRange.class).getUncheckedRow(embeddedKey);
               OsObjectSchemaInfo itemSchemaInfo = i4_2.f;
               BaseRealm.RealmObjectContext itemContext = BaseRealm.objectContext.get();
               itemContext.set(realm, embeddedRow, realm.getSchema().d(IndexedRange.class), false, Collections.<String>emptyList());
               i4_2 itemProxy = new i4_2();
               itemContext.clear();
               cache.put(item, itemProxy);
               logicalLevelsManagedCopy.add(itemProxy);
               new HashMap<>();
               i4_2.a(realm, item, itemProxy, Collections.EMPTY_SET);
            }
         } else {
            builder.addObjectList(columnInfo.e, new RealmList<IndexedRange>());
         }

         // precision is added to the builder along with the other scalars.
         builder.addInteger(columnInfo.f, Integer.valueOf(object.getCapacity()));

         RealmList<AreaTypeDesc> areaTypeDescsList = object.getAreaTypeDescs();
         if (areaTypeDescsList != null) {
            RealmList<AreaTypeDesc> areaTypeDescsManagedCopy = new RealmList<AreaTypeDesc>();
            // Same rebuild for areaTypeDescs, using s4_2 proxies and s4_2.a.
            OsList targetList = realmObject.getAreaTypeDescs().j();
            targetList.deleteAll();
            for (int index = 0; index < areaTypeDescsList.size(); index++) {
               AreaTypeDesc item = areaTypeDescsList.get(index);
               if ((AreaTypeDesc) cache.get(item) != null) {
                  throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheareaTypeDescs.toString()");
               }
               long embeddedKey = targetList.createAndAddEmbeddedObject();
               UncheckedRow embeddedRow = realm.F(AreaTypeDesc.class).getUncheckedRow(embeddedKey);
               OsObjectSchemaInfo itemSchemaInfo = s4_2.e;
               BaseRealm.RealmObjectContext itemContext = BaseRealm.objectContext.get();
               itemContext.set(realm, embeddedRow, realm.getSchema().d(AreaTypeDesc.class), false, Collections.<String>emptyList());
               s4_2 itemProxy = new s4_2();
               itemContext.clear();
               cache.put(item, itemProxy);
               areaTypeDescsManagedCopy.add(itemProxy);
               new HashMap<>();
               s4_2.a(realm, item, itemProxy, Collections.EMPTY_SET);
            }
         } else {
            builder.addObjectList(columnInfo.g, new RealmList<AreaTypeDesc>());
         }

         // Scalars are applied last, after all three lists have been rebuilt.
         builder.updateExistingTopLevelObject();
      } else {
         // Insert path: a cache hit returns the earlier copy. Otherwise the new row is built from
         // the scalars first, because embedded list entries need their parent row to exist.
         RealmObjectProxy cachedObject = cache.get(object);
         if (cachedObject != null) {
            result = (ParkingMap) cachedObject;
         } else {
            Table table = realm.F(ParkingMap.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addInteger(columnInfo.a, Integer.valueOf(object.getCode()));
            builder.addInteger(columnInfo.b, Integer.valueOf(object.getRevision()));
            builder.addString(columnInfo.c, object.getMd5());
            builder.addInteger(columnInfo.f, Integer.valueOf(object.getCapacity()));
            // The row is created with id, version, md5 and precision in one step; the lists are
            // filled through the new proxy afterwards.
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext newContext = BaseRealm.objectContext.get();
            newContext.set(realm, row, realm.getSchema().d(ParkingMap.class), false, Collections.<String>emptyList());
            k4_2 newObject = new k4_2();
            newContext.clear();
            // The new proxy is cached before its lists are filled, the same order as the update
            // path.
            cache.put(object, newObject);

            RealmList<ParkingLotInfo> parkingLotInfosList = object.getParkingLotInfos();
            if (parkingLotInfosList != null) {
               RealmList<ParkingLotInfo> parkingLotInfosRealmList = newObject.getParkingLotInfos();
               parkingLotInfosRealmList.clear();
               for (int index = 0; index < parkingLotInfosList.size(); index++) {
                  ParkingLotInfo item = parkingLotInfosList.get(index);
                  if ((ParkingLotInfo) cache.get(item) != null) {
                     throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheparkingLotInfos.toString()");
                  }
                  // Each entry is created as an embedded row on the new object's list, then
                  // wrapped and filled as in the update path.
                  long embeddedKey = parkingLotInfosRealmList.j().createAndAddEmbeddedObject();
                  UncheckedRow embeddedRow = realm.F(ParkingLotInfo.class).getUncheckedRow(embeddedKey);
                  OsObjectSchemaInfo itemSchemaInfo = w4_2.i;
                  BaseRealm.RealmObjectContext itemContext = BaseRealm.objectContext.get();
                  itemContext.set(realm, embeddedRow, realm.getSchema().d(ParkingLotInfo.class), false, Collections.<String>emptyList());
                  w4_2 itemProxy = new w4_2();
                  itemContext.clear();
                  cache.put(item, itemProxy);
                  w4_2.a(realm, item, itemProxy, new HashMap(), Collections.EMPTY_SET);
               }
            }

            RealmList<IndexedRange> logicalLevelsList = object.getLogicalLevels();
            if (logicalLevelsList != null) {
               RealmList<IndexedRange> logicalLevelsRealmList = newObject.getLogicalLevels();
               logicalLevelsRealmList.clear();
               for (int index = 0; index < logicalLevelsList.size(); index++) {
                  IndexedRange item = logicalLevelsList.get(index);
                  if ((IndexedRange) cache.get(item) != null) {
                     throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachelogicalLevels.toString()");
                  }
                  long embeddedKey = logicalLevelsRealmList.j().createAndAddEmbeddedObject();
                  UncheckedRow embeddedRow = realm.F(IndexedRange.class).getUncheckedRow(embeddedKey);
                  OsObjectSchemaInfo itemSchemaInfo = i4_2.f;
                  BaseRealm.RealmObjectContext itemContext = BaseRealm.objectContext.get();
                  itemContext.set(realm, embeddedRow, realm.getSchema().d(IndexedRange.class), false, Collections.<String>emptyList());
                  i4_2 itemProxy = new i4_2();
                  itemContext.clear();
                  cache.put(item, itemProxy);
                  new HashMap<>();
                  i4_2.a(realm, item, itemProxy, Collections.EMPTY_SET);
               }
            }

            RealmList<AreaTypeDesc> areaTypeDescsList = object.getAreaTypeDescs();
            if (areaTypeDescsList != null) {
               RealmList<AreaTypeDesc> areaTypeDescsRealmList = newObject.getAreaTypeDescs();
               areaTypeDescsRealmList.clear();
               for (int index = 0; index < areaTypeDescsList.size(); index++) {
                  AreaTypeDesc item = areaTypeDescsList.get(index);
                  if ((AreaTypeDesc) cache.get(item) != null) {
                     throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheareaTypeDescs.toString()");
                  }
                  long embeddedKey = areaTypeDescsRealmList.j().createAndAddEmbeddedObject();
                  UncheckedRow embeddedRow = realm.F(AreaTypeDesc.class).getUncheckedRow(embeddedKey);
                  OsObjectSchemaInfo itemSchemaInfo = s4_2.e;
                  BaseRealm.RealmObjectContext itemContext = BaseRealm.objectContext.get();
                  itemContext.set(realm, embeddedRow, realm.getSchema().d(AreaTypeDesc.class), false, Collections.<String>emptyList());
                  s4_2 itemProxy = new s4_2();
                  itemContext.clear();
                  cache.put(item, itemProxy);
                  new HashMap<>();
                  s4_2.a(realm, item, itemProxy, Collections.EMPTY_SET);
               }
            }
            result = newObject;
         }
      }
      // result is the existing cached copy, the updated existing proxy, or the newly created
      // proxy.
      return result;
   }

   /**
    * Insert-only counterpart of b for one object. A row that already has this id is an error
    * rather than a row to overwrite. Because the row is new, nothing is removed from its lists and
    * a null md5 is simply not written.
    */
   public static long a(Realm realm, ParkingMap object, Map<RealmModel, Long> cache) {
      // An unfrozen proxy already stored in a realm at this path returns its key without any
      // write.
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
         RealmObjectProxy proxy = (RealmObjectProxy) object;
         if (proxy.realmGet$proxyState().getRealm$realm() != null
               && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
         }
      }
      Table table = realm.F(ParkingMap.class);
      long tableNativePtr = table.getNativePtr();
      a_2 columnInfo = (a_2) realm.getSchema().d(ParkingMap.class);
      long pkColumnKey = columnInfo.a;
      Integer primaryKeyValue = object.getCode();
      long objKey;
      if (primaryKeyValue != null) {
         objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.getCode());
      } else {
         objKey = -1L;
      }
      // A lookup result of -1 means the id is free, so the row is created with it.
      if (objKey == -1L) {
         objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.getCode());
      } else {
         // A found row passes the id to Table.throwDuplicatePrimaryKeyException, whereas b reuses
         // the row.
         Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
      }
      // The parent is cached before its items, which are then checked against the same cache.
      cache.put(object, objKey);
      Table.nativeSetLong(tableNativePtr, columnInfo.b, objKey, object.getRevision(), false);
      String md5 = object.getMd5();
      if (md5 != null) {
         Table.nativeSetString(tableNativePtr, columnInfo.c, objKey, md5, false);
      }

      RealmList<ParkingLotInfo> parkingLotInfosList = object.getParkingLotInfos();
      if (parkingLotInfosList != null) {
         new OsList(table.getUncheckedRow(objKey), columnInfo.d);
         // parkingLotInfos items are passed to w4_2.a with the parent key; the other two lists are
         // written inline below.
         for (ParkingLotInfo item : parkingLotInfosList) {
            Long cacheItemIndex = cache.get(item);
            if (cacheItemIndex != null) {
               throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemIndex);
            }
            w4_2.a(realm, table, columnInfo.d, objKey, item, cache);
         }
      }

      RealmList<IndexedRange> logicalLevelsList = object.getLogicalLevels();
      if (logicalLevelsList != null) {
         new OsList(table.getUncheckedRow(objKey), columnInfo.e);
         Iterator<IndexedRange> iterator = logicalLevelsList.iterator();
         while (iterator.hasNext()) {
            IndexedRange item = iterator.next();
            Long cacheItemIndex = cache.get(item);
            if (cacheItemIndex != null) {
               throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemIndex);
            }
            long parentColumnKey = columnInfo.e;
            OsObjectSchemaInfo itemSchemaInfo = i4_2.f;
            long itemTableNativePtr = realm.F(IndexedRange.class).getNativePtr();
            i4_2.a_2 itemColumnInfo = (i4_2.a_2) realm.getSchema().d(IndexedRange.class);
            // OsObject.createEmbeddedObject adds a new embedded row to the parent's logicalLevels
            // column and returns its key. The item is cached under that key so it cannot be
            // attached under a second parent, and its id, minScale and maxScale go into child
            // columns a, b and c.
            long embeddedKey = OsObject.createEmbeddedObject(table, objKey, parentColumnKey);
            cache.put(item, embeddedKey);
            Table.nativeSetLong(itemTableNativePtr, itemColumnInfo.a, embeddedKey, item.getId(), false);
            Table.nativeSetFloat(itemTableNativePtr, itemColumnInfo.b, embeddedKey, item.getMinScale(), false);
            Table.nativeSetFloat(itemTableNativePtr, itemColumnInfo.c, embeddedKey, item.getMaxScale(), false);
         }
      }

      // precision is written between the lists, as in b.
      Table.nativeSetLong(tableNativePtr, columnInfo.f, objKey, object.getCapacity(), false);

      RealmList<AreaTypeDesc> areaTypeDescsList = object.getAreaTypeDescs();
      if (areaTypeDescsList != null) {
         new OsList(table.getUncheckedRow(objKey), columnInfo.g);
         Iterator<AreaTypeDesc> iterator = areaTypeDescsList.iterator();
         while (iterator.hasNext()) {
            AreaTypeDesc item = iterator.next();
            Long cacheItemIndex = cache.get(item);
            if (cacheItemIndex != null) {
               throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemIndex);
            }
            long parentColumnKey = columnInfo.g;
            OsObjectSchemaInfo itemSchemaInfo = s4_2.e;
            long itemTableNativePtr = realm.F(AreaTypeDesc.class).getNativePtr();
            s4_2.a_2 itemColumnInfo = (s4_2.a_2) realm.getSchema().d(AreaTypeDesc.class);
            // Same inline creation for areaTypeDescs: areaType goes to child column a, and
            // description goes to column b only when it is not null.
            long embeddedKey = OsObject.createEmbeddedObject(table, objKey, parentColumnKey);
            cache.put(item, embeddedKey);
            Table.nativeSetLong(itemTableNativePtr, itemColumnInfo.a, embeddedKey, item.getAreaType(), false);
            String description = item.getDescription();
            if (description != null) {
               Table.nativeSetString(itemTableNativePtr, itemColumnInfo.b, embeddedKey, description, false);
            }
         }
      }
      return objKey;
   }

   /**
    * Insert-only version of the iterator writer. Objects already cached, or already stored in a
    * realm at this path, only have their key recorded. Every other object goes through the steps
    * of the single-object insert a, including the duplicate-id error.
    */
   public static void a(Realm realm, Iterator objects, HashMap cache) {
      Table table = realm.F(ParkingMap.class);
      long tableNativePtr = table.getNativePtr();
      a_2 columnInfo = (a_2) realm.getSchema().d(ParkingMap.class);
      long pkColumnKey = columnInfo.a;
      while (objects.hasNext()) {
         ParkingMap object = (ParkingMap) objects.next();
         // A repeated reference in the batch is written once; its second appearance is skipped.
         if (cache.containsKey(object)) {
            continue;
         }
         if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null
                  && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
               cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
               continue;
            }
         }
         Integer primaryKeyValue = object.getCode();
         long objKey;
         if (primaryKeyValue != null) {
            objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.getCode());
         } else {
            objKey = -1L;
         }
         // A new id creates the row. A found row ends in the duplicate-key exception, which stops
         // the batch partway, leaving earlier objects already written.
         if (objKey == -1L) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.getCode());
         } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
         }
         // Cached before the lists, so each item check sees the parent already recorded.
         cache.put(object, objKey);
         Table.nativeSetLong(tableNativePtr, columnInfo.b, objKey, object.getRevision(), false);
         String md5 = object.getMd5();
         if (md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.c, objKey, md5, false);
         }

         RealmList<ParkingLotInfo> parkingLotInfosList = object.getParkingLotInfos();
         if (parkingLotInfosList != null) {
            new OsList(table.getUncheckedRow(objKey), columnInfo.d);
            for (ParkingLotInfo item : parkingLotInfosList) {
               Long cacheItemIndex = (Long) cache.get(item);
               if (cacheItemIndex != null) {
                  throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemIndex);
               }
               w4_2.a(realm, table, columnInfo.d, objKey, item, cache);
            }
         }

         RealmList<IndexedRange> logicalLevelsList = object.getLogicalLevels();
         if (logicalLevelsList != null) {
            new OsList(table.getUncheckedRow(objKey), columnInfo.e);
            Iterator<IndexedRange> iterator = logicalLevelsList.iterator();
            while (iterator.hasNext()) {
               IndexedRange item = iterator.next();
               Long cacheItemIndex = (Long) cache.get(item);
               if (cacheItemIndex != null) {
                  throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemIndex);
               }
               long parentColumnKey = columnInfo.e;
               OsObjectSchemaInfo itemSchemaInfo = i4_2.f;
               long itemTableNativePtr = realm.F(IndexedRange.class).getNativePtr();
               i4_2.a_2 itemColumnInfo = (i4_2.a_2) realm.getSchema().d(IndexedRange.class);
               // Each logicalLevels item becomes a new embedded row under this parent and is
               // cached with its key before its three values are set.
               long embeddedKey = OsObject.createEmbeddedObject(table, objKey, parentColumnKey);
               cache.put(item, embeddedKey);
               Table.nativeSetLong(itemTableNativePtr, itemColumnInfo.a, embeddedKey, item.getId(), false);
               Table.nativeSetFloat(itemTableNativePtr, itemColumnInfo.b, embeddedKey, item.getMinScale(), false);
               Table.nativeSetFloat(itemTableNativePtr, itemColumnInfo.c, embeddedKey, item.getMaxScale(), false);
            }
         }

         Table.nativeSetLong(tableNativePtr, columnInfo.f, objKey, object.getCapacity(), false);

         RealmList<AreaTypeDesc> areaTypeDescsList = object.getAreaTypeDescs();
         if (areaTypeDescsList != null) {
            new OsList(table.getUncheckedRow(objKey), columnInfo.g);
            Iterator<AreaTypeDesc> iterator = areaTypeDescsList.iterator();
            while (iterator.hasNext()) {
               AreaTypeDesc item = iterator.next();
               Long cacheItemIndex = (Long) cache.get(item);
               if (cacheItemIndex != null) {
                  throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: " + cacheItemIndex);
               }
               long parentColumnKey = columnInfo.g;
               OsObjectSchemaInfo itemSchemaInfo = s4_2.e;
               long itemTableNativePtr = realm.F(AreaTypeDesc.class).getNativePtr();
               s4_2.a_2 itemColumnInfo = (s4_2.a_2) realm.getSchema().d(AreaTypeDesc.class);
               // Each areaTypeDescs item becomes a new embedded row under this parent. A null
               // description leaves column b unwritten.
               long embeddedKey = OsObject.createEmbeddedObject(table, objKey, parentColumnKey);
               cache.put(item, embeddedKey);
               Table.nativeSetLong(itemTableNativePtr, itemColumnInfo.a, embeddedKey, item.getAreaType(), false);
               String description = item.getDescription();
               if (description != null) {
                  Table.nativeSetString(itemTableNativePtr, itemColumnInfo.b, embeddedKey, description, false);
               }
            }
         }
      }
   }
}
