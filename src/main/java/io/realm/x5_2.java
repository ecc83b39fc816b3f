/*
 * Maps the embedded Realm class KNRealmMapStyleAttrText onto the IconAttributes model, which has
 * ten columns for font size, bold and shadow flags, colors, type, icon file name and icon anchors.
 * Instances are managed proxies. newProxyInstance fills the thread-local object context, the
 * constructor runs, and realm$injectObjectContext copies the realm, row and column keys from that
 * context into proxyState and columnInfo, which every getter and setter then reads. Static helpers
 * write plain objects into new embedded rows, build objects from a JSONObject or a JsonReader
 * stream, overwrite an existing embedded row and make detached copies. The nested a_2 holds the
 * column keys resolved by property name from the live schema.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import app.model3.IconAttributes;

import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import support.EmbeddedObjectChecks;
import support.IconAttributesProxyInterface;
import support.JsonReaderErrors;
import support.ProxyStates;

@SuppressWarnings("all")
public final class x5_2 extends IconAttributes
    implements RealmObjectProxy {

  public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // The internal class name here is the same one a_2 looks up and toString prints. The trailing
    // numbers reserve room for ten persisted and no computed properties, matching the ten calls
    // below.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapStyleAttrText", true, 10, 0);
    // For each property the last flag marks the column as required. Only iconFileName passes
    // false, which is why its setter, both insert paths and both JSON readers accept null while
    // every other field either rejects null or has a primitive type.
    builder.addPersistedProperty("", "fontSize", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "useBold", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("", "useShadow", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("", "fontColor", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "bgColor", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "shadowColor", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "type", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "iconFileName", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "iconAnchorX", RealmFieldType.FLOAT, false, false, true);
    builder.addPersistedProperty("", "iconAnchorY", RealmFieldType.FLOAT, false, false, true);
    return builder.build();
  }

  /**
   * Column keys for the ten fields. They are assigned in realm$injectObjectContext and read by
   * every accessor, so no accessor can work before injection has run.
   */
  public x5_2.a_2 columnInfo;

  /**
   * Holds the realm, row, default-value flag and excluded fields of this proxy. Being non-null is
   * what tells realm$injectObjectContext that injection already happened.
   */
  public ProxyState<IconAttributes> proxyState;

  public x5_2() {
    // Ends the construction phase. From here on, setters check validity and write straight to the
    // row instead of taking the default-value branch.
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // A proxy is injected only once, so a second call keeps the first realm and row.
    if (this.proxyState != null) {
      return;
    }
    // Reads the thread-local context that newProxyInstance fills just before constructing the
    // proxy. The cast assumes the context carries this class's a_2 column info.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (x5_2.a_2) context.getColumnInfo();
    this.proxyState = new ProxyState<IconAttributes>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    // newProxyInstance passes false here, so setter calls made during construction of its proxies
    // are dropped rather than written as defaults.
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  @SuppressWarnings("cast")
  public int getFontSize() {
    // Each getter first checks that the realm is still valid, then reads through the row. Here the
    // stored long is narrowed to int, so only values within int range round-trip.
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.fontSizeIndex);
  }

  @Override
  public void setFontSize(int value) {
    // During construction a setter writes only when default values are accepted, and then goes
    // through the table with the default flag set. After construction it checks validity and
    // writes to the row. Every setter below follows these same two branches.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.fontSizeIndex, row.getObjectKey(), (long) value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.fontSizeIndex, (long) value);
  }

  @Override
  public boolean getUseBold() {
    proxyState.getRealm$realm().checkIfValid();
    // The boolean column is read directly, after the same validity check as the other getters.
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.useBoldIndex);
  }

  @Override
  public void setUseBold(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.useBoldIndex, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.useBoldIndex, value);
  }

  @Override
  public boolean getUseShadow() {
    proxyState.getRealm$realm().checkIfValid();
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.useShadowIndex);
  }

  @Override
  public void setUseShadow(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.useShadowIndex, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.useShadowIndex, value);
  }

  @Override
  @SuppressWarnings("cast")
  public int getFontColor() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.fontColorIndex);
  }

  @Override
  public void setFontColor(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.fontColorIndex, row.getObjectKey(), (long) value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.fontColorIndex, (long) value);
  }

  @Override
  @SuppressWarnings("cast")
  public int getBgColor() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.bgColorIndex);
  }

  @Override
  public void setBgColor(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.bgColorIndex, row.getObjectKey(), (long) value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.bgColorIndex, (long) value);
  }

  @Override
  @SuppressWarnings("cast")
  public int getShadowColor() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.shadowColorIndex);
  }

  @Override
  public void setShadowColor(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.shadowColorIndex, row.getObjectKey(), (long) value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.shadowColorIndex, (long) value);
  }

  @Override
  @SuppressWarnings("cast")
  public short getType() {
    proxyState.getRealm$realm().checkIfValid();
    // The column stores a long that is narrowed to short. A stored 70000 would read back as 4464,
    // since 70000 minus 65536 is 4464.
    return (short) proxyState.getRow$realm().getLong(columnInfo.typeIndex);
  }

  @Override
  public void setType(short value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.typeIndex, row.getObjectKey(), (long) value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.typeIndex, (long) value);
  }

  @Override
  @SuppressWarnings("cast")
  public String getIconFileName() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.iconFileNameIndex);
  }

  @Override
  public void setIconFileName(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      // The column is nullable, so null becomes an explicit null write instead of a setString
      // call.
      if (value == null) {
        row.getTable().setNull(columnInfo.iconFileNameIndex, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.iconFileNameIndex, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.iconFileNameIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.iconFileNameIndex, value);
  }

  @Override
  public float getIconAnchorX() {
    proxyState.getRealm$realm().checkIfValid();
    return (float) proxyState.getRow$realm().getFloat(columnInfo.iconAnchorXIndex);
  }

  @Override
  public void setIconAnchorX(float value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setFloat(columnInfo.iconAnchorXIndex, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setFloat(columnInfo.iconAnchorXIndex, value);
  }

  @Override
  public float getIconAnchorY() {
    proxyState.getRealm$realm().checkIfValid();
    return (float) proxyState.getRow$realm().getFloat(columnInfo.iconAnchorYIndex);
  }

  @Override
  public void setIconAnchorY(float value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setFloat(columnInfo.iconAnchorYIndex, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setFloat(columnInfo.iconAnchorYIndex, value);
  }

  // Writes every field of the object into a new embedded row; a null file name is stored as null.
  public static void insertOrUpdate(Realm realm, Table parentObjectTable, long parentColumnKey, long parentObjectKey,
      IconAttributes object, Map cache) {
    // The check applies only to a proxy that is not frozen and already belongs to a realm with the
    // same path as the target. EmbeddedObjectChecks.onAlreadyManaged then handles it and no new
    // row is made. A frozen proxy skips the check and is copied like a plain object.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null
          && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        EmbeddedObjectChecks.onAlreadyManaged(proxy);
        return;
      }
    }
    // The native table pointer and column keys come from the target realm's schema, not from any
    // proxy, so the source object may be unmanaged.
    long tableNativePtr = realm.getTable(IconAttributes.class).getNativePtr();
    x5_2.a_2 columnInfo = (x5_2.a_2) realm.getSchema().getColumnInfo(IconAttributes.class);
    // The new embedded row is created under the parent's object key in the given parent column.
    // Its key is the target of every native write below.
    long objKey = OsObject.createEmbeddedObject(parentObjectTable, parentObjectKey, parentColumnKey);
    // The source object is cached against its new row key before any field is written.
    cache.put(object, objKey);
    // Each native write passes false for the default flag, unlike the setters during construction,
    // which pass true.
    Table.nativeSetLong(tableNativePtr, columnInfo.fontSizeIndex, objKey, object.getFontSize(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.useBoldIndex, objKey, object.getUseBold(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.useShadowIndex, objKey, object.getUseShadow(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.fontColorIndex, objKey, object.getFontColor(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.bgColorIndex, objKey, object.getBgColor(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.shadowColorIndex, objKey, object.getShadowColor(), false);
    // getType returns a short, which is widened to long for the native call.
    Table.nativeSetLong(tableNativePtr, columnInfo.typeIndex, objKey, object.getType(), false);
    String iconFileName = object.getIconFileName();
    if (iconFileName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.iconFileNameIndex, objKey, iconFileName, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.iconFileNameIndex, objKey, false);
    }
    Table.nativeSetFloat(tableNativePtr, columnInfo.iconAnchorXIndex, objKey, object.getIconAnchorX(), false);
    Table.nativeSetFloat(tableNativePtr, columnInfo.iconAnchorYIndex, objKey, object.getIconAnchorY(), false);
  }

  public static void createOrUpdateEmbeddedUsingJsonObject(Realm realm, RealmModel parent, String parentProperty,
      JSONObject json) throws JSONException {
    Collections.emptyList();
    // The embedded object is created under parent's parentProperty before any key is read. An
    // exception raised for a later key therefore comes after the object and all earlier fields
    // have been written.
    IconAttributesProxyInterface objProxy = (IconAttributes) realm.createEmbeddedObject(IconAttributes.class, parent,
        parentProperty);
    // Each field is set only if its key is present, and an absent key leaves the new object's
    // value untouched. A present JSON null on a required field throws. For example, {"fontSize":
    // null} throws, and {} sets nothing.
    if (json.has("fontSize")) {
      if (json.isNull("fontSize")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'fontSize' to null.");
      }
      objProxy.setFontSize(json.getInt("fontSize"));
    }
    if (json.has("useBold")) {
      if (json.isNull("useBold")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'useBold' to null.");
      }
      objProxy.setUseBold(json.getBoolean("useBold"));
    }
    if (json.has("useShadow")) {
      if (json.isNull("useShadow")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'useShadow' to null.");
      }
      objProxy.setUseShadow(json.getBoolean("useShadow"));
    }
    if (json.has("fontColor")) {
      if (json.isNull("fontColor")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'fontColor' to null.");
      }
      objProxy.setFontColor(json.getInt("fontColor"));
    }
    if (json.has("bgColor")) {
      if (json.isNull("bgColor")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'bgColor' to null.");
      }
      objProxy.setBgColor(json.getInt("bgColor"));
    }
    if (json.has("shadowColor")) {
      if (json.isNull("shadowColor")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'shadowColor' to null.");
      }
      objProxy.setShadowColor(json.getInt("shadowColor"));
    }
    if (json.has("type")) {
      if (json.isNull("type")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
      }
      // json.getInt is followed by a narrowing cast, so values outside the short range wrap
      // instead of failing.
      objProxy.setType((short) json.getInt("type"));
    }
    // iconFileName is the one nullable field, so a JSON null clears it instead of throwing.
    if (json.has("iconFileName")) {
      if (json.isNull("iconFileName")) {
        objProxy.setIconFileName(null);
      } else {
        objProxy.setIconFileName(json.getString("iconFileName"));
      }
    }
    if (json.has("iconAnchorX")) {
      if (json.isNull("iconAnchorX")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'iconAnchorX' to null.");
      }
      // The value is read as a double and narrowed to float, so 0.1 is stored as the nearest float
      // rather than exactly.
      objProxy.setIconAnchorX((float) json.getDouble("iconAnchorX"));
    }
    if (json.has("iconAnchorY")) {
      if (json.isNull("iconAnchorY")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'iconAnchorY' to null.");
      }
      objProxy.setIconAnchorY((float) json.getDouble("iconAnchorY"));
    }
  }

  /**
   * Reads one JSON object from the stream. The TargetApi(11) annotation marks that
   * android.util.JsonReader needs API level 11.
   */
  @TargetApi(11)
  public static IconAttributes createUsingJsonStream(JsonReader reader) throws IOException {
    // The stream fills a plain, unmanaged object by assigning its fields, so no realm is touched
    // and the proxy setters' default-value rules do not apply.
    IconAttributes unmanagedObject = new IconAttributes();
    reader.beginObject();
    // Keys may come in any order. A repeated key overwrites the earlier value, since each match
    // just assigns and continues.
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("fontSize")) {
        if (reader.peek() == JsonToken.NULL) {
          throw JsonReaderErrors.nullValue(reader, "Trying to set non-nullable field 'fontSize' to null.");
        }
        unmanagedObject.fontSize = reader.nextInt();
        continue;
      }
      if (name.equals("useBold")) {
        if (reader.peek() == JsonToken.NULL) {
          throw JsonReaderErrors.nullValue(reader, "Trying to set non-nullable field 'useBold' to null.");
        }
        unmanagedObject.useBold = reader.nextBoolean();
        continue;
      }
      if (name.equals("useShadow")) {
        if (reader.peek() == JsonToken.NULL) {
          throw JsonReaderErrors.nullValue(reader, "Trying to set non-nullable field 'useShadow' to null.");
        }
        unmanagedObject.useShadow = reader.nextBoolean();
        continue;
      }
      if (name.equals("fontColor")) {
        if (reader.peek() == JsonToken.NULL) {
          throw JsonReaderErrors.nullValue(reader, "Trying to set non-nullable field 'fontColor' to null.");
        }
        unmanagedObject.fontColor = reader.nextInt();
        continue;
      }
      if (name.equals("bgColor")) {
        if (reader.peek() == JsonToken.NULL) {
          throw JsonReaderErrors.nullValue(reader, "Trying to set non-nullable field 'bgColor' to null.");
        }
        unmanagedObject.bgColor = reader.nextInt();
        continue;
      }
      if (name.equals("shadowColor")) {
        if (reader.peek() == JsonToken.NULL) {
          throw JsonReaderErrors.nullValue(reader, "Trying to set non-nullable field 'shadowColor' to null.");
        }
        unmanagedObject.shadowColor = reader.nextInt();
        continue;
      }
      if (name.equals("type")) {
        if (reader.peek() == JsonToken.NULL) {
          throw JsonReaderErrors.nullValue(reader, "Trying to set non-nullable field 'type' to null.");
        }
        unmanagedObject.type = (short) reader.nextInt();
        continue;
      }
      if (name.equals("iconFileName")) {
        // A non-null value is read as a string. A JSON null must still be consumed with skipValue
        // so that the reader moves on to the next name.
        if (reader.peek() != JsonToken.NULL) {
          unmanagedObject.iconFileName = reader.nextString();
          continue;
        }
        reader.skipValue();
        unmanagedObject.iconFileName = null;
        continue;
      }
      if (name.equals("iconAnchorX")) {
        if (reader.peek() == JsonToken.NULL) {
          throw JsonReaderErrors.nullValue(reader, "Trying to set non-nullable field 'iconAnchorX' to null.");
        }
        unmanagedObject.iconAnchorX = (float) reader.nextDouble();
        continue;
      }
      if (name.equals("iconAnchorY")) {
        if (reader.peek() == JsonToken.NULL) {
          throw JsonReaderErrors.nullValue(reader, "Trying to set non-nullable field 'iconAnchorY' to null.");
        }
        unmanagedObject.iconAnchorY = (float) reader.nextDouble();
        continue;
      }
      // An unknown name has its whole value skipped, nested objects included, so extra JSON keys
      // are ignored.
      reader.skipValue();
    }
    // endObject needs the reader at the closing brace, which holds once hasNext has returned
    // false.
    reader.endObject();
    return unmanagedObject;
  }

  public static x5_2 newProxyInstance(BaseRealm realm, UncheckedRow row) {
    // The thread-local context must hold this row before the constructor runs, because injection
    // reads it from there. The false excludes default values, so setter calls during construction
    // are ignored, and the empty list excludes no fields.
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(IconAttributes.class), false,
        Collections.emptyList());
    x5_2 obj = new x5_2();
    // Clearing the context afterwards keeps a later construction on this thread from picking up
    // this row.
    objectContext.clear();
    return obj;
  }

  // Like insertOrUpdate, but a null file name is left unset.
  public static void insert(Realm realm, Table parentObjectTable, long parentColumnKey, long parentObjectKey,
      IconAttributes object, Map cache) {
    // Unlike insertOrUpdate, there is no check for an object already managed by this realm, so
    // every call creates a fresh embedded row under the parent.
    long tableNativePtr = realm.getTable(IconAttributes.class).getNativePtr();
    x5_2.a_2 columnInfo = (x5_2.a_2) realm.getSchema().getColumnInfo(IconAttributes.class);
    long objKey = OsObject.createEmbeddedObject(parentObjectTable, parentObjectKey, parentColumnKey);
    cache.put(object, objKey);
    Table.nativeSetLong(tableNativePtr, columnInfo.fontSizeIndex, objKey, object.getFontSize(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.useBoldIndex, objKey, object.getUseBold(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.useShadowIndex, objKey, object.getUseShadow(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.fontColorIndex, objKey, object.getFontColor(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.bgColorIndex, objKey, object.getBgColor(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.shadowColorIndex, objKey, object.getShadowColor(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.typeIndex, objKey, object.getType(), false);
    String iconFileName = object.getIconFileName();
    // A null name gets no explicit null write and stays as the new row holds it.
    if (iconFileName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.iconFileNameIndex, objKey, iconFileName, false);
    }
    Table.nativeSetFloat(tableNativePtr, columnInfo.iconAnchorXIndex, objKey, object.getIconAnchorX(), false);
    Table.nativeSetFloat(tableNativePtr, columnInfo.iconAnchorYIndex, objKey, object.getIconAnchorY(), false);
  }

  public static IconAttributes createDetachedCopy(IconAttributes realmObject, int currentDepth, int maxDepth,
      Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // Returns null when the depth limit is passed or the object is null, which cuts off deep
    // object graphs.
    if (currentDepth <= maxDepth && realmObject != null) {
      // The cache maps each managed object to its copy and to the shallowest depth at which it was
      // copied.
      RealmObjectProxy.CacheData cachedObject = cache.get(realmObject);
      IconAttributes unmanagedObject;
      if (cachedObject == null) {
        unmanagedObject = new IconAttributes();
        cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
      } else {
        // A copy made at the same or a shallower depth is reused as is, while a deeper earlier
        // copy is refilled and its depth lowered. For example, an object first seen at depth 3 and
        // then at depth 1 keeps the same instance, which is refilled with minDepth set to 1. A
        // later visit at depth 2 returns that copy unchanged.
        if (currentDepth >= cachedObject.minDepth) {
          return (IconAttributes) cachedObject.object;
        }
        unmanagedObject = (IconAttributes) cachedObject.object;
        cachedObject.minDepth = currentDepth;
      }
      // This cast requires realmObject to be a managed proxy.
      Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
      unmanagedObject.setFontSize(realmObject.getFontSize());
      unmanagedObject.setUseBold(realmObject.getUseBold());
      unmanagedObject.setUseShadow(realmObject.getUseShadow());
      unmanagedObject.setFontColor(realmObject.getFontColor());
      unmanagedObject.setBgColor(realmObject.getBgColor());
      unmanagedObject.setShadowColor(realmObject.getShadowColor());
      unmanagedObject.setType(realmObject.getType());
      unmanagedObject.setIconFileName(realmObject.getIconFileName());
      unmanagedObject.setIconAnchorX(realmObject.getIconAnchorX());
      unmanagedObject.setIconAnchorY(realmObject.getIconAnchorY());
      return unmanagedObject;
    }
    return null;
  }

  public static void updateEmbeddedObject(Realm realm, IconAttributes realmObject, IconAttributes managedObject,
      Set flags) {
    // The column keys and table come from the realm's schema, and the flags passed in go straight
    // to the builder.
    x5_2.a_2 columnInfo = (x5_2.a_2) realm.getSchema().getColumnInfo(IconAttributes.class);
    Table table = realm.getTable(IconAttributes.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    // All ten fields are added from realmObject, so the update covers the whole row rather than
    // only changed fields. The short type goes through addInteger as a Short.
    builder.addInteger(columnInfo.fontSizeIndex, Integer.valueOf(realmObject.getFontSize()));
    builder.addBoolean(columnInfo.useBoldIndex, realmObject.getUseBold());
    builder.addBoolean(columnInfo.useShadowIndex, realmObject.getUseShadow());
    builder.addInteger(columnInfo.fontColorIndex, Integer.valueOf(realmObject.getFontColor()));
    builder.addInteger(columnInfo.bgColorIndex, Integer.valueOf(realmObject.getBgColor()));
    builder.addInteger(columnInfo.shadowColorIndex, Integer.valueOf(realmObject.getShadowColor()));
    builder.addInteger(columnInfo.typeIndex, Short.valueOf(realmObject.getType()));
    builder.addString(columnInfo.iconFileNameIndex, realmObject.getIconFileName());
    builder.addFloat(columnInfo.iconAnchorXIndex, realmObject.getIconAnchorX());
    builder.addFloat(columnInfo.iconAnchorYIndex, realmObject.getIconAnchorY());
    // Applies the collected values to the row behind managedObject, which must be a managed proxy
    // for the cast to succeed.
    builder.updateExistingEmbeddedObject((RealmObjectProxy) managedObject);
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // An invalid object yields a fixed marker without reading its row, since the getters would
    // fail their validity check.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // The output looks like KNRealmMapStyleAttrText =
    // proxy[{fontSize:12},{useBold:true},...,{iconAnchorY:0.5}], with a null file name printed as
    // null.
    StringBuilder stringBuilder = new StringBuilder("KNRealmMapStyleAttrText = proxy[");
    {
      stringBuilder.append("{fontSize:");
      stringBuilder.append(getFontSize());
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{useBold:");
      stringBuilder.append(getUseBold());
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{useShadow:");
      stringBuilder.append(getUseShadow());
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{fontColor:");
      stringBuilder.append(getFontColor());
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{bgColor:");
      stringBuilder.append(getBgColor());
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{shadowColor:");
      stringBuilder.append(getShadowColor());
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{type:");
      stringBuilder.append(getType());
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{iconFileName:");
      stringBuilder.append(getIconFileName() != null ? getIconFileName() : "null");
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{iconAnchorX:");
      stringBuilder.append(getIconAnchorX());
      stringBuilder.append("}");
      stringBuilder.append(",");
      stringBuilder.append("{iconAnchorY:");
      stringBuilder.append(getIconAnchorY());
      stringBuilder.append("}");
    }
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  @Override
  public int hashCode() {
    // The hash combines realm path, table name and object key, all of which equals also compares,
    // so equal proxies hash alike. Frozen state and version are left out, which only lets some
    // unequal proxies share a hash.
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = ProxyStates.tableName(proxyState);
    long rowIndex = proxyState.getRow$realm().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // The 64-bit key is folded by XORing its high half into its low half. Key 5 gives 5, and key
    // 4294967296 gives 1.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  @SuppressWarnings("cast")
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // The classes must match exactly, so a plain IconAttributes never equals a proxy.
    if (x5_2.this.getClass() != obj.getClass()) {
      return false;
    }
    x5_2 other = (x5_2)obj;

    BaseRealm realm = proxyState.getRealm$realm();
    BaseRealm otherRealm = other.proxyState.getRealm$realm();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    // Two proxies of the same row are unequal if only one is frozen or if their realms sit at
    // different versions.
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = ProxyStates.tableName(proxyState);
    String otherTableName = ProxyStates.tableName(other.proxyState);
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Last, the rows are compared by object key within the same table.
    if (proxyState.getRow$realm().getObjectKey() != other.proxyState.getRow$realm().getObjectKey()) {
      return false;
    }

    return true;
  }

  /**
   * Column keys for the ten properties, resolved by name from the schema of
   * KNRealmMapStyleAttrText. The copy methods keep a second instance in step with this one.
   */
  public static final class a_2 extends io.realm.internal.ColumnInfo {

    public long fontSizeIndex;
    public long useBoldIndex;
    public long useShadowIndex;
    public long fontColorIndex;
    public long bgColorIndex;
    public long shadowColorIndex;
    public long typeIndex;
    public long iconFileNameIndex;
    public long iconAnchorXIndex;
    public long iconAnchorYIndex;

    public a_2(OsSchemaInfo schemaInfo) {
      // Capacity for ten columns, one per persisted property.
      super(10);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapStyleAttrText");
      this.fontSizeIndex = addColumnDetails("fontSize", "fontSize", objectSchemaInfo);
      this.useBoldIndex = addColumnDetails("useBold", "useBold", objectSchemaInfo);
      this.useShadowIndex = addColumnDetails("useShadow", "useShadow", objectSchemaInfo);
      this.fontColorIndex = addColumnDetails("fontColor", "fontColor", objectSchemaInfo);
      this.bgColorIndex = addColumnDetails("bgColor", "bgColor", objectSchemaInfo);
      this.shadowColorIndex = addColumnDetails("shadowColor", "shadowColor", objectSchemaInfo);
      this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
      this.iconFileNameIndex = addColumnDetails("iconFileName", "iconFileName", objectSchemaInfo);
      this.iconAnchorXIndex = addColumnDetails("iconAnchorX", "iconAnchorX", objectSchemaInfo);
      this.iconAnchorYIndex = addColumnDetails("iconAnchorY", "iconAnchorY", objectSchemaInfo);
    }

    /**
     * The base class copies its own state first, then copy transfers the ten keys.
     */
    public a_2(io.realm.internal.ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    public final io.realm.internal.ColumnInfo copy(boolean mutable) {
      return new x5_2.a_2(this, mutable);
    }

    /**
     * Copies each key field. A new property needs an entry here as well as a field and a lookup in
     * the constructor, or copies would keep the zero default for its key.
     */
    @Override
    public final void copy(io.realm.internal.ColumnInfo rawSrc,
        io.realm.internal.ColumnInfo rawDst) {
      final x5_2.a_2 src = (x5_2.a_2) rawSrc;
      final x5_2.a_2 dst = (x5_2.a_2) rawDst;
      dst.fontSizeIndex = src.fontSizeIndex;
      dst.useBoldIndex = src.useBoldIndex;
      dst.useShadowIndex = src.useShadowIndex;
      dst.fontColorIndex = src.fontColorIndex;
      dst.bgColorIndex = src.bgColorIndex;
      dst.shadowColorIndex = src.shadowColorIndex;
      dst.typeIndex = src.typeIndex;
      dst.iconFileNameIndex = src.iconFileNameIndex;
      dst.iconAnchorXIndex = src.iconAnchorXIndex;
      dst.iconAnchorYIndex = src.iconAnchorYIndex;
    }
  }
}
