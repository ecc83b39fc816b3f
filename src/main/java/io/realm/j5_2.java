/*
 * Managed proxy for TypeWiseAttr that reads and writes one row holding an integer areaType column
 * and an embedded-object link typeWiseAttr. Each accessor goes through proxyState, which gets its
 * realm, row and flags from the thread-local object context when realm$injectObjectContext runs.
 * Setters act in one of two ways: while the proxy is under construction they write only when
 * default values are accepted, and after that they check the realm and write straight to the row.
 * The static copyOrUpdate, createDetachedCopy and updateEmbeddedObject convert between managed and
 * unmanaged objects, using a cache to keep identity and to stop an embedded child from getting two
 * parents. The nested a_2 resolves the column keys both paths use.
 */
package io.realm;

import app.model3.FillAttributes;
import app.model3.TypeWiseAttr;
import util.ProxyStateUtils;
import util.ProxyUtils;
import util.StringBuilderUtils;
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

public final class j5_2 extends TypeWiseAttr implements RealmObjectProxy {
   /**
    * Column keys for this class, taken from the object context at injection rather than passed to
    * the constructor.
    */
   public j5_2.a_2 columnInfo;
   /**
    * Stays null until injection, then supplies the realm, row, default-value flag and
    * excluded-field set that every accessor reads.
    */
   public ProxyState<TypeWiseAttr> proxyState;
   /**
    * Built once when the class loads and holds the two persisted properties declared in
    * createExpectedObjectSchemaInfo.
    */
   public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

   public j5_2() {
      // Ends the construction phase, so every later setter call takes the checked path that writes
      // directly to the row.
      this.proxyState.setConstructionFinished();
   }

   @Override
   public void realm$injectObjectContext() {
      // Only the first call copies the context and later calls keep it, so the thread-local
      // context must already be set, as copyOrUpdate does around each new proxy.
      if (this.proxyState == null) {
         BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
         this.columnInfo = (j5_2.a_2)context.getColumnInfo();
         ProxyState state = new ProxyState(this);
         this.proxyState = state;
         this.proxyState.setRealm$realm(context.getRealm());
         this.proxyState.setRow$realm(context.getRow());
         this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
         this.proxyState.setExcludeFields$realm(context.getExcludeFields());
      }

   }

   @Override
   public ProxyState<?> realmGet$proxyState() {
      return this.proxyState;
   }

   @Override
   public int getAreaType() {
      this.proxyState.getRealm$realm().checkIfValid();
      // The column stores a 64-bit value and the cast keeps the low 32 bits, so a stored
      // 4294967297 reads back as 1.
      return (int)this.proxyState.getRow$realm().getLong(this.columnInfo.areaTypeIndex);
   }

