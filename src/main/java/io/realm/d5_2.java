/*
 * Binds a StyleRule to one row of the "KNRealmMapIdStylePair" table, which holds an integer
 * layerId and a link to a "KNRealmMapStyle" object that is stored embedded under the rule, so that
 * reads and writes on the object go to that row through the column keys kept in a_2. A proxy takes
 * its realm, row and column keys from the thread-local BaseRealm.objectContext, and every proxy
 * built here is constructed between a set and a clear of that context. The static methods move
 * data in and out of storage: streaming or JSONObject parsing, copying an unmanaged graph in with
 * copyOrUpdate or updateEmbeddedObject, bulk native writes with insert and insertEmbeddedFields,
 * and copyDetached for the way back out. The maps passed through these calls record each source
 * object already written, and that record is how a style or attribute object reached from two
 * parents is found and rejected.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import app.model3.MapStyleRealmModels.AttrsList;
import app.model3.MapStyleRealmModels.BorderAttributes;
import app.model3.MapStyleRealmModels.IconAttributes;
import app.model3.MapStyleRealmModels.IconFile;
import app.model3.MapStyleRealmModels.LineAttributes;
import app.model3.MapStyleRealmModels.PolygonAttributes;
import app.model3.MapStyleRealmModels.Style;
import app.model3.MapStyleRealmModels.StyleRule;
import app.model3.MapStyleRealmModels.TypeWiseAttrsList;

import io.realm.internal.ColumnInfo;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import support.EmbeddedObjectMessages;
import support.JsonErrors;
import support.ObjectCacheUtils;
import support.ProxyCopyUtils;
import support.ProxyIdentity;

/**
 * Each instance stands for one stored row: the accessors below override those of StyleRule and go
 * to the row held in proxyState rather than to fields on the object.
 */
@SuppressWarnings("all")
public final class d5_2 extends StyleRule implements RealmObjectProxy {

    /**
     * Column keys for layerId and style in this table. They are assigned in
     * realm$injectObjectContext from the context's column info, and every getter and setter passes
     * them to the row to pick the column.
     */
    public a_2 columnInfo;
    /**
     * Null until realm$injectObjectContext runs. After that it carries the realm, the row, the
     * acceptDefaultValue flag and the excluded field names, and its under-construction flag
     * decides which branch each setter takes.
     */
    public ProxyState<StyleRule> proxyState;

    /**
     * The body dereferences proxyState, so the context must already have been injected by the time
     * it runs; newProxyInstance sets BaseRealm.objectContext just before its new call and clears
     * it right after. Marking construction finished moves the setters from the default-value
     * branch to the normal write branch.
     */
    public d5_2() {
        proxyState.setConstructionFinished();
    }