   @Override
   public void setAreaType(int value) {
      // During construction the value is written only if defaults are accepted, through the table
      // with the default flag true; otherwise the call has no effect.
      if (this.proxyState.isUnderConstruction()) {
         if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.areaTypeIndex, row.getObjectKey(), (long)value, true);
         }

      } else {
         this.proxyState.getRealm$realm().checkIfValid();
         this.proxyState.getRow$realm().setLong(this.columnInfo.areaTypeIndex, (long)value);
      }
   }

   @Override
   public FillAttributes getTypeWiseAttr() {
      this.proxyState.getRealm$realm().checkIfValid();
      // A null link gives null; otherwise the linked FillAttributes is loaded from this realm by
      // the object key stored in the link column.
      return this.proxyState.getRow$realm().isNullLink((long)this.columnInfo.typeWiseAttrIndex) ? null : (FillAttributes)this.proxyState.getRealm$realm().get(FillAttributes.class, this.proxyState.getRow$realm().getLink((long)this.columnInfo.typeWiseAttrIndex), false, Collections.emptyList());
   }

   @Override
   public void setTypeWiseAttr(FillAttributes value) {
      Realm realm = (Realm)this.proxyState.getRealm$realm();
      if (this.proxyState.isUnderConstruction()) {
         // Under construction, the assignment is skipped entirely when defaults are refused or
         // typeWiseAttr is listed among the excluded fields.
         if (!this.proxyState.getAcceptDefaultValue$realm()) {
            return;
         }

         if (this.proxyState.getExcludeFields$realm().contains("typeWiseAttr")) {
            return;
         }

         // An unmanaged value is first copied into a new embedded child created under this object,
         // and that managed child is what gets linked below.
         if (value != null && !RealmObject.isManaged(value)) {
            FillAttributes typeWiseAttrObj = (FillAttributes)realm.createEmbeddedObject(FillAttributes.class, this, "typeWiseAttr");
            Map unmanagedObjects = new HashMap();
            l5_2.updateEmbeddedObject(realm, value, typeWiseAttrObj, Collections.EMPTY_SET);
            value = typeWiseAttrObj;
         }

         Row row = this.proxyState.getRow$realm();
         if (value == null) {
            row.nullifyLink((long)this.columnInfo.typeWiseAttrIndex);
         } else {
            this.proxyState.checkValidObject(value);
            // The link is written at table level with the default flag set, matching how
            // setAreaType writes during construction.
            row.getTable().setLink(this.columnInfo.typeWiseAttrIndex, row.getObjectKey(), ProxyUtils.getObjectKey((RealmObjectProxy)value), true);
         }

      } else {
         this.proxyState.getRealm$realm().checkIfValid();
         // Outside construction, any non-null value, managed or not, causes a fresh embedded child
         // to be created under this object and filled from the value; managed values are checked
         // first.
         if (value == null) {
            this.proxyState.getRow$realm().nullifyLink((long)this.columnInfo.typeWiseAttrIndex);
         } else {
            if (RealmObject.isManaged(value)) {
               this.proxyState.checkValidObject(value);
            }

            FillAttributes typeWiseAttrObj = (FillAttributes)realm.createEmbeddedObject(FillAttributes.class, this, "typeWiseAttr");
            Map unmanagedObjects = new HashMap();
            l5_2.updateEmbeddedObject(realm, value, typeWiseAttrObj, Collections.EMPTY_SET);
         }

      }
   }

   private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
      // Declares the internal class name that a_2 later looks up, with room for the two properties
      // added below.
      OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapStyleAttrParkingLotAreaTypeAttrPair", true, 2, 0);
      // Not a primary key, not indexed, and required, which fits a Java int that cannot hold null.
      builder.addPersistedProperty("", "areaType", RealmFieldType.INTEGER, false, false, true);
      // The link target is named by the embedded class's internal table name, not by its Java
      // class.
      builder.addPersistedLinkProperty("", "typeWiseAttr", RealmFieldType.OBJECT, "KNRealmMapStyleAttrParkingLotAreaTypeWise");
      return builder.build();
   }

   /**
    * Returns the input itself when it is already a live proxy in a realm with the same path, and
    * throws for a proxy from a realm on another thread. Otherwise it inserts a new row and copies
    * the embedded child into it.
    */
   public static TypeWiseAttr copyOrUpdate(Realm realm, j5_2.a_2 columnInfo, TypeWiseAttr object, Map cache, Set flags) {
      // Frozen objects skip these checks and are always copied as new rows.
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
         RealmObjectProxy proxy = (RealmObjectProxy)object;
         if (proxy.realmGet$proxyState().getRealm$realm() != null) {
            BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
               throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }

            if (otherRealm.getPath().equals(realm.getPath())) {
               return object;
            }
         }
      }

      ThreadLocal objectContext = BaseRealm.objectContext;
      BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext)objectContext.get();

      // first lookup if the object already exists
      RealmObjectProxy cachedObject = (RealmObjectProxy)cache.get(object);
      // A cache hit returns the earlier copy, so an object reached twice during one copy maps to a
      // single row.
      if (cachedObject != null) {
         return (TypeWiseAttr)cachedObject;
      }

      RealmObjectProxy realmObject = (RealmObjectProxy)cache.get(object);
      TypeWiseAttr result;
      if (realmObject != null) {
         result = (TypeWiseAttr)realmObject;
      } else {
         Table table = realm.getTable(TypeWiseAttr.class);
         OsObjectBuilder builder = new OsObjectBuilder(table, flags);
         // Only areaType goes through the builder; the embedded child can be created only after
         // the parent row exists, because it lives inside that row.
         builder.addInteger(columnInfo.areaTypeIndex, object.getAreaType());
         UncheckedRow row = builder.createNewObject();
         BaseRealm.RealmObjectContext newObjectContext = (BaseRealm.RealmObjectContext)objectContext.get();
         // The context is set only so the proxy constructor can inject it, and it is cleared right
         // after so later constructions do not pick up this row.
         newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(TypeWiseAttr.class), false, Collections.emptyList());
         j5_2 managedObject = new j5_2();
         newObjectContext.clear();
         // The parent is cached before its child is copied, so the child's copy sees the parent
         // already recorded.
         cache.put(object, managedObject);
         FillAttributes typeWiseAttr = object.getTypeWiseAttr();
         if (typeWiseAttr == null) {
            // This runs on a proxy whose construction has finished, so the call clears the link
            // through the row.
            managedObject.setTypeWiseAttr((FillAttributes)null);
         } else {
            // A child already in the cache was copied under another parent, and an embedded object
            // may have only one parent, so this is rejected.
            if ((FillAttributes)cache.get(typeWiseAttr) != null) {
               throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetypeWiseAttr.toString()");
            }

            // the embedded object is created inside the new parent row
            long embeddedKey = managedObject.proxyState.getRow$realm().createEmbeddedObject(columnInfo.typeWiseAttrIndex, RealmFieldType.OBJECT);
            // The key returned by the parent row identifies the new child row in the
            // FillAttributes table.
            UncheckedRow embeddedRow = realm.getTable(FillAttributes.class).getUncheckedRow(embeddedKey);
            OsObjectSchemaInfo schemaInfo = l5_2.expectedObjectSchemaInfo;
            BaseRealm.RealmObjectContext embeddedContext = (BaseRealm.RealmObjectContext)objectContext.get();
            embeddedContext.set(realm, embeddedRow, realm.getSchema().getColumnInfo(FillAttributes.class), false, Collections.emptyList());
            l5_2 embeddedObject = new l5_2();
            embeddedContext.clear();
            // The child is cached before it is filled, following the same order as the parent.
            cache.put(typeWiseAttr, embeddedObject);
            l5_2.updateEmbeddedObject(realm, typeWiseAttr, embeddedObject, flags);
         }

         result = managedObject;
      }

      return result;
   }

   /**
    * Returns null for null input or once currentDepth passes maxDepth. The cache keeps each
    * object's copy with the smallest depth it was reached at: a visit at the same or greater depth
    * returns that copy, while a shallower visit refills it. With maxDepth 1, an object first
    * reached at depth 1 gets a null child (depth 2); reached again at depth 0, it is refilled and
    * its child copied at depth 1.
    */
   public static TypeWiseAttr createDetachedCopy(TypeWiseAttr realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
      if (currentDepth <= maxDepth && realmObject != null) {
         RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData)cache.get(realmObject);
         TypeWiseAttr unmanagedObject;
         if (cachedObject == null) {
            unmanagedObject = new TypeWiseAttr();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
         } else {
            if (currentDepth >= cachedObject.minDepth) {
               return (TypeWiseAttr)cachedObject.object;
            }

            unmanagedObject = (TypeWiseAttr)cachedObject.object;
            cachedObject.minDepth = currentDepth;
         }
         Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
         unmanagedObject.setAreaType(realmObject.getAreaType());
         FillAttributes typeWiseAttr = realmObject.getTypeWiseAttr();
         // The child is copied one level deeper, so it becomes null when the parent sits at
         // maxDepth.
         FillAttributes copyTypeWiseAttr = l5_2.createDetachedCopy(typeWiseAttr, currentDepth + 1, maxDepth, cache);
         unmanagedObject.setTypeWiseAttr(copyTypeWiseAttr);
         return unmanagedObject;
      } else {
         return null;
      }
   }

   /**
    * Rewrites an existing managed embedded object from an unmanaged one. areaType, and a null
    * link, go through the builder. A non-null child becomes a new embedded row under managedObject
    * that is filled recursively before the builder is applied.
    */
   public static void updateEmbeddedObject(Realm realm, TypeWiseAttr unmanagedObject, TypeWiseAttr managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
      j5_2.a_2 columnInfo = (j5_2.a_2)realm.getSchema().getColumnInfo(TypeWiseAttr.class);
      Table table = realm.getTable(TypeWiseAttr.class);
      OsObjectBuilder builder = new OsObjectBuilder(table, flags);
      builder.addInteger(columnInfo.areaTypeIndex, unmanagedObject.getAreaType());
      FillAttributes typeWiseAttr = unmanagedObject.getTypeWiseAttr();
      if (typeWiseAttr == null) {
         builder.addNull(columnInfo.typeWiseAttrIndex);
      } else {
         FillAttributes cachetypeWiseAttr = (FillAttributes)cache.get(typeWiseAttr);
         // This enforces the same single-parent rule as copyOrUpdate, using the cache shared
         // across the recursion.
         if (cachetypeWiseAttr != null) {
            throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetypeWiseAttr.toString()");
         }

         long rowIndex = ((RealmObjectProxy)managedObject).realmGet$proxyState().getRow$realm().createEmbeddedObject((long)columnInfo.typeWiseAttrIndex, RealmFieldType.OBJECT);
         Table targetTable = realm.getTable(FillAttributes.class);
         UncheckedRow unsedRow = targetTable.getUncheckedRow(rowIndex);
         OsObjectSchemaInfo schemaInfo = l5_2.expectedObjectSchemaInfo;
         BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
         objectContext.set(realm, unsedRow, realm.getSchema().getColumnInfo(FillAttributes.class), false, Collections.emptyList());
         l5_2 unmanagedCopy = new l5_2();
         objectContext.clear();
         cache.put(typeWiseAttr, unmanagedCopy);
         l5_2.updateEmbeddedObject(realm, typeWiseAttr, unmanagedCopy, flags);
      }

      builder.updateExistingEmbeddedObject((RealmObjectProxy)managedObject);
   }

   @Override
   public String toString() {
      // A deleted or closed object is reported as invalid instead of having its row read.
      if (!RealmObject.isValid(this)) {
         return "Invalid object";
      } else {
         StringBuilder stringBuilder = new StringBuilder("KNRealmMapStyleAttrParkingLotAreaTypeAttrPair = proxy[{areaType:");
         stringBuilder.append(this.getAreaType());
         stringBuilder.append("},{typeWiseAttr:");
         // The child is shown only as its class name or null, so printing never walks into the
         // embedded object.
         return StringBuilderUtils.appendAndBuild(stringBuilder, this.getTypeWiseAttr() != null ? "KNRealmMapStyleAttrParkingLotAreaTypeWise" : "null", "}]");
      }
   }

   @Override
   public int hashCode() {
      // Hashes the realm path, table name and object key, the same three values equals compares,
      // so proxies that are equal hash the same.
      String realmName = this.proxyState.getRealm$realm().getPath();
      String tableName = ProxyStateUtils.getTableName(this.proxyState);
      long rowIndex = this.proxyState.getRow$realm().getObjectKey();
      int realmNameHash;
      if (realmName != null) {
         realmNameHash = realmName.hashCode();
      } else {
         realmNameHash = 0;
      }

      // 527 is 17 × 31; with a null path, a null table name and key 5 the result is (527·31 +
      // 0)·31 + 5 = 506452.
      int result = 527 + realmNameHash;
      int tableNameHash = 0;

      if (tableName != null) {
         tableNameHash = tableName.hashCode();
      }

      // XOR-ing the key with its upper 32 bits folds the 64-bit key into an int the way
      // Long.hashCode does.
      return (result * 31 + tableNameHash) * 31 + (int)(rowIndex ^ rowIndex >>> 32);
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null) {
         // Only another instance of this same proxy class can be equal; an unmanaged TypeWiseAttr
         // never is.
         if (this.getClass() == o.getClass()) {
            j5_2 aParkingLotAreaTypeAttrPair = (j5_2)o;
            BaseRealm realm = this.proxyState.getRealm$realm();
            BaseRealm otherRealm = aParkingLotAreaTypeAttrPair.proxyState.getRealm$realm();
            String path = realm.getPath();
            String otherPath = otherRealm.getPath();
            if (path != null) {
               if (!path.equals(otherPath)) {
                  return false;
               }
            } else if (otherPath != null) {
               return false;
            }

            // A frozen and a live view of the same row compare unequal.
            if (realm.isFrozen() != otherRealm.isFrozen()) {
               return false;
            }

            // Different realm versions compare unequal even when table and key match.
            if (realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
               String tableName = ProxyStateUtils.getTableName(this.proxyState);
               String otherTableName = ProxyStateUtils.getTableName(aParkingLotAreaTypeAttrPair.proxyState);
               if (tableName != null) {
                  if (!tableName.equals(otherTableName)) {
                     return false;
                  }
               } else if (otherTableName != null) {
                  return false;
               }

               if (this.proxyState.getRow$realm().getObjectKey() == aParkingLotAreaTypeAttrPair.proxyState.getRow$realm().getObjectKey()) {
                  return true;
               } else {
                  return false;
               }
            } else {
               return false;
            }

         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Column keys for the two properties, looked up by name in the schema's object info; copies
    * take over both values field by field.
    */
   public static final class a_2 extends io.realm.internal.ColumnInfo {
      public long areaTypeIndex;
      public long typeWiseAttrIndex;

      public a_2(OsSchemaInfo schemaInfo) {
         // Sized for the two columns registered below.
         super(2);
         OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapStyleAttrParkingLotAreaTypeAttrPair");
         this.areaTypeIndex = this.addColumnDetails("areaType", "areaType", objectSchemaInfo);
         this.typeWiseAttrIndex = this.addColumnDetails("typeWiseAttr", "typeWiseAttr", objectSchemaInfo);
      }

      public a_2(io.realm.internal.ColumnInfo src, boolean mutable) {
         super(src, mutable);
         // The keys are filled through copy(src, this), so both constructors and copy stay in
         // step.
         this.copy(src, this);
      }

      public final io.realm.internal.ColumnInfo copy(boolean mutable) {
         return new j5_2.a_2(this, mutable);
      }

      @Override
      public final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
         // Both arguments must be this class; any other ColumnInfo subclass causes a
         // ClassCastException.
         j5_2.a_2 src = (j5_2.a_2)rawSrc;
         j5_2.a_2 dst = (j5_2.a_2)rawDst;
         dst.areaTypeIndex = src.areaTypeIndex;
         dst.typeWiseAttrIndex = src.typeWiseAttrIndex;
      }
   }
}