    /**
     * A non-null proxyState means the context was already taken, and the early return keeps a
     * second call from replacing the row. All values come from the thread-local context, so this
     * has to run between a caller's set and clear of it, as in newProxyInstance.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (a_2) context.getColumnInfo();
        proxyState = new ProxyState<StyleRule>(this);
        proxyState.setRealm$realm(context.a());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * The realm's f() is called before each read here and before each write made outside
     * construction. The column is read as a long and narrowed to int by the cast, so a stored 42
     * comes back as 42.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$layerId() {
        proxyState.getRealm$realm().f();
        return (int) proxyState.getRow$realm().getLong(columnInfo.layerIdColumn);
    }

    /**
     * While under construction the write is dropped unless the context accepted default values,
     * and otherwise goes through the table with the last argument true. newProxyInstance passes
     * false for that flag, so a layerId set during construction of a proxy made there is ignored.
     * After construction the value is written straight to the row.
     */
    @Override
    public void realmSet$layerId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.layerIdColumn, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().f();
        proxyState.getRow$realm().setLong(columnInfo.layerIdColumn, value);
    }

    /**
     * A null link gives null. Otherwise the link's object key is handed, with Style.class, false
     * and an empty exclude list, to the realm's k method and its result is returned; each call
     * does that lookup again rather than keeping a reference.
     */
    @Override
    @SuppressWarnings("cast")
    public Style realmGet$style() {
        proxyState.getRealm$realm().f();
        if (proxyState.getRow$realm().isNullLink(columnInfo.styleColumn)) {
            return null;
        }
        return proxyState.getRealm$realm().k(Style.class, proxyState.getRow$realm().getLink(columnInfo.styleColumn), false, Collections.<String>emptyList());
    }

    /**
     * Two branches, chosen by whether construction is finished. During construction the write is
     * skipped when defaults are refused or "style" is among the excluded fields. After
     * construction a null clears the link, and any non-null value, managed or not, leads to a new
     * embedded Style under the "style" property whose contents are copied from the value; the
     * value's own row is never linked directly on this branch.
     */
    @Override
    public void realmSet$style(Style value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("style")) {
                return;
            }
            // An unmanaged Style has no row to link to, so a managed Style is created under this
            // object and filled from it, and value is replaced by that copy. The fresh HashMap and
            // empty flag set mean this copy shares no duplicate tracking with any outer copy.
            if (value != null && !RealmObject.isManaged(value)) {
                @SuppressWarnings("unchecked") Style original = (Style) value;
                Style managedCopy = realm.createEmbeddedObject(Style.class, this, "style");
                z5_2.updateEmbedded(realm, original, managedCopy, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
                value = managedCopy;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.styleColumn);
            } else {
                // Only managed values reach this point, since an unmanaged one was replaced above.
                // checkValidObject runs before the link is set, and the true passed to setLink
                // matches the true used by the under-construction layerId write.
                this.proxyState.checkValidObject(value);
                Table table = row.getTable();
                RealmObjectProxy targetObject = (RealmObjectProxy) value;
                table.setLink(columnInfo.styleColumn, row.getObjectKey(), ProxyCopyUtils.objectKey(targetObject), true);
            }
            return;
        }

        realm.f();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.styleColumn);
        } else {
            // Validation runs for managed values only; an unmanaged value has no row to check.
            // Either way the contents are copied into the new Style that createEmbeddedObject
            // makes under this parent's "style" property, so after the call the link points at
            // that new row and not at the value.
            if (RealmObject.isManaged(value)) {
                proxyState.checkValidObject(value);
            }
            Style original = (Style) value;
            Style managedCopy = realm.createEmbeddedObject(Style.class, this, "style");
            z5_2.updateEmbedded(realm, original, managedCopy, new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
        }
    }

    /**
     * Gives code that works through the RealmObjectProxy interface access to the state, as the
     * realm checks in copyOrUpdate and insert do on their arguments.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * An object that RealmObject.isValid rejects prints "Invalid object". Otherwise a rule with
     * layerId 7 and a style prints "KNRealmMapIdStylePair =
     * proxy[{layerId:7},{style:KNRealmMapStyle}]": the style shows only as its table name or
     * "null", so printing never walks into the embedded object.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KNRealmMapIdStylePair = proxy[");
        stringBuilder.append("{layerId:");
        stringBuilder.append(realmGet$layerId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{style:");
        stringBuilder.append(realmGet$style() != null ? "KNRealmMapStyle" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Built from the realm path, the table name and the object key, three of the things equals
     * compares, so equal proxies hash alike; frozen state and version are left out. With a null
     * path, a null table name and key 5 the result is ((17*31+0)*31+0)*31+5 = 506452. The key's
     * high and low halves are XORed so the 64-bit key folds into the int.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = ProxyIdentity.tableName(proxyState);
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only when both are exactly this class, their realms have the same path, the same
     * frozen state and the same shared-realm version, and they refer to the same table and object
     * key. A null path matches only a null path, and the same row read at two different versions
     * compares unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (d5_2.class != o.getClass()) return false;

        d5_2 aStyleRule = (d5_2)o;

        BaseRealm otherRealm = aStyleRule.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String otherPath = otherRealm.getPath();
        String thisPath = thisRealm.getPath();
        if (otherPath == null ? thisPath != null : !otherPath.equals(thisPath)) return false;
        if (otherRealm.isFrozen() != thisRealm.isFrozen()) return false;
        if (!otherRealm.sharedRealm.getVersionID().equals(thisRealm.sharedRealm.getVersionID())) return false;

        String tableName = ProxyIdentity.tableName(proxyState);
        String otherTableName = ProxyIdentity.tableName(aStyleRule.proxyState);
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        return proxyState.getRow$realm().getObjectKey() == aStyleRule.proxyState.getRow$realm().getObjectKey();
    }

    /**
     * Builds an unmanaged StyleRule from one JSON object, token by token, without touching any
     * realm. layerId and the style's five integer fields reject a JSON null with an error from
     * JsonErrors.create, object fields accept null, absent keys keep whatever new StyleRule() and
     * new Style() set, and unknown keys are skipped. Twelve attribute fields are parsed by other
     * classes' createFromJsonReader; the two IconFile points are read inline.
     */
    @TargetApi(11)
    public static StyleRule createFromJsonReader(JsonReader reader) throws IOException {
        StyleRule object = new StyleRule();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("layerId")) {
                // The peek comes before nextInt so that a JSON null produces an error naming the
                // field, rather than the reader's own complaint about the token type.
                if (reader.peek() == JsonToken.NULL) {
                    throw JsonErrors.create(reader, "Trying to set non-nullable field 'layerId' to null.");
                }
                object.layerId = reader.nextInt();
            } else if (name.equals("style")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token; without it the following nextName call
                    // would find a value where a name is expected.
                    reader.skipValue();
                    object.style = null;
                } else {
                    OsObjectSchemaInfo styleSchemaInfo = z5_2.expectedObjectSchemaInfo;
                    Style style = new Style();
                    // The style is read inline, from its beginObject to the matching endObject,
                    // into a plain Style that is put on the rule only after its closing brace.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String styleName = reader.nextName();
                        if (styleName.equals("drawingOrder")) {
                            if (reader.peek() == JsonToken.NULL) {
                                throw JsonErrors.create(reader, "Trying to set non-nullable field 'drawingOrder' to null.");
                            }
                            style.drawingOrder = reader.nextInt();
                        } else if (styleName.equals("attrDayPoint")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrDayPoint = null;
                            } else {
                                OsObjectSchemaInfo attrDayPointSchemaInfo = r5_2.expectedObjectSchemaInfo;
                                IconFile attrDayPoint = new IconFile();
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    // The JSON key is "iconFileName" while the value lands in
                                    // fileName. Every other key in the point object is skipped, so
                                    // a point holding only unknown keys yields an IconFile whose
                                    // fileName was never assigned.
                                    if (reader.nextName().equals("iconFileName")) {
                                        if (reader.peek() != JsonToken.NULL) {
                                            attrDayPoint.fileName = reader.nextString();
                                        } else {
                                            reader.skipValue();
                                            attrDayPoint.fileName = null;
                                        }
                                    } else {
                                        reader.skipValue();
                                    }
                                }
                                reader.endObject();
                                style.attrDayPoint = attrDayPoint;
                            }
                        } else if (styleName.equals("attrDayPolyline")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrDayPolyline = null;
                            } else {
                                // A non-null attribute is passed to the matching class's reader
                                // with the reader standing at the object's opening token, and
                                // whatever that reader returns is stored on the style as is.
                                style.attrDayPolyline = v5_2.createFromJsonReader(reader);
                            }
                        } else if (styleName.equals("attrDayPolygon")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrDayPolygon = null;
                            } else {
                                style.attrDayPolygon = t5_2.createFromJsonReader(reader);
                            }
                        } else if (styleName.equals("attrDayBuildingPolygon")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrDayBuildingPolygon = null;
                            } else {
                                style.attrDayBuildingPolygon = f5_2.createFromJsonReader(reader);
                            }
                        } else if (styleName.equals("attrDayParkingLotArea")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrDayParkingLotArea = null;
                            } else {
                                style.attrDayParkingLotArea = h5_2.createFromJsonReader(reader);
                            }
                        } else if (styleName.equals("attrDayText")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrDayText = null;
                            } else {
                                style.attrDayText = x5_2.createFromJsonReader(reader);
                            }
                        } else if (styleName.equals("attrDayParkingText")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrDayParkingText = null;
                            } else {
                                style.attrDayParkingText = n5_2.createFromJsonReader(reader);
                            }
                        } else if (styleName.equals("attrNightPoint")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrNightPoint = null;
                            } else {
                                OsObjectSchemaInfo attrNightPointSchemaInfo = r5_2.expectedObjectSchemaInfo;
                                IconFile attrNightPoint = new IconFile();
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    if (reader.nextName().equals("iconFileName")) {
                                        if (reader.peek() != JsonToken.NULL) {
                                            attrNightPoint.fileName = reader.nextString();
                                        } else {
                                            reader.skipValue();
                                            attrNightPoint.fileName = null;
                                        }
                                    } else {
                                        reader.skipValue();
                                    }
                                }
                                reader.endObject();
                                style.attrNightPoint = attrNightPoint;
                            }
                        } else if (styleName.equals("attrNightPolyline")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrNightPolyline = null;
                            } else {
                                style.attrNightPolyline = v5_2.createFromJsonReader(reader);
                            }
                        } else if (styleName.equals("attrNightPolygon")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrNightPolygon = null;
                            } else {
                                style.attrNightPolygon = t5_2.createFromJsonReader(reader);
                            }
                        } else if (styleName.equals("attrNightBuildingPolygon")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrNightBuildingPolygon = null;
                            } else {
                                style.attrNightBuildingPolygon = f5_2.createFromJsonReader(reader);
                            }
                        } else if (styleName.equals("attrNightParkingLotArea")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrNightParkingLotArea = null;
                            } else {
                                style.attrNightParkingLotArea = h5_2.createFromJsonReader(reader);
                            }
                        } else if (styleName.equals("attrNightText")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrNightText = null;
                            } else {
                                style.attrNightText = x5_2.createFromJsonReader(reader);
                            }
                        } else if (styleName.equals("attrNightParkingText")) {
                            if (reader.peek() == JsonToken.NULL) {
                                reader.skipValue();
                                style.attrNightParkingText = null;
                            } else {
                                style.attrNightParkingText = n5_2.createFromJsonReader(reader);
                            }
                        } else if (styleName.equals("styleId")) {
                            // styleId, displayLayerType, startLevel and endLevel follow the same
                            // non-null rule as drawingOrder; a JSON null in any one of them aborts
                            // the whole parse with no StyleRule returned.
                            if (reader.peek() == JsonToken.NULL) {
                                throw JsonErrors.create(reader, "Trying to set non-nullable field 'styleId' to null.");
                            }
                            style.styleId = reader.nextInt();
                        } else if (styleName.equals("displayLayerType")) {
                            if (reader.peek() == JsonToken.NULL) {
                                throw JsonErrors.create(reader, "Trying to set non-nullable field 'displayLayerType' to null.");
                            }
                            style.displayLayerType = reader.nextInt();
                        } else if (styleName.equals("startLevel")) {
                            if (reader.peek() == JsonToken.NULL) {
                                throw JsonErrors.create(reader, "Trying to set non-nullable field 'startLevel' to null.");
                            }
                            style.startLevel = reader.nextInt();
                        } else if (styleName.equals("endLevel")) {
                            if (reader.peek() == JsonToken.NULL) {
                                throw JsonErrors.create(reader, "Trying to set non-nullable field 'endLevel' to null.");
                            }
                            style.endLevel = reader.nextInt();
                        } else {
                            reader.skipValue(); // Ignore unknown fields
                        }
                    }
                    reader.endObject();
                    object.style = style;
                }
            } else {
                reader.skipValue(); // Ignore unknown fields
            }
        }
        // Closes the rule object; any tokens after it are left on the reader for the caller.
        reader.endObject();
        return object;
    }

    /**
     * Returns a managed object for newObject. A non-frozen proxy whose realm has the same path
     * comes back unchanged, and one whose realm has a different c value throws. A source already
     * in the cache returns its earlier copy. Otherwise a new row is built with layerId, wrapped
     * and cached, and its style is then copied into a new embedded Style; the flags go to the
     * OsObjectBuilder and on to z5_2.updateEmbedded.
     */
    public static StyleRule copyOrUpdate(Realm realm, a_2 columnInfo, StyleRule newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        StyleRule realmObject;
        if (newObject instanceof RealmObjectProxy && !RealmObject.isFrozen(newObject)) {
            RealmObjectProxy cachedProxy = (RealmObjectProxy) newObject;
            if (cachedProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedProxy.realmGet$proxyState().getRealm$realm();
                // The c comparison runs before the path comparison, so a mismatched c throws even
                // when both realms have the same path. Frozen sources skip both checks and go on
                // to the cache lookup and copy.
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object already lives where it is being copied to, so it is
                // returned as is and no row is created; a proxy from a different path falls
                // through and is copied like an unmanaged object.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return newObject;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A hit means this source was copied earlier in the same operation; reusing the earlier
        // managed object turns two references to one source into one row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (StyleRule) cachedRealmObject;
        }

        realmObject = (StyleRule) cache.get(newObject);
        if (realmObject != null) {
            return realmObject;
        }

        // Scalar columns are gathered on the builder first and written together when
        // createNewObject runs, so the row is created already holding layerId.
        Table table = realm.F(StyleRule.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.layerIdColumn, newObject.realmGet$layerId());

        // Create the underlying object and cache it before setting any object references
        UncheckedRow row = builder.createNewObject();
        // newProxyInstance finishes construction, so the realmSet$style call below on this object
        // takes the normal write branch, not the default-value one.
        d5_2 realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add the field that references another Realm object
        StyleRule realmSource = newObject;
        realmObject = realmObjectCopy;
        Style styleObj = realmSource.realmGet$style();
        if (styleObj == null) {
            // On a finished proxy a null goes to nullifyLink, leaving the style column empty.
            realmObject.realmSet$style(null);
        } else {
            // A Style already in the cache was copied under another parent earlier in this
            // operation; because an embedded object can have only one parent, the copy stops here
            // with an exception instead of sharing it.
            Style cachestyle = (Style) cache.get(styleObj);
            if (cachestyle != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachestyle.toString()");
            }
            // The new embedded row is created from the parent's own row in the style column, which
            // links it at once; the returned key then locates that row in the Style table.
            long rowIndex = ((RealmObjectProxy) realmObject).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.styleColumn, RealmFieldType.OBJECT);
            Row linkedRow = realm.F(Style.class).getUncheckedRow(rowIndex);
            OsObjectSchemaInfo schemaInfo = z5_2.expectedObjectSchemaInfo;
            final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            // The same set, construct, clear sequence as newProxyInstance, with linkedRow and the
            // Style column info in the context while the z5_2 is built and the context emptied
            // right after.
            context.set(realm, linkedRow, realm.getSchema().d(Style.class), false, Collections.<String>emptyList());
            z5_2 linkedObject = new z5_2();
            context.clear();
            // The source style is cached before its contents are copied, so if another rule copied
            // with this same cache carries the same Style instance, the check above throws for it.
            cache.put((Style) styleObj, linkedObject);
            z5_2.updateEmbedded(realm, (Style) styleObj, linkedObject, cache, flags);
        }
        return realmObject;
    }

    /**
     * Creates a new StyleRule embedded in parent under the "layerIdStylePairs" property and fills
     * it from json. Only keys present are applied: an absent key leaves the column as created, a
     * null layerId or a null integer inside style throws IllegalArgumentException, and a null
     * style clears the link. A given style gets a new embedded Style whose attributes are built by
     * other classes, or inline for the two points.
     */
    public static void createEmbeddedFromJson(Realm realm, RealmObjectProxy parent, JSONObject json, boolean update) throws JSONException {
        ArrayList<String> excludeFields = new ArrayList<String>(1);
        if (json.has("style")) {
            excludeFields.add("style");
        }
        // The returned obj is already embedded under parent, and every setter call below writes to
        // it.
        StyleRule obj = realm.createEmbeddedObject(StyleRule.class, parent, "layerIdStylePairs");
        if (json.has("layerId")) {
            if (json.isNull("layerId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'layerId' to null.");
            } else {
                // org.json's getInt also accepts a numeric string such as "7"; a value that is
                // neither a number nor a numeric string throws JSONException.
                obj.realmSet$layerId((int) json.getInt("layerId"));
            }
        }
        if (json.has("style")) {
            if (json.isNull("style")) {
                // A JSON null style clears the rule's link through realmSet$style.
                obj.realmSet$style(null);
            } else {
                JSONObject styleJson = json.getJSONObject("style");
                OsObjectSchemaInfo schemaInfo = z5_2.expectedObjectSchemaInfo;
                // The capacity 14 matches the fourteen attribute keys tested below.
                ArrayList<String> styleExcludeFields = new ArrayList<String>(14);
                if (styleJson.has("attrDayPoint")) {
                    styleExcludeFields.add("attrDayPoint");
                }
                if (styleJson.has("attrDayPolyline")) {
                    styleExcludeFields.add("attrDayPolyline");
                }
                if (styleJson.has("attrDayPolygon")) {
                    styleExcludeFields.add("attrDayPolygon");
                }
                if (styleJson.has("attrDayBuildingPolygon")) {
                    styleExcludeFields.add("attrDayBuildingPolygon");
                }
                if (styleJson.has("attrDayParkingLotArea")) {
                    styleExcludeFields.add("attrDayParkingLotArea");
                }
                if (styleJson.has("attrDayText")) {
                    styleExcludeFields.add("attrDayText");
                }
                if (styleJson.has("attrDayParkingText")) {
                    styleExcludeFields.add("attrDayParkingText");
                }
                if (styleJson.has("attrNightPoint")) {
                    styleExcludeFields.add("attrNightPoint");
                }
                if (styleJson.has("attrNightPolyline")) {
                    styleExcludeFields.add("attrNightPolyline");
                }
                if (styleJson.has("attrNightPolygon")) {
                    styleExcludeFields.add("attrNightPolygon");
                }
                if (styleJson.has("attrNightBuildingPolygon")) {
                    styleExcludeFields.add("attrNightBuildingPolygon");
                }
                if (styleJson.has("attrNightParkingLotArea")) {
                    styleExcludeFields.add("attrNightParkingLotArea");
                }
                if (styleJson.has("attrNightText")) {
                    styleExcludeFields.add("attrNightText");
                }
                if (styleJson.has("attrNightParkingText")) {
                    styleExcludeFields.add("attrNightParkingText");
                }
                // The Style is created under obj's "style" property before any of its keys are
                // read, so keys absent from styleJson leave its columns as creation set them.
                Style nested = realm.createEmbeddedObject(Style.class, obj, "style");
                if (styleJson.has("drawingOrder")) {
                    if (styleJson.isNull("drawingOrder")) {
                        throw new IllegalArgumentException("Trying to set non-nullable field 'drawingOrder' to null.");
                    } else {
                        nested.setDrawingOrder((int) styleJson.getInt("drawingOrder"));
                    }
                }
                if (styleJson.has("attrDayPoint")) {
                    if (styleJson.isNull("attrDayPoint")) {
                        nested.setAttrDayPoint((IconFile) null);
                    } else {
                        JSONObject styleAttrDayPointJson = styleJson.getJSONObject("attrDayPoint");
                        OsObjectSchemaInfo styleAttrDayPointSchemaInfo = r5_2.expectedObjectSchemaInfo;
                        List<String> styleAttrDayPointExcludeFields = Collections.emptyList();
                    // Each point is created under nested's matching property and reads only
                    // "iconFileName", storing it through setFileName. A JSON null stores null, and
                    // an absent key leaves the name untouched.
                    IconFile styleAttrDayPointObj = (IconFile) realm.createEmbeddedObject(IconFile.class, nested, "attrDayPoint");
                    if (styleAttrDayPointJson.has("iconFileName")) {
                        if (styleAttrDayPointJson.isNull("iconFileName")) {
                            styleAttrDayPointObj.setFileName(null);
                        } else {
                            styleAttrDayPointObj.setFileName((String) styleAttrDayPointJson.getString("iconFileName"));
                        }
                    }
                    }
                }
                // A non-null attribute object is built by another class, which gets the realm,
                // nested as parent, the property name and the JSON; a null clears the property
                // through the matching setter on nested.
                if (styleJson.has("attrDayPolyline")) {
                    if (styleJson.isNull("attrDayPolyline")) {
                        nested.setAttrDayPolyline((LineAttributes) null);
                    } else {
                        v5_2.createOrUpdateFromJson(realm, nested, "attrDayPolyline", styleJson.getJSONObject("attrDayPolyline"), update);
                    }
                }
                if (styleJson.has("attrDayPolygon")) {
                    if (styleJson.isNull("attrDayPolygon")) {
                        nested.setAttrDayPolygon((BorderAttributes) null);
                    } else {
                        t5_2.createOrUpdateFromJson(realm, nested, "attrDayPolygon", styleJson.getJSONObject("attrDayPolygon"), update);
                    }
                }
                if (styleJson.has("attrDayBuildingPolygon")) {
                    if (styleJson.isNull("attrDayBuildingPolygon")) {
                        nested.setAttrDayBuildingPolygon((PolygonAttributes) null);
                    } else {
                        f5_2.createEmbeddedFromJson(realm, nested, "attrDayBuildingPolygon", styleJson.getJSONObject("attrDayBuildingPolygon"), update);
                    }
                }
                if (styleJson.has("attrDayParkingLotArea")) {
                    if (styleJson.isNull("attrDayParkingLotArea")) {
                        nested.setAttrDayParkingLotArea((TypeWiseAttrsList) null);
                    } else {
                        h5_2.createFromJsonObject(realm, nested, "attrDayParkingLotArea", styleJson.getJSONObject("attrDayParkingLotArea"), update);
                    }
                }
                if (styleJson.has("attrDayText")) {
                    if (styleJson.isNull("attrDayText")) {
                        nested.setAttrDayText((IconAttributes) null);
                    } else {
                        // The text attributes go through createUsingJsonObject, the only attribute
                        // builders here that are not passed the update flag.
                        x5_2.createUsingJsonObject(realm, nested, "attrDayText", styleJson.getJSONObject("attrDayText"));
                    }
                }
                if (styleJson.has("attrDayParkingText")) {
                    if (styleJson.isNull("attrDayParkingText")) {
                        nested.setAttrDayParkingText((AttrsList) null);
                    } else {
                        n5_2.createEmbeddedFromJson(realm, nested, "attrDayParkingText", styleJson.getJSONObject("attrDayParkingText"), update);
                    }
                }
                if (styleJson.has("attrNightPoint")) {
                    if (styleJson.isNull("attrNightPoint")) {
                        nested.setAttrNightPoint((IconFile) null);
                    } else {
                        JSONObject styleAttrNightPointJson = styleJson.getJSONObject("attrNightPoint");
                        OsObjectSchemaInfo styleAttrNightPointSchemaInfo = r5_2.expectedObjectSchemaInfo;
                        List<String> styleAttrNightPointExcludeFields = Collections.emptyList();
                    IconFile styleAttrNightPointObj = (IconFile) realm.createEmbeddedObject(IconFile.class, nested, "attrNightPoint");
                    if (styleAttrNightPointJson.has("iconFileName")) {
                        if (styleAttrNightPointJson.isNull("iconFileName")) {
                            styleAttrNightPointObj.setFileName(null);
                        } else {
                            styleAttrNightPointObj.setFileName((String) styleAttrNightPointJson.getString("iconFileName"));
                        }
                    }
                    }
                }
                if (styleJson.has("attrNightPolyline")) {
                    if (styleJson.isNull("attrNightPolyline")) {
                        nested.setAttrNightPolyline((LineAttributes) null);
                    } else {
                        v5_2.createOrUpdateFromJson(realm, nested, "attrNightPolyline", styleJson.getJSONObject("attrNightPolyline"), update);
                    }
                }
                if (styleJson.has("attrNightPolygon")) {
                    if (styleJson.isNull("attrNightPolygon")) {
                        nested.setAttrNightPolygon((BorderAttributes) null);
                    } else {
                        t5_2.createOrUpdateFromJson(realm, nested, "attrNightPolygon", styleJson.getJSONObject("attrNightPolygon"), update);
                    }
                }
                if (styleJson.has("attrNightBuildingPolygon")) {
                    if (styleJson.isNull("attrNightBuildingPolygon")) {
                        nested.setAttrNightBuildingPolygon((PolygonAttributes) null);
                    } else {
                        f5_2.createEmbeddedFromJson(realm, nested, "attrNightBuildingPolygon", styleJson.getJSONObject("attrNightBuildingPolygon"), update);
                    }
                }
                if (styleJson.has("attrNightParkingLotArea")) {
                    if (styleJson.isNull("attrNightParkingLotArea")) {
                        nested.setAttrNightParkingLotArea((TypeWiseAttrsList) null);
                    } else {
                        h5_2.createFromJsonObject(realm, nested, "attrNightParkingLotArea", styleJson.getJSONObject("attrNightParkingLotArea"), update);
                    }
                }
                if (styleJson.has("attrNightText")) {
                    if (styleJson.isNull("attrNightText")) {
                        nested.setAttrNightText((IconAttributes) null);
                    } else {
                        x5_2.createUsingJsonObject(realm, nested, "attrNightText", styleJson.getJSONObject("attrNightText"));
                    }
                }
                if (styleJson.has("attrNightParkingText")) {
                    if (styleJson.isNull("attrNightParkingText")) {
                        nested.setAttrNightParkingText((AttrsList) null);
                    } else {
                        n5_2.createEmbeddedFromJson(realm, nested, "attrNightParkingText", styleJson.getJSONObject("attrNightParkingText"), update);
                    }
                }
                // The four integer keys after the attributes follow the drawingOrder rule: present
                // and null throws, present and numeric is written, absent is skipped.
                if (styleJson.has("styleId")) {
                    if (styleJson.isNull("styleId")) {
                        throw new IllegalArgumentException("Trying to set non-nullable field 'styleId' to null.");
                    } else {
                        nested.setStyleId((int) styleJson.getInt("styleId"));
                    }
                }
                if (styleJson.has("displayLayerType")) {
                    if (styleJson.isNull("displayLayerType")) {
                        throw new IllegalArgumentException("Trying to set non-nullable field 'displayLayerType' to null.");
                    } else {
                        nested.setDisplayLayerType((int) styleJson.getInt("displayLayerType"));
                    }
                }
                if (styleJson.has("startLevel")) {
                    if (styleJson.isNull("startLevel")) {
                        throw new IllegalArgumentException("Trying to set non-nullable field 'startLevel' to null.");
                    } else {
                        nested.setStartLevel((int) styleJson.getInt("startLevel"));
                    }
                }
                if (styleJson.has("endLevel")) {
                    if (styleJson.isNull("endLevel")) {
                        throw new IllegalArgumentException("Trying to set non-nullable field 'endLevel' to null.");
                    } else {
                        nested.setEndLevel((int) styleJson.getInt("endLevel"));
                    }
                }
            }
        }
    }

    /**
     * Sets the thread-local context, builds the proxy, then clears the context, so the new object
     * is bound through realm$injectObjectContext to row in realm with the column info for
     * StyleRule. The false flag turns off default values during construction, and the empty list
     * excludes no fields.
     */
    public static d5_2 newProxyInstance(BaseRealm realm, UncheckedRow row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().d(StyleRule.class), false, Collections.<String> emptyList());
        d5_2 obj = new d5_2();
        objectContext.clear();
        return obj;
    }

    /**
     * Makes an unmanaged copy of a managed StyleRule, going maxDepth levels deep. The cache maps
     * each source to its copy and the shallowest depth it was copied at: a source already copied
     * at a depth no deeper than now returns that copy, and one now reached higher up reuses the
     * copy but refills it so its links get the larger remaining budget. With maxDepth 0 the rule
     * is copied at depth 0, its style is asked for at depth 1, which exceeds 0, and the copy's
     * style is null.
     */
    public static StyleRule copyDetached(StyleRule newObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || newObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(newObject);
        StyleRule unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new StyleRule();
            cache.put(newObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (StyleRule) cachedObject.object;
            }
            unmanagedObject = (StyleRule) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) newObject).realmGet$proxyState().getRealm$realm();
        StyleRule source = newObject;
        StyleRule proxy = unmanagedObject;
        proxy.realmSet$layerId(source.realmGet$layerId());
        // The nested copy runs one level deeper and shares the cache, so each Style maps to a
        // single unmanaged copy within one top-level call.
        proxy.realmSet$style(z5_2.copyDetached(source.realmGet$style(), currentDepth + 1, maxDepth, cache));
        return unmanagedObject;
    }

    /**
     * Writes a StyleRule into a new embedded row under parentObjKey with native table calls,
     * building no proxies. A source that is already a non-frozen proxy of a realm with this path
     * only has its key read through ObjectCacheUtils and nothing is written. The third argument of
     * createEmbeddedObject, here objKey, is the parent's link column, as the same position gets
     * styleColumn further down. Each source written is cached with its new row key.
     */
    public static void insert(Realm realm, Table table, long objKey, long parentObjKey, StyleRule object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                // The check compares paths only; frozen proxies skip it and are written as new
                // rows.
                if (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    ObjectCacheUtils.objectKey(proxy);
                    return;
                }
            }
        }
        Table columnTable = realm.F(StyleRule.class);
        final long columnPtr = columnTable.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().d(StyleRule.class);
        // The returned value is the key of the new row in the StyleRule table, and every later
        // write for this rule targets it.
        long rowIndex = OsObject.createEmbeddedObject(table, parentObjKey, objKey);

        // The rule is cached as soon as its row exists and before its style is written, so the map
        // holds every object written so far when the duplicate checks below run.
        cache.put(object, rowIndex);

        // Unlike the under-construction setters above, which pass true as the last argument, these
        // bulk writes pass false.
        Table.nativeSetLong(columnPtr, columnInfo.layerIdColumn, rowIndex, object.realmGet$layerId(), false);

        Style styleObj = object.realmGet$style();
        if (styleObj != null) {
            // A Long in the cache for this Style means it was already written under another
            // parent; EmbeddedObjectMessages.build adds that row key to the exception message.
            Long cachestyle = cache.get(styleObj);
            if (cachestyle != null) {
                throw new IllegalArgumentException(EmbeddedObjectMessages.build(cachestyle, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }
            long fieldRowIndex = columnInfo.styleColumn;
            OsObjectSchemaInfo styleObj_schemaInfo = z5_2.expectedObjectSchemaInfo;
            // A style that is already a non-frozen proxy of a realm with this path is not
            // rewritten, and the return leaves insert altogether, so the Style columns and links
            // below are not written for it.
            if (styleObj instanceof RealmObjectProxy && !RealmObject.isFrozen(styleObj)) {
                RealmObjectProxy proxy = (RealmObjectProxy) styleObj;
                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                    if (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        ObjectCacheUtils.objectKey(proxy);
                        return;
                    }
                }
            }
            Table styleObj_columnTable = realm.F(Style.class);
            final long styleObj_columnPtr = styleObj_columnTable.getNativePtr();
            z5_2.a_2 styleObj_columnInfo = (z5_2.a_2) realm.getSchema().d(Style.class);
            // The Style row is created under this rule's row, in the style column of the StyleRule
            // table, which links it to the rule.
            long styleObj_rowIndex = OsObject.createEmbeddedObject(columnTable, rowIndex, fieldRowIndex);

            cache.put(styleObj, styleObj_rowIndex);

            // drawingOrder is written first, then the fourteen attribute links, then the remaining
            // four integers.
            Table.nativeSetLong(styleObj_columnPtr, styleObj_columnInfo.drawingOrderColumn, styleObj_rowIndex, styleObj.getDrawingOrder(), false);

            // Every attribute link below follows this shape: read the source field, throw if the
            // cache already holds it, otherwise let the owning class write it under the Style row
            // in that column; a null field clears the link with nativeNullifyLink.
            IconFile attrDayPointObj = styleObj.getAttrDayPoint();
            if (attrDayPointObj != null) {
                Long cacheattrDayPoint = cache.get(attrDayPointObj);
                if (cacheattrDayPoint != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayPoint, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                r5_2.insert(realm, styleObj_columnTable, styleObj_columnInfo.attrDayPointColumn, styleObj_rowIndex, attrDayPointObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrDayPointColumn, styleObj_rowIndex);
            }

            LineAttributes attrDayPolylineObj = styleObj.getAttrDayPolyline();
            if (attrDayPolylineObj != null) {
                Long cacheattrDayPolyline = cache.get(attrDayPolylineObj);
                if (cacheattrDayPolyline != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayPolyline, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                v5_2.insert(realm, styleObj_columnTable, styleObj_columnInfo.attrDayPolylineColumn, styleObj_rowIndex, attrDayPolylineObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrDayPolylineColumn, styleObj_rowIndex);
            }

            BorderAttributes attrDayPolygonObj = styleObj.getAttrDayPolygon();
            if (attrDayPolygonObj != null) {
                Long cacheattrDayPolygon = cache.get(attrDayPolygonObj);
                if (cacheattrDayPolygon != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayPolygon, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                t5_2.insert(realm, styleObj_columnTable, styleObj_columnInfo.attrDayPolygonColumn, styleObj_rowIndex, attrDayPolygonObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrDayPolygonColumn, styleObj_rowIndex);
            }

            PolygonAttributes attrDayBuildingPolygonObj = styleObj.getAttrDayBuildingPolygon();
            if (attrDayBuildingPolygonObj != null) {
                Long cacheattrDayBuildingPolygon = cache.get(attrDayBuildingPolygonObj);
                if (cacheattrDayBuildingPolygon != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayBuildingPolygon, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                f5_2.insert(realm, styleObj_columnTable, styleObj_columnInfo.attrDayBuildingPolygonColumn, styleObj_rowIndex, attrDayBuildingPolygonObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrDayBuildingPolygonColumn, styleObj_rowIndex);
            }

            TypeWiseAttrsList attrDayParkingLotAreaObj = styleObj.getAttrDayParkingLotArea();
            if (attrDayParkingLotAreaObj != null) {
                Long cacheattrDayParkingLotArea = cache.get(attrDayParkingLotAreaObj);
                if (cacheattrDayParkingLotArea != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayParkingLotArea, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                // Parking-lot areas go through insertEmbeddedTree and parking texts through
                // insertEmbedded rather than insert, with the arguments in the same order.
                h5_2.insertEmbeddedTree(realm, styleObj_columnTable, styleObj_columnInfo.attrDayParkingLotAreaColumn, styleObj_rowIndex, attrDayParkingLotAreaObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrDayParkingLotAreaColumn, styleObj_rowIndex);
            }

            IconAttributes attrDayTextObj = styleObj.getAttrDayText();
            if (attrDayTextObj != null) {
                Long cacheattrDayText = cache.get(attrDayTextObj);
                if (cacheattrDayText != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayText, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                x5_2.insert(realm, styleObj_columnTable, styleObj_columnInfo.attrDayTextColumn, styleObj_rowIndex, attrDayTextObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrDayTextColumn, styleObj_rowIndex);
            }

            AttrsList attrDayParkingTextObj = styleObj.getAttrDayParkingText();
            if (attrDayParkingTextObj != null) {
                Long cacheattrDayParkingText = cache.get(attrDayParkingTextObj);
                if (cacheattrDayParkingText != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayParkingText, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                n5_2.insertEmbedded(realm, styleObj_columnTable, styleObj_columnInfo.attrDayParkingTextColumn, styleObj_rowIndex, attrDayParkingTextObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrDayParkingTextColumn, styleObj_rowIndex);
            }

            IconFile attrNightPointObj = styleObj.getAttrNightPoint();
            if (attrNightPointObj != null) {
                Long cacheattrNightPoint = cache.get(attrNightPointObj);
                if (cacheattrNightPoint != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightPoint, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                r5_2.insert(realm, styleObj_columnTable, styleObj_columnInfo.attrNightPointColumn, styleObj_rowIndex, attrNightPointObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrNightPointColumn, styleObj_rowIndex);
            }

            LineAttributes attrNightPolylineObj = styleObj.getAttrNightPolyline();
            if (attrNightPolylineObj != null) {
                Long cacheattrNightPolyline = cache.get(attrNightPolylineObj);
                if (cacheattrNightPolyline != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightPolyline, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                v5_2.insert(realm, styleObj_columnTable, styleObj_columnInfo.attrNightPolylineColumn, styleObj_rowIndex, attrNightPolylineObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrNightPolylineColumn, styleObj_rowIndex);
            }

            BorderAttributes attrNightPolygonObj = styleObj.getAttrNightPolygon();
            if (attrNightPolygonObj != null) {
                Long cacheattrNightPolygon = cache.get(attrNightPolygonObj);
                if (cacheattrNightPolygon != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightPolygon, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                t5_2.insert(realm, styleObj_columnTable, styleObj_columnInfo.attrNightPolygonColumn, styleObj_rowIndex, attrNightPolygonObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrNightPolygonColumn, styleObj_rowIndex);
            }

            PolygonAttributes attrNightBuildingPolygonObj = styleObj.getAttrNightBuildingPolygon();
            if (attrNightBuildingPolygonObj != null) {
                Long cacheattrNightBuildingPolygon = cache.get(attrNightBuildingPolygonObj);
                if (cacheattrNightBuildingPolygon != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightBuildingPolygon, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                f5_2.insert(realm, styleObj_columnTable, styleObj_columnInfo.attrNightBuildingPolygonColumn, styleObj_rowIndex, attrNightBuildingPolygonObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrNightBuildingPolygonColumn, styleObj_rowIndex);
            }

            TypeWiseAttrsList attrNightParkingLotAreaObj = styleObj.getAttrNightParkingLotArea();
            if (attrNightParkingLotAreaObj != null) {
                Long cacheattrNightParkingLotArea = cache.get(attrNightParkingLotAreaObj);
                if (cacheattrNightParkingLotArea != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightParkingLotArea, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                h5_2.insertEmbeddedTree(realm, styleObj_columnTable, styleObj_columnInfo.attrNightParkingLotAreaColumn, styleObj_rowIndex, attrNightParkingLotAreaObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrNightParkingLotAreaColumn, styleObj_rowIndex);
            }

            IconAttributes attrNightTextObj = styleObj.getAttrNightText();
            if (attrNightTextObj != null) {
                Long cacheattrNightText = cache.get(attrNightTextObj);
                if (cacheattrNightText != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightText, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                x5_2.insert(realm, styleObj_columnTable, styleObj_columnInfo.attrNightTextColumn, styleObj_rowIndex, attrNightTextObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrNightTextColumn, styleObj_rowIndex);
            }

            AttrsList attrNightParkingTextObj = styleObj.getAttrNightParkingText();
            if (attrNightParkingTextObj != null) {
                Long cacheattrNightParkingText = cache.get(attrNightParkingTextObj);
                if (cacheattrNightParkingText != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightParkingText, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                n5_2.insertEmbedded(realm, styleObj_columnTable, styleObj_columnInfo.attrNightParkingTextColumn, styleObj_rowIndex, attrNightParkingTextObj, cache);
            } else {
                Table.nativeNullifyLink(styleObj_columnPtr, styleObj_columnInfo.attrNightParkingTextColumn, styleObj_rowIndex);
            }

            // The four integer columns are reached only when the style was written here, not when
            // the early return above was taken.
            Table.nativeSetLong(styleObj_columnPtr, styleObj_columnInfo.styleIdColumn, styleObj_rowIndex, styleObj.getStyleId(), false);
            Table.nativeSetLong(styleObj_columnPtr, styleObj_columnInfo.displayLayerTypeColumn, styleObj_rowIndex, styleObj.getDisplayLayerType(), false);
            Table.nativeSetLong(styleObj_columnPtr, styleObj_columnInfo.startLevelColumn, styleObj_rowIndex, styleObj.getStartLevel(), false);
            Table.nativeSetLong(styleObj_columnPtr, styleObj_columnInfo.endLevelColumn, styleObj_rowIndex, styleObj.getEndLevel(), false);
        } else {
            // With no style the rule's own style link is cleared.
            Table.nativeNullifyLink(columnPtr, columnInfo.styleColumn, rowIndex);
        }
    }

    // Inserts the object and its embedded style; absent links are left untouched
    public static void insertEmbeddedFields(Realm realm, Table table, long objKey, long parentObjKey, StyleRule object, Map<RealmModel, Long> cache) {
        // Unlike insert, there is no check for a source that is already a proxy of a realm with
        // this path, neither for the rule nor for its style, so each call creates new rows for
        // both.
        Table columnTable = realm.F(StyleRule.class);
        final long columnPtr = columnTable.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().d(StyleRule.class);
        long rowIndex = OsObject.createEmbeddedObject(table, parentObjKey, objKey);

        cache.put(object, rowIndex);

        Table.nativeSetLong(columnPtr, columnInfo.layerIdColumn, rowIndex, object.realmGet$layerId(), false);

        Style styleObj = object.realmGet$style();
        if (styleObj != null) {
            Long cachestyle = cache.get(styleObj);
            if (cachestyle != null) {
                throw new IllegalArgumentException(EmbeddedObjectMessages.build(cachestyle, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
            }
            long fieldRowIndex = columnInfo.styleColumn;
            OsObjectSchemaInfo styleObj_schemaInfo = z5_2.expectedObjectSchemaInfo;
            Table styleObj_columnTable = realm.F(Style.class);
            final long styleObj_columnPtr = styleObj_columnTable.getNativePtr();
            z5_2.a_2 styleObj_columnInfo = (z5_2.a_2) realm.getSchema().d(Style.class);
            long styleObj_rowIndex = OsObject.createEmbeddedObject(columnTable, rowIndex, fieldRowIndex);

            cache.put(styleObj, styleObj_rowIndex);

            Table.nativeSetLong(styleObj_columnPtr, styleObj_columnInfo.drawingOrderColumn, styleObj_rowIndex, styleObj.getDrawingOrder(), false);

            IconFile attrDayPointObj = styleObj.getAttrDayPoint();
            if (attrDayPointObj != null) {
                Long cacheattrDayPoint = cache.get(attrDayPointObj);
                if (cacheattrDayPoint != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayPoint, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                // The points are written inline: an IconFile row is created under the Style row in
                // the point's column, cached, and given a fileName only when the source's name is
                // non-null; a null name leaves the column as created.
                long attrDayPointColumn = styleObj_columnInfo.attrDayPointColumn;
                OsObjectSchemaInfo attrDayPointObj_schemaInfo = r5_2.expectedObjectSchemaInfo;
                final long attrDayPointObj_columnPtr = realm.F(IconFile.class).getNativePtr();
                r5_2.a_2 attrDayPointObj_columnInfo = (r5_2.a_2) realm.getSchema().d(IconFile.class);
                long attrDayPointObj_rowIndex = OsObject.createEmbeddedObject(styleObj_columnTable, styleObj_rowIndex, attrDayPointColumn);

                cache.put(attrDayPointObj, attrDayPointObj_rowIndex);

                String iconFileName = attrDayPointObj.getFileName();
                if (iconFileName != null) {
                    Table.nativeSetString(attrDayPointObj_columnPtr, attrDayPointObj_columnInfo.fileNameColumn, attrDayPointObj_rowIndex, iconFileName, false);
                }
            }

            LineAttributes attrDayPolylineObj = styleObj.getAttrDayPolyline();
            if (attrDayPolylineObj != null) {
                Long cacheattrDayPolyline = cache.get(attrDayPolylineObj);
                if (cacheattrDayPolyline != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayPolyline, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                v5_2.insertEmbeddedFields(realm, styleObj_columnTable, styleObj_columnInfo.attrDayPolylineColumn, styleObj_rowIndex, attrDayPolylineObj, cache);
            }

            BorderAttributes attrDayPolygonObj = styleObj.getAttrDayPolygon();
            if (attrDayPolygonObj != null) {
                Long cacheattrDayPolygon = cache.get(attrDayPolygonObj);
                if (cacheattrDayPolygon != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayPolygon, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                t5_2.insertEmbeddedFields(realm, styleObj_columnTable, styleObj_columnInfo.attrDayPolygonColumn, styleObj_rowIndex, attrDayPolygonObj, cache);
            }

            PolygonAttributes attrDayBuildingPolygonObj = styleObj.getAttrDayBuildingPolygon();
            if (attrDayBuildingPolygonObj != null) {
                Long cacheattrDayBuildingPolygon = cache.get(attrDayBuildingPolygonObj);
                if (cacheattrDayBuildingPolygon != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayBuildingPolygon, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                f5_2.insertEmbeddedFields(realm, styleObj_columnTable, styleObj_columnInfo.attrDayBuildingPolygonColumn, styleObj_rowIndex, attrDayBuildingPolygonObj, cache);
            }

            TypeWiseAttrsList attrDayParkingLotAreaObj = styleObj.getAttrDayParkingLotArea();
            if (attrDayParkingLotAreaObj != null) {
                Long cacheattrDayParkingLotArea = cache.get(attrDayParkingLotAreaObj);
                if (cacheattrDayParkingLotArea != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayParkingLotArea, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                h5_2.insertEmbeddedFields(realm, styleObj_columnTable, styleObj_columnInfo.attrDayParkingLotAreaColumn, styleObj_rowIndex, attrDayParkingLotAreaObj, cache);
            }

            IconAttributes attrDayTextObj = styleObj.getAttrDayText();
            if (attrDayTextObj != null) {
                Long cacheattrDayText = cache.get(attrDayTextObj);
                if (cacheattrDayText != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayText, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                x5_2.insertEmbeddedFields(realm, styleObj_columnTable, styleObj_columnInfo.attrDayTextColumn, styleObj_rowIndex, attrDayTextObj, cache);
            }

            AttrsList attrDayParkingTextObj = styleObj.getAttrDayParkingText();
            if (attrDayParkingTextObj != null) {
                Long cacheattrDayParkingText = cache.get(attrDayParkingTextObj);
                if (cacheattrDayParkingText != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrDayParkingText, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                // Parking texts use insertEmbeddedItems here where insert used insertEmbedded;
                // every other delegated kind calls its class's insertEmbeddedFields.
                n5_2.insertEmbeddedItems(realm, styleObj_columnTable, styleObj_columnInfo.attrDayParkingTextColumn, styleObj_rowIndex, attrDayParkingTextObj, cache);
            }

            IconFile attrNightPointObj = styleObj.getAttrNightPoint();
            if (attrNightPointObj != null) {
                Long cacheattrNightPoint = cache.get(attrNightPointObj);
                if (cacheattrNightPoint != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightPoint, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                long attrNightPointColumn = styleObj_columnInfo.attrNightPointColumn;
                OsObjectSchemaInfo attrNightPointObj_schemaInfo = r5_2.expectedObjectSchemaInfo;
                final long attrNightPointObj_columnPtr = realm.F(IconFile.class).getNativePtr();
                r5_2.a_2 attrNightPointObj_columnInfo = (r5_2.a_2) realm.getSchema().d(IconFile.class);
                long attrNightPointObj_rowIndex = OsObject.createEmbeddedObject(styleObj_columnTable, styleObj_rowIndex, attrNightPointColumn);

                cache.put(attrNightPointObj, attrNightPointObj_rowIndex);

                String iconFileName = attrNightPointObj.getFileName();
                if (iconFileName != null) {
                    Table.nativeSetString(attrNightPointObj_columnPtr, attrNightPointObj_columnInfo.fileNameColumn, attrNightPointObj_rowIndex, iconFileName, false);
                }
            }

            LineAttributes attrNightPolylineObj = styleObj.getAttrNightPolyline();
            if (attrNightPolylineObj != null) {
                Long cacheattrNightPolyline = cache.get(attrNightPolylineObj);
                if (cacheattrNightPolyline != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightPolyline, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                v5_2.insertEmbeddedFields(realm, styleObj_columnTable, styleObj_columnInfo.attrNightPolylineColumn, styleObj_rowIndex, attrNightPolylineObj, cache);
            }

            BorderAttributes attrNightPolygonObj = styleObj.getAttrNightPolygon();
            if (attrNightPolygonObj != null) {
                Long cacheattrNightPolygon = cache.get(attrNightPolygonObj);
                if (cacheattrNightPolygon != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightPolygon, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                t5_2.insertEmbeddedFields(realm, styleObj_columnTable, styleObj_columnInfo.attrNightPolygonColumn, styleObj_rowIndex, attrNightPolygonObj, cache);
            }

            PolygonAttributes attrNightBuildingPolygonObj = styleObj.getAttrNightBuildingPolygon();
            if (attrNightBuildingPolygonObj != null) {
                Long cacheattrNightBuildingPolygon = cache.get(attrNightBuildingPolygonObj);
                if (cacheattrNightBuildingPolygon != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightBuildingPolygon, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                f5_2.insertEmbeddedFields(realm, styleObj_columnTable, styleObj_columnInfo.attrNightBuildingPolygonColumn, styleObj_rowIndex, attrNightBuildingPolygonObj, cache);
            }

            TypeWiseAttrsList attrNightParkingLotAreaObj = styleObj.getAttrNightParkingLotArea();
            if (attrNightParkingLotAreaObj != null) {
                Long cacheattrNightParkingLotArea = cache.get(attrNightParkingLotAreaObj);
                if (cacheattrNightParkingLotArea != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightParkingLotArea, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                h5_2.insertEmbeddedFields(realm, styleObj_columnTable, styleObj_columnInfo.attrNightParkingLotAreaColumn, styleObj_rowIndex, attrNightParkingLotAreaObj, cache);
            }

            IconAttributes attrNightTextObj = styleObj.getAttrNightText();
            if (attrNightTextObj != null) {
                Long cacheattrNightText = cache.get(attrNightTextObj);
                if (cacheattrNightText != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightText, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                x5_2.insertEmbeddedFields(realm, styleObj_columnTable, styleObj_columnInfo.attrNightTextColumn, styleObj_rowIndex, attrNightTextObj, cache);
            }

            AttrsList attrNightParkingTextObj = styleObj.getAttrNightParkingText();
            if (attrNightParkingTextObj != null) {
                Long cacheattrNightParkingText = cache.get(attrNightParkingTextObj);
                if (cacheattrNightParkingText != null) {
                    throw new IllegalArgumentException(EmbeddedObjectMessages.build(cacheattrNightParkingText, new StringBuilder("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: ")));
                }
                n5_2.insertEmbeddedItems(realm, styleObj_columnTable, styleObj_columnInfo.attrNightParkingTextColumn, styleObj_rowIndex, attrNightParkingTextObj, cache);
            }

            // The four integer columns are written after all links, the same order insert uses.
            Table.nativeSetLong(styleObj_columnPtr, styleObj_columnInfo.styleIdColumn, styleObj_rowIndex, styleObj.getStyleId(), false);
            Table.nativeSetLong(styleObj_columnPtr, styleObj_columnInfo.displayLayerTypeColumn, styleObj_rowIndex, styleObj.getDisplayLayerType(), false);
            Table.nativeSetLong(styleObj_columnPtr, styleObj_columnInfo.startLevelColumn, styleObj_rowIndex, styleObj.getStartLevel(), false);
            Table.nativeSetLong(styleObj_columnPtr, styleObj_columnInfo.endLevelColumn, styleObj_rowIndex, styleObj.getEndLevel(), false);
        }
    }

    /**
     * Overwrites an existing embedded StyleRule, embeddedParentObject, with the values of
     * unmanagedSource. layerId, and for a null style a null style column, are gathered on an
     * OsObjectBuilder and applied in one step at the end. A non-null style is instead created at
     * once as a new embedded object under the target and filled by z5_2.updateEmbedded with the
     * shared cache and flags.
     */
    public static void updateEmbeddedObject(Realm realm, StyleRule unmanagedSource, StyleRule embeddedParentObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        a_2 columnInfo = (a_2) realm.getSchema().d(StyleRule.class);
        Table table = realm.F(StyleRule.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.layerIdColumn, unmanagedSource.realmGet$layerId());

        StyleRule source = unmanagedSource;
        StyleRule realmObjectTarget = embeddedParentObject;
        Style styleObj = source.realmGet$style();
        if (styleObj == null) {
            builder.addNull(columnInfo.styleColumn);
        } else {
            // A style already in the cache belongs to another parent in this operation, and an
            // embedded object cannot have two, so the update throws.
            Style cachestyle = (Style) cache.get(styleObj);
            if (cachestyle != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachestyle.toString()");
            }
            // The new Style row is made from the target's own row, so the target's link is set
            // before the builder runs; in this case the builder holds no value for the style
            // column.
            long rowIndex = ((RealmObjectProxy) realmObjectTarget).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.styleColumn, RealmFieldType.OBJECT);
            Row linkedRow = realm.F(Style.class).getUncheckedRow(rowIndex);
            OsObjectSchemaInfo schemaInfo = z5_2.expectedObjectSchemaInfo;
            final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            context.set(realm, linkedRow, realm.getSchema().d(Style.class), false, Collections. <String>emptyList());
            z5_2 linkedObject = new z5_2();
            context.clear();
            cache.put((Style) styleObj, (z5_2) linkedObject);
            z5_2.updateEmbedded(realm, (Style) styleObj, linkedObject, cache, flags);
        }
        // Applies the gathered columns to the target's existing row; the builder only holds values
        // until this call, so it comes after every add.
        builder.updateExistingEmbeddedObject((RealmObjectProxy) realmObjectTarget);
    }

    /**
     * Column keys of the two StyleRule properties; copy(boolean) gives a separate instance with
     * the chosen mutability rather than sharing this one.
     */
    public static final class a_2 extends ColumnInfo {
        public long layerIdColumn;
        public long styleColumn;

        /**
         * super(2) sizes the info for two columns, and each key is looked up in the
         * "KNRealmMapIdStylePair" schema through a, with the property name passed twice.
         */
        public a_2(OsSchemaInfo schemaInfo) {
            super(2);
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapIdStylePair");
            this.layerIdColumn = a("layerId", "layerId", objectSchemaInfo);
            this.styleColumn = a("style", "style", objectSchemaInfo);
        }

        /**
         * Copies both keys from src through copy(src, this); a src of another ColumnInfo type
         * fails the cast there with ClassCastException.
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
         * Both sides are cast to a_2, so only info of this class can be copied. A field added to
         * the class must also be assigned here, or the copy keeps that field at its default of
         * zero.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.layerIdColumn = src.layerIdColumn;
            dst.styleColumn = src.styleColumn;
        }
    }

    /**
     * Schema description of the KNRealmMapIdStylePair table, assigned once when the class is
     * loaded.
     */
    public static final OsObjectSchemaInfo schemaInfo;

    static {
        // The 2 matches the two properties added next, and the table name is the one the column
        // lookups in a_2 and toString use.
        OsObjectSchemaInfo.Builder baseBuilder = new OsObjectSchemaInfo.Builder("", "KNRealmMapIdStylePair", true, 2, 0);
        baseBuilder.addPersistedProperty("", "layerId", RealmFieldType.INTEGER, false, false, true);
        // The style property links to the "KNRealmMapStyle" table, the name toString prints for a
        // present style.
        baseBuilder.addPersistedLinkProperty("", "style", RealmFieldType.OBJECT, "KNRealmMapStyle");
        schemaInfo = baseBuilder.build();
    }

}
