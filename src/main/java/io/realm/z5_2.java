/*
 * Backs the Style model with a database row: 19 persisted properties, five integer columns and
 * fourteen links to embedded objects in day and night pairs, are read and written through column
 * keys held in the nested a_2, which each instance keeps in t next to its ProxyState u.
 * realm$injectObjectContext fills t and u from the thread-local object context, and every
 * accessor, toString, equals and hashCode depend on both being set. Setters take one path while u
 * reports the object as under construction and another once it is live. The static a overloads
 * copy an unmanaged Style into a realm, build an unmanaged copy down to a depth limit, and
 * overwrite an existing embedded row from a source object; equals and hashCode treat two instances
 * as the same when they address the same row.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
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

import app.model3.AttrsList;
import app.model3.BorderAttributes;
import app.model3.IconAttributes;
import app.model3.IconFile;
import app.model3.LineAttributes;
import app.model3.PolygonAttributes;
import app.model3.Style;
import app.model3.TypeWiseAttrsList;
import util.ProxyCopyUtils;
import util.ProxyTables;

/**
 * Extends Style so it can be handed out wherever a Style is expected, while every getter and
 * setter overridden here reads or writes the row held in u rather than anything in Style itself.
 */
public final class z5_2 extends Style
        implements RealmObjectProxy {

    /**
     * Schema description for the table named KNRealmMapStyle, assigned once in the static
     * initializer below and final after that.
     */
    public static final OsObjectSchemaInfo v;

    /**
     * Column keys for this object's table: a holds drawingOrder, b to h the day links, i to o the
     * night links and p to s the last four integers. Null until realm$injectObjectContext runs, so
     * an accessor called before that fails.
     */
    public z5_2.a_2 t;
    /**
     * Holds the realm, row, construction state, default-value flag and excluded field names for
     * this instance; it stays null until injection, and that null check is what makes injection
     * happen at most once.
     */
    public ProxyState<Style> u;

    static {
        // The 19 passed here equals the number of properties added below, five integers plus
        // fourteen object links, and the name KNRealmMapStyle is the same one a_2 looks up and
        // toString prints.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapStyle", true, 19, 0);
        // All five integer columns are added with the same three boolean flags, false, false,
        // true; drawingOrder comes first, which is why its key lands in a_2 field a.
        builder.addPersistedProperty("", "drawingOrder", RealmFieldType.INTEGER, false, false, true);
        // Each link property names the table of its target; a day field and its night counterpart
        // point at the same target table, matching the same Java type returned by both getters.
        builder.addPersistedLinkProperty("", "attrDayPoint", RealmFieldType.OBJECT, "KNRealmMapStyleAttrPoint");
        builder.addPersistedLinkProperty("", "attrDayPolyline", RealmFieldType.OBJECT, "KNRealmMapStyleAttrPolyline");
        builder.addPersistedLinkProperty("", "attrDayPolygon", RealmFieldType.OBJECT, "KNRealmMapStyleAttrPolygon");
        builder.addPersistedLinkProperty("", "attrDayBuildingPolygon", RealmFieldType.OBJECT, "KNRealmMapStyleAttrBuildingPolygon");
        builder.addPersistedLinkProperty("", "attrDayParkingLotArea", RealmFieldType.OBJECT, "KNRealmMapStyleAttrParkingLotArea");
        builder.addPersistedLinkProperty("", "attrDayText", RealmFieldType.OBJECT, "KNRealmMapStyleAttrText");
        builder.addPersistedLinkProperty("", "attrDayParkingText", RealmFieldType.OBJECT, "KNRealmMapStyleAttrParkingText");
        // The night links repeat the seven day links in the same order, so a_2 fields i to o
        // mirror b to h one for one.
        builder.addPersistedLinkProperty("", "attrNightPoint", RealmFieldType.OBJECT, "KNRealmMapStyleAttrPoint");
        builder.addPersistedLinkProperty("", "attrNightPolyline", RealmFieldType.OBJECT, "KNRealmMapStyleAttrPolyline");
        builder.addPersistedLinkProperty("", "attrNightPolygon", RealmFieldType.OBJECT, "KNRealmMapStyleAttrPolygon");
        builder.addPersistedLinkProperty("", "attrNightBuildingPolygon", RealmFieldType.OBJECT, "KNRealmMapStyleAttrBuildingPolygon");
        builder.addPersistedLinkProperty("", "attrNightParkingLotArea", RealmFieldType.OBJECT, "KNRealmMapStyleAttrParkingLotArea");
        builder.addPersistedLinkProperty("", "attrNightText", RealmFieldType.OBJECT, "KNRealmMapStyleAttrText");
        builder.addPersistedLinkProperty("", "attrNightParkingText", RealmFieldType.OBJECT, "KNRealmMapStyleAttrParkingText");
        // The remaining integers follow the fourteen links, putting their keys in a_2 fields p to
        // s; moving a property here would shift which field holds which column.
        builder.addPersistedProperty("", "styleId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "displayLayerType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "startLevel", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "endLevel", RealmFieldType.INTEGER, false, false, true);
        v = builder.build();
    }

    /**
     * Marks construction as finished on u, so from then on every setter takes its live branch and
     * writes straight to the row instead of the construction path.
     */
    public z5_2() {
        u.setConstructionFinished();
    }

    /**
     * Fills t and u from the thread-local object context prepared by the caller. It returns at
     * once when u is already set, so a second call cannot swap the realm or row under a live
     * proxy.
     */
    @Override
    public final void realm$injectObjectContext() {
        if (this.u != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The context's column info is cast to a_2, so the context must have been prepared with
        // column info for this table or the cast throws ClassCastException.
        this.t = (z5_2.a_2) context.getColumnInfo();
        // u is created first; realm, row, default-value flag and excluded fields are then all
        // taken from the same context, keeping the four in step.
        this.u = new ProxyState<Style>(this);
        u.setRealm$realm(context.a());
        u.setRow$realm(context.getRow());
        u.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        u.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Calls f() on the realm, as every getter here does, then reads column a as a long and narrows
     * it to int. A stored value outside int range wraps: 4294967297 reads back as 1.
     */
    @Override
    public final int getDrawingOrder() {
        u.getRealm$realm().f();
        return (int) u.getRow$realm().getLong(t.a);
    }

    /**
     * During construction the value is written through the row's table with the object key and a
     * trailing true, and only when u accepts default values; once live it goes straight to the row
     * after f().
     */
    @Override
    public final void setDrawingOrder(int value) {
        if (u.isUnderConstruction()) {
            // A false default-value flag turns the setter into a no-op, so a value assigned during
            // construction is dropped in that mode.
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = u.getRow$realm();
            row.getTable().setLong(t.a, row.getObjectKey(), value, true);
        } else {
            u.getRealm$realm().f();
            // The int widens to long without loss, so any int written here reads back unchanged
            // through getDrawingOrder.
            u.getRow$realm().setLong(t.a, value);
        }
    }

    /**
     * After f(), an empty link in column b gives null; otherwise the linked object key is passed
     * with IconFile, false and an empty list to the realm's k, whose result is returned.
     */
    @Override
    public final IconFile getAttrDayPoint() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.b)) {
            return null;
        }
        return u.getRealm$realm().k(IconFile.class, u.getRow$realm().getLink(t.b), false, Collections.<String>emptyList());
    }

    /**
     * Sets the embedded attrDayPoint link. While under construction the call is ignored when
     * defaults are not accepted or the field is excluded; an unmanaged value is first replaced by
     * a new embedded IconFile under this object, handed with the source to r5_2.a, and then linked
     * by key. Once live, null clears the link and any other value leads to a fresh embedded
     * IconFile for the field, passed to r5_2.a with the value.
     */
    @Override
    public final void setAttrDayPoint(IconFile value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            // Matched against the literal property name, so renaming the property means changing
            // this string, the schema entry and the createEmbeddedObject names together.
            if (u.getExcludeFields$realm().contains("attrDayPoint")) {
                return;
            }
            // A managed value skips this block and is linked below by its own object key without
            // any new row.
            if (value != null && !RealmObject.isManaged(value)) {
                // createEmbeddedObject makes a new row owned by this object under attrDayPoint;
                // value is then reassigned to that row so the code below links the new row, not
                // the unmanaged source.
                IconFile embeddedCopy = realm.createEmbeddedObject(IconFile.class, this, "attrDayPoint");
                new HashMap<>();
                r5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            // Null, whether passed in or not replaced above, clears link b and returns before any
            // validation or key lookup.
            if (value == null) {
                row.nullifyLink(t.b);
                return;
            }
            // u checks the value before its object key is read, so the key handed to setLink comes
            // from an object that passed that check.
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            // Written through the table with the row's object key and true as the last argument,
            // the same form the integer setters use during construction.
            row.getTable().setLink(t.b, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            // Null is handled before any validation, so clearing works no matter what the link
            // held before.
            if (value == null) {
                u.getRow$realm().nullifyLink(t.b);
                return;
            }
            // Only managed values are checked; an unmanaged value goes straight to the copy below.
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            // A new embedded IconFile is created under attrDayPoint even when value is managed, so
            // the field ends up holding its own row filled from value rather than value's row.
            IconFile embeddedCopy = realm.createEmbeddedObject(IconFile.class, this, "attrDayPoint");
            new HashMap<>();
            r5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
        }
    }

    /**
     * Same steps as getAttrDayPoint on column c, with LineAttributes as the class handed to k; an
     * empty link gives null.
     */
    @Override
    public final LineAttributes getAttrDayPolyline() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.c)) {
            return null;
        }
        return u.getRealm$realm().k(LineAttributes.class, u.getRow$realm().getLink(t.c), false, Collections.<String>emptyList());
    }

    /**
     * Same two-branch logic as setAttrDayPoint for the attrDayPolyline link in column c, with
     * LineAttributes rows and v5_2.a receiving the source, the new row and an empty set.
     */
    @Override
    public final void setAttrDayPolyline(LineAttributes value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            if (u.getExcludeFields$realm().contains("attrDayPolyline")) {
                return;
            }
            // Only an unmanaged LineAttributes gets a new embedded row here; a managed one is
            // linked as it is.
            if (value != null && !RealmObject.isManaged(value)) {
                LineAttributes embeddedCopy = realm.createEmbeddedObject(LineAttributes.class, this, "attrDayPolyline");
                new HashMap<>();
                v5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            if (value == null) {
                row.nullifyLink(t.c);
                return;
            }
            // Validation comes after the null check, so null never reaches checkValidObject.
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            row.getTable().setLink(t.c, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            if (value == null) {
                u.getRow$realm().nullifyLink(t.c);
                return;
            }
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            // The live branch always creates a new embedded LineAttributes for the field, even for
            // a managed value, and then calls v5_2.a with it.
            LineAttributes embeddedCopy = realm.createEmbeddedObject(LineAttributes.class, this, "attrDayPolyline");
            new HashMap<>();
            v5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
        }
    }

    /**
     * Reads column d the same way; a non-empty link is resolved to a BorderAttributes through the
     * realm's k.
     */
    @Override
    public final BorderAttributes getAttrDayPolygon() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.d)) {
            return null;
        }
        return u.getRealm$realm().k(BorderAttributes.class, u.getRow$realm().getLink(t.d), false, Collections.<String>emptyList());
    }

    /**
     * Setter for attrDayPolygon in column d; it follows setAttrDayPoint step for step, using
     * BorderAttributes rows and t5_2.a.
     */
    @Override
    public final void setAttrDayPolygon(BorderAttributes value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            // An excluded attrDayPolygon leaves the column untouched during construction, even
            // when value is null.
            if (u.getExcludeFields$realm().contains("attrDayPolygon")) {
                return;
            }
            // An unmanaged BorderAttributes becomes a new embedded row under attrDayPolygon before
            // linking.
            if (value != null && !RealmObject.isManaged(value)) {
                BorderAttributes embeddedCopy = realm.createEmbeddedObject(BorderAttributes.class, this, "attrDayPolygon");
                new HashMap<>();
                t5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            if (value == null) {
                row.nullifyLink(t.d);
                return;
            }
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            row.getTable().setLink(t.d, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            if (value == null) {
                u.getRow$realm().nullifyLink(t.d);
                return;
            }
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            // Live path: a new embedded BorderAttributes is made under this object and t5_2.a is
            // called with value and that row.
            BorderAttributes embeddedCopy = realm.createEmbeddedObject(BorderAttributes.class, this, "attrDayPolygon");
            new HashMap<>();
            t5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
        }
    }

    /**
     * Reads column e, attrDayBuildingPolygon, and resolves a set link as PolygonAttributes; the
     * schema names its target table separately from the plain polygon links.
     */
    @Override
    public final PolygonAttributes getAttrDayBuildingPolygon() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.e)) {
            return null;
        }
        return u.getRealm$realm().k(PolygonAttributes.class, u.getRow$realm().getLink(t.e), false, Collections.<String>emptyList());
    }

    /**
     * Setter for attrDayBuildingPolygon in column e, with PolygonAttributes rows and f5_2.a in
     * both branches.
     */
    @Override
    public final void setAttrDayBuildingPolygon(PolygonAttributes value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            if (u.getExcludeFields$realm().contains("attrDayBuildingPolygon")) {
                return;
            }
            // An unmanaged PolygonAttributes is replaced by a new embedded row before the link is
            // written.
            if (value != null && !RealmObject.isManaged(value)) {
                PolygonAttributes embeddedCopy = realm.createEmbeddedObject(PolygonAttributes.class, this, "attrDayBuildingPolygon");
                new HashMap<>();
                f5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            if (value == null) {
                row.nullifyLink(t.e);
                return;
            }
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            row.getTable().setLink(t.e, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            if (value == null) {
                u.getRow$realm().nullifyLink(t.e);
                return;
            }
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            // Live path: creates the embedded PolygonAttributes under attrDayBuildingPolygon and
            // calls f5_2.a with value and the new row.
            PolygonAttributes embeddedCopy = realm.createEmbeddedObject(PolygonAttributes.class, this, "attrDayBuildingPolygon");
            new HashMap<>();
            f5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
        }
    }

    /**
     * Reads column f; a set link is resolved to a TypeWiseAttrsList through the realm's k, an
     * empty one gives null.
     */
    @Override
    public final TypeWiseAttrsList getAttrDayParkingLotArea() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.f)) {
            return null;
        }
        return u.getRealm$realm().k(TypeWiseAttrsList.class, u.getRow$realm().getLink(t.f), false, Collections.<String>emptyList());
    }

    /**
     * Setter for attrDayParkingLotArea in column f. Unlike the point, polyline, polygon and text
     * setters, the helper h5_2.a takes a map argument as well, and each call here passes it a new
     * empty HashMap.
     */
    @Override
    public final void setAttrDayParkingLotArea(TypeWiseAttrsList value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            if (u.getExcludeFields$realm().contains("attrDayParkingLotArea")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                TypeWiseAttrsList embeddedCopy = realm.createEmbeddedObject(TypeWiseAttrsList.class, this, "attrDayParkingLotArea");
                // h5_2.a gets a fresh HashMap and an empty set, so nothing from any outer copy
                // operation is shared with this call.
                h5_2.a(realm, value, embeddedCopy, new HashMap(), Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            if (value == null) {
                row.nullifyLink(t.f);
                return;
            }
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            // The link points at the embedded row made above when the value was unmanaged, or at
            // the managed value's own row otherwise.
            row.getTable().setLink(t.f, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            if (value == null) {
                u.getRow$realm().nullifyLink(t.f);
                return;
            }
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            TypeWiseAttrsList embeddedCopy = realm.createEmbeddedObject(TypeWiseAttrsList.class, this, "attrDayParkingLotArea");
            // Live path: a new embedded TypeWiseAttrsList is created and h5_2.a is called with
            // value, that row, a new HashMap and an empty set.
            h5_2.a(realm, value, embeddedCopy, new HashMap(), Collections.EMPTY_SET);
        }
    }

    /**
     * Reads column g, attrDayText, and resolves a set link as IconAttributes.
     */
    @Override
    public final IconAttributes getAttrDayText() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.g)) {
            return null;
        }
        return u.getRealm$realm().k(IconAttributes.class, u.getRow$realm().getLink(t.g), false, Collections.<String>emptyList());
    }

    /**
     * Setter for attrDayText in column g, with IconAttributes rows and x5_2.a; otherwise the same
     * as setAttrDayPoint.
     */
    @Override
    public final void setAttrDayText(IconAttributes value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            if (u.getExcludeFields$realm().contains("attrDayText")) {
                return;
            }
            // An unmanaged IconAttributes is turned into a new embedded row under attrDayText
            // before linking.
            if (value != null && !RealmObject.isManaged(value)) {
                IconAttributes embeddedCopy = realm.createEmbeddedObject(IconAttributes.class, this, "attrDayText");
                new HashMap<>();
                x5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            if (value == null) {
                row.nullifyLink(t.g);
                return;
            }
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            row.getTable().setLink(t.g, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            if (value == null) {
                u.getRow$realm().nullifyLink(t.g);
                return;
            }
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            // Live path: a fresh embedded IconAttributes for attrDayText is created and x5_2.a
            // fills it from value.
            IconAttributes embeddedCopy = realm.createEmbeddedObject(IconAttributes.class, this, "attrDayText");
            new HashMap<>();
            x5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
        }
    }

    /**
     * Reads column h, attrDayParkingText, and resolves a set link as AttrsList.
     */
    @Override
    public final AttrsList getAttrDayParkingText() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.h)) {
            return null;
        }
        return u.getRealm$realm().k(AttrsList.class, u.getRow$realm().getLink(t.h), false, Collections.<String>emptyList());
    }

    /**
     * Setter for attrDayParkingText in column h; like the parking lot area setter, its helper
     * n5_2.a receives a new HashMap on each call alongside an empty set.
     */
    @Override
    public final void setAttrDayParkingText(AttrsList value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            if (u.getExcludeFields$realm().contains("attrDayParkingText")) {
                return;
            }
            // An unmanaged AttrsList becomes a new embedded row under attrDayParkingText, filled
            // through n5_2.a.
            if (value != null && !RealmObject.isManaged(value)) {
                AttrsList embeddedCopy = realm.createEmbeddedObject(AttrsList.class, this, "attrDayParkingText");
                n5_2.a(realm, value, embeddedCopy, new HashMap(), Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            if (value == null) {
                row.nullifyLink(t.h);
                return;
            }
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            row.getTable().setLink(t.h, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            if (value == null) {
                u.getRow$realm().nullifyLink(t.h);
                return;
            }
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            // Live path: a new embedded AttrsList is created and n5_2.a is called with value, the
            // new row, a new HashMap and an empty set.
            AttrsList embeddedCopy = realm.createEmbeddedObject(AttrsList.class, this, "attrDayParkingText");
            n5_2.a(realm, value, embeddedCopy, new HashMap(), Collections.EMPTY_SET);
        }
    }

    /**
     * Night counterpart of getAttrDayPoint on column i; it returns the same IconFile type from the
     * same target table.
     */
    @Override
    public final IconFile getAttrNightPoint() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.i)) {
            return null;
        }
        return u.getRealm$realm().k(IconFile.class, u.getRow$realm().getLink(t.i), false, Collections.<String>emptyList());
    }

    /**
     * Setter for attrNightPoint in column i; identical in logic to setAttrDayPoint, differing only
     * in column and the property name used for exclusion and embedding.
     */
    @Override
    public final void setAttrNightPoint(IconFile value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            // The excluded-field check uses the night name, so excluding attrDayPoint has no
            // effect on this field.
            if (u.getExcludeFields$realm().contains("attrNightPoint")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                IconFile embeddedCopy = realm.createEmbeddedObject(IconFile.class, this, "attrNightPoint");
                new HashMap<>();
                r5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            if (value == null) {
                row.nullifyLink(t.i);
                return;
            }
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            row.getTable().setLink(t.i, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            if (value == null) {
                u.getRow$realm().nullifyLink(t.i);
                return;
            }
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            // Live path: a new embedded IconFile is created under attrNightPoint and r5_2.a is
            // called with value and that row.
            IconFile embeddedCopy = realm.createEmbeddedObject(IconFile.class, this, "attrNightPoint");
            new HashMap<>();
            r5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
        }
    }

    /**
     * Reads column j, the night polyline, as LineAttributes; empty gives null.
     */
    @Override
    public final LineAttributes getAttrNightPolyline() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.j)) {
            return null;
        }
        return u.getRealm$realm().k(LineAttributes.class, u.getRow$realm().getLink(t.j), false, Collections.<String>emptyList());
    }

    /**
     * Setter for attrNightPolyline in column j, using LineAttributes rows and v5_2.a exactly as
     * the day polyline setter does.
     */
    @Override
    public final void setAttrNightPolyline(LineAttributes value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            if (u.getExcludeFields$realm().contains("attrNightPolyline")) {
                return;
            }
            // An unmanaged LineAttributes becomes a new embedded row under attrNightPolyline
            // before linking.
            if (value != null && !RealmObject.isManaged(value)) {
                LineAttributes embeddedCopy = realm.createEmbeddedObject(LineAttributes.class, this, "attrNightPolyline");
                new HashMap<>();
                v5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            if (value == null) {
                row.nullifyLink(t.j);
                return;
            }
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            row.getTable().setLink(t.j, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            if (value == null) {
                u.getRow$realm().nullifyLink(t.j);
                return;
            }
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            // Live path: a new embedded LineAttributes for attrNightPolyline, filled through
            // v5_2.a from value.
            LineAttributes embeddedCopy = realm.createEmbeddedObject(LineAttributes.class, this, "attrNightPolyline");
            new HashMap<>();
            v5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
        }
    }

    /**
     * Reads column k, the night polygon, as BorderAttributes; empty gives null.
     */
    @Override
    public final BorderAttributes getAttrNightPolygon() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.k)) {
            return null;
        }
        return u.getRealm$realm().k(BorderAttributes.class, u.getRow$realm().getLink(t.k), false, Collections.<String>emptyList());
    }

    /**
     * Setter for attrNightPolygon in column k, mirroring setAttrDayPolygon with t5_2.a.
     */
    @Override
    public final void setAttrNightPolygon(BorderAttributes value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            if (u.getExcludeFields$realm().contains("attrNightPolygon")) {
                return;
            }
            // An unmanaged BorderAttributes is embedded under attrNightPolygon before the link is
            // written.
            if (value != null && !RealmObject.isManaged(value)) {
                BorderAttributes embeddedCopy = realm.createEmbeddedObject(BorderAttributes.class, this, "attrNightPolygon");
                new HashMap<>();
                t5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            if (value == null) {
                row.nullifyLink(t.k);
                return;
            }
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            row.getTable().setLink(t.k, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            if (value == null) {
                u.getRow$realm().nullifyLink(t.k);
                return;
            }
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            // Live path: a fresh embedded BorderAttributes under attrNightPolygon, passed to
            // t5_2.a with value.
            BorderAttributes embeddedCopy = realm.createEmbeddedObject(BorderAttributes.class, this, "attrNightPolygon");
            new HashMap<>();
            t5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
        }
    }

    /**
     * Reads column l, the night building polygon, as PolygonAttributes; empty gives null.
     */
    @Override
    public final PolygonAttributes getAttrNightBuildingPolygon() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.l)) {
            return null;
        }
        return u.getRealm$realm().k(PolygonAttributes.class, u.getRow$realm().getLink(t.l), false, Collections.<String>emptyList());
    }

    /**
     * Setter for attrNightBuildingPolygon in column l, mirroring the day building polygon setter
     * with f5_2.a.
     */
    @Override
    public final void setAttrNightBuildingPolygon(PolygonAttributes value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            if (u.getExcludeFields$realm().contains("attrNightBuildingPolygon")) {
                return;
            }
            // An unmanaged PolygonAttributes is embedded under attrNightBuildingPolygon before
            // linking.
            if (value != null && !RealmObject.isManaged(value)) {
                PolygonAttributes embeddedCopy = realm.createEmbeddedObject(PolygonAttributes.class, this, "attrNightBuildingPolygon");
                new HashMap<>();
                f5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            if (value == null) {
                row.nullifyLink(t.l);
                return;
            }
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            row.getTable().setLink(t.l, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            if (value == null) {
                u.getRow$realm().nullifyLink(t.l);
                return;
            }
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            // Live path: creates the embedded PolygonAttributes and calls f5_2.a with value and
            // the new row.
            PolygonAttributes embeddedCopy = realm.createEmbeddedObject(PolygonAttributes.class, this, "attrNightBuildingPolygon");
            new HashMap<>();
            f5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
        }
    }

    /**
     * Reads column m, the night parking lot area, as TypeWiseAttrsList; empty gives null.
     */
    @Override
    public final TypeWiseAttrsList getAttrNightParkingLotArea() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.m)) {
            return null;
        }
        return u.getRealm$realm().k(TypeWiseAttrsList.class, u.getRow$realm().getLink(t.m), false, Collections.<String>emptyList());
    }

    /**
     * Setter for attrNightParkingLotArea in column m; h5_2.a again receives a new HashMap on each
     * call, as in the day version.
     */
    @Override
    public final void setAttrNightParkingLotArea(TypeWiseAttrsList value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            if (u.getExcludeFields$realm().contains("attrNightParkingLotArea")) {
                return;
            }
            // An unmanaged TypeWiseAttrsList is embedded under attrNightParkingLotArea and filled
            // through h5_2.a before linking.
            if (value != null && !RealmObject.isManaged(value)) {
                TypeWiseAttrsList embeddedCopy = realm.createEmbeddedObject(TypeWiseAttrsList.class, this, "attrNightParkingLotArea");
                h5_2.a(realm, value, embeddedCopy, new HashMap(), Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            if (value == null) {
                row.nullifyLink(t.m);
                return;
            }
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            row.getTable().setLink(t.m, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            if (value == null) {
                u.getRow$realm().nullifyLink(t.m);
                return;
            }
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            // Live path: a new embedded TypeWiseAttrsList and a call to h5_2.a with value, a new
            // HashMap and an empty set.
            TypeWiseAttrsList embeddedCopy = realm.createEmbeddedObject(TypeWiseAttrsList.class, this, "attrNightParkingLotArea");
            h5_2.a(realm, value, embeddedCopy, new HashMap(), Collections.EMPTY_SET);
        }
    }

    /**
     * Reads column n, the night text, as IconAttributes; empty gives null.
     */
    @Override
    public final IconAttributes getAttrNightText() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.n)) {
            return null;
        }
        return u.getRealm$realm().k(IconAttributes.class, u.getRow$realm().getLink(t.n), false, Collections.<String>emptyList());
    }

    /**
     * Setter for attrNightText in column n, mirroring setAttrDayText with x5_2.a.
     */
    @Override
    public final void setAttrNightText(IconAttributes value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            if (u.getExcludeFields$realm().contains("attrNightText")) {
                return;
            }
            // An unmanaged IconAttributes is embedded under attrNightText before the link is
            // written.
            if (value != null && !RealmObject.isManaged(value)) {
                IconAttributes embeddedCopy = realm.createEmbeddedObject(IconAttributes.class, this, "attrNightText");
                new HashMap<>();
                x5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            if (value == null) {
                row.nullifyLink(t.n);
                return;
            }
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            row.getTable().setLink(t.n, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            if (value == null) {
                u.getRow$realm().nullifyLink(t.n);
                return;
            }
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            // Live path: a fresh embedded IconAttributes under attrNightText, filled through
            // x5_2.a.
            IconAttributes embeddedCopy = realm.createEmbeddedObject(IconAttributes.class, this, "attrNightText");
            new HashMap<>();
            x5_2.a(realm, value, embeddedCopy, Collections.EMPTY_SET);
        }
    }

    /**
     * Reads column o, the night parking text, as AttrsList; empty gives null.
     */
    @Override
    public final AttrsList getAttrNightParkingText() {
        u.getRealm$realm().f();
        if (u.getRow$realm().isNullLink(t.o)) {
            return null;
        }
        return u.getRealm$realm().k(AttrsList.class, u.getRow$realm().getLink(t.o), false, Collections.<String>emptyList());
    }

    /**
     * Setter for attrNightParkingText in column o, mirroring setAttrDayParkingText with n5_2.a and
     * a new HashMap.
     */
    @Override
    public final void setAttrNightParkingText(AttrsList value) {
        final Realm realm = (Realm) u.getRealm$realm();
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            if (u.getExcludeFields$realm().contains("attrNightParkingText")) {
                return;
            }
            // An unmanaged AttrsList is embedded under attrNightParkingText before linking.
            if (value != null && !RealmObject.isManaged(value)) {
                AttrsList embeddedCopy = realm.createEmbeddedObject(AttrsList.class, this, "attrNightParkingText");
                n5_2.a(realm, value, embeddedCopy, new HashMap(), Collections.EMPTY_SET);
                value = embeddedCopy;
            }
            Row row = u.getRow$realm();
            if (value == null) {
                row.nullifyLink(t.o);
                return;
            }
            u.checkValidObject(value);
            RealmObjectProxy objProxy = (RealmObjectProxy) value;
            row.getTable().setLink(t.o, row.getObjectKey(), ProxyCopyUtils.getObjectKey(objProxy), true);
        } else {
            u.getRealm$realm().f();
            if (value == null) {
                u.getRow$realm().nullifyLink(t.o);
                return;
            }
            if (RealmObject.isManaged(value)) {
                u.checkValidObject(value);
            }
            // Live path: creates the embedded AttrsList and calls n5_2.a with value, the new row,
            // a new HashMap and an empty set.
            AttrsList embeddedCopy = realm.createEmbeddedObject(AttrsList.class, this, "attrNightParkingText");
            n5_2.a(realm, value, embeddedCopy, new HashMap(), Collections.EMPTY_SET);
        }
    }

    /**
     * Reads column p as a long and narrows it to int, so out-of-range stored values wrap like
     * drawingOrder.
     */
    @Override
    public final int getStyleId() {
        u.getRealm$realm().f();
        return (int) u.getRow$realm().getLong(t.p);
    }

    /**
     * Same two-branch write as setDrawingOrder, on column p; integer setters check only the
     * default-value flag, not the excluded fields.
     */
    @Override
    public final void setStyleId(int value) {
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = u.getRow$realm();
            row.getTable().setLong(t.p, row.getObjectKey(), value, true);
        } else {
            u.getRealm$realm().f();
            u.getRow$realm().setLong(t.p, value);
        }
    }

    /**
     * Reads column q and narrows it to int after f().
     */
    @Override
    public final int getDisplayLayerType() {
        u.getRealm$realm().f();
        return (int) u.getRow$realm().getLong(t.q);
    }

    /**
     * Writes column q; during construction the value is dropped when defaults are not accepted.
     */
    @Override
    public final void setDisplayLayerType(int value) {
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = u.getRow$realm();
            row.getTable().setLong(t.q, row.getObjectKey(), value, true);
        } else {
            u.getRealm$realm().f();
            u.getRow$realm().setLong(t.q, value);
        }
    }

    /**
     * Reads column r and narrows it to int after f().
     */
    @Override
    public final int getStartLevel() {
        u.getRealm$realm().f();
        return (int) u.getRow$realm().getLong(t.r);
    }

    /**
     * Writes column r through the table during construction and through the row once live.
     */
    @Override
    public final void setStartLevel(int value) {
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = u.getRow$realm();
            row.getTable().setLong(t.r, row.getObjectKey(), value, true);
        } else {
            u.getRealm$realm().f();
            u.getRow$realm().setLong(t.r, value);
        }
    }

    /**
     * Reads column s, the last column key in a_2, and narrows it to int.
     */
    @Override
    public final int getEndLevel() {
        u.getRealm$realm().f();
        return (int) u.getRow$realm().getLong(t.s);
    }

    /**
     * Writes column s with the same rules as the other integer setters.
     */
    @Override
    public final void setEndLevel(int value) {
        if (u.isUnderConstruction()) {
            if (!u.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = u.getRow$realm();
            row.getTable().setLong(t.s, row.getObjectKey(), value, true);
        } else {
            u.getRealm$realm().f();
            u.getRow$realm().setLong(t.s, value);
        }
    }

    /**
     * Copies object into realm as a new Style row and returns the managed result. A non-frozen
     * proxy already in a realm at the same path is returned as it is, and a cache hit returns the
     * earlier copy. Otherwise the five integers go into a new row through OsObjectBuilder, a z5_2
     * is built over that row and cached, and each of the fourteen links is then filled in schema
     * order.
     */
    public static Style a(Realm realm, z5_2.a_2 columnInfo, Style object, Map cache, Set flags) {
        // Frozen objects skip these checks, so they are copied even when they come from this same
        // realm.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // The c values of both realms are compared before the paths, so a mismatch throws
                // even when both realms point at the same path.
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means object is already stored in this realm, so it is returned
                // without a copy.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to copies made earlier in the same copy operation; a hit
        // means object was reached again and its first copy is reused.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (Style) cachedRealmObject;
        }

        RealmObjectProxy alreadyCopiedObject = (RealmObjectProxy) cache.get(object);
        final Style realmObject;
        if (alreadyCopiedObject != null) {
            realmObject = (Style) alreadyCopiedObject;
        }
        else {
            // flags goes to the builder, so the caller's import options apply to the new row.
            Table table = realm.F(Style.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            // Add all non-"object reference" fields
            builder.addInteger(columnInfo.a, object.getDrawingOrder());
            builder.addInteger(columnInfo.p, object.getStyleId());
            builder.addInteger(columnInfo.q, object.getDisplayLayerType());
            builder.addInteger(columnInfo.r, object.getStartLevel());
            builder.addInteger(columnInfo.s, object.getEndLevel());

            // The row is created holding only the integer columns; every link stays empty until
            // the blocks below fill it.
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext newUnmanagedObjectContext = BaseRealm.objectContext.get();
            // realm$injectObjectContext takes its values from this thread-local context, so it is
            // pointed at the new row and Style's column info just before the proxy is built and
            // cleared right after, leaving nothing behind for later work on this thread.
            newUnmanagedObjectContext.set(realm, row, realm.getSchema().d(Style.class), false, Collections.<String>emptyList());
            z5_2 proxyObject = new z5_2();
            realmObject = proxyObject;
            newUnmanagedObjectContext.clear();
            // The source is cached before its links are processed, so any later lookup of object
            // during this operation, including by the helpers that receive cache, finds this
            // proxy.
            cache.put(object, realmObject);

            // Finally add all fields that reference other Realm objects
            IconFile attrDayPointObj = object.getAttrDayPoint();
            // A null source link goes through the setter, which now runs its live branch because
            // construction has finished, and clears column b.
            if (attrDayPointObj == null) {
                proxyObject.setAttrDayPoint((IconFile) null);
            } else {
                IconFile attrDayPointCopy = (IconFile) cache.get(attrDayPointObj);
                // A source already in the cache was copied under another parent; embedded objects
                // allow only one, so the copy stops with IllegalArgumentException.
                if (attrDayPointCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayPoint.toString()");
                }
                // The child row is created directly on the new parent row in column b, and its key
                // picks the unchecked row out of the IconFile table for r5_2.a.
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.b, RealmFieldType.OBJECT);
                r5_2 attrDayPointProxy = r5_2.a(realm, realm.F(IconFile.class).getUncheckedRow(embeddedObjectKey));
                // Cached before r5_2.a runs, so if the same IconFile is also set as
                // attrNightPoint, the check for that field finds it here and throws.
                cache.put(attrDayPointObj, attrDayPointProxy);
                r5_2.a(realm, attrDayPointObj, attrDayPointProxy, flags);
            }

            // The day polyline follows the same steps in column c, with LineAttributes rows and
            // v5_2.a.
            LineAttributes attrDayPolylineObj = object.getAttrDayPolyline();
            if (attrDayPolylineObj == null) {
                proxyObject.setAttrDayPolyline((LineAttributes) null);
            } else {
                LineAttributes attrDayPolylineCopy = (LineAttributes) cache.get(attrDayPolylineObj);
                if (attrDayPolylineCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayPolyline.toString()");
                }
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.c, RealmFieldType.OBJECT);
                v5_2 attrDayPolylineProxy = v5_2.a(realm, realm.F(LineAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrDayPolylineObj, attrDayPolylineProxy);
                v5_2.a(realm, attrDayPolylineObj, attrDayPolylineProxy, flags);
            }

            // The day polygon uses column d, BorderAttributes rows and t5_2.a.
            BorderAttributes attrDayPolygonObj = object.getAttrDayPolygon();
            if (attrDayPolygonObj == null) {
                proxyObject.setAttrDayPolygon((BorderAttributes) null);
            } else {
                BorderAttributes attrDayPolygonCopy = (BorderAttributes) cache.get(attrDayPolygonObj);
                if (attrDayPolygonCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayPolygon.toString()");
                }
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.d, RealmFieldType.OBJECT);
                t5_2 attrDayPolygonProxy = t5_2.a(realm, realm.F(BorderAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrDayPolygonObj, attrDayPolygonProxy);
                t5_2.a(realm, attrDayPolygonObj, attrDayPolygonProxy, flags);
            }

            // The day building polygon uses column e, PolygonAttributes rows and f5_2.a.
            PolygonAttributes attrDayBuildingPolygonObj = object.getAttrDayBuildingPolygon();
            if (attrDayBuildingPolygonObj == null) {
                proxyObject.setAttrDayBuildingPolygon((PolygonAttributes) null);
            } else {
                PolygonAttributes attrDayBuildingPolygonCopy = (PolygonAttributes) cache.get(attrDayBuildingPolygonObj);
                if (attrDayBuildingPolygonCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayBuildingPolygon.toString()");
                }
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.e, RealmFieldType.OBJECT);
                f5_2 attrDayBuildingPolygonProxy = f5_2.a(realm, realm.F(PolygonAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrDayBuildingPolygonObj, attrDayBuildingPolygonProxy);
                f5_2.a(realm, attrDayBuildingPolygonObj, attrDayBuildingPolygonProxy, flags);
            }

            // The day parking lot area uses column f and TypeWiseAttrsList rows.
            TypeWiseAttrsList attrDayParkingLotAreaObj = object.getAttrDayParkingLotArea();
            if (attrDayParkingLotAreaObj == null) {
                proxyObject.setAttrDayParkingLotArea((TypeWiseAttrsList) null);
            } else {
                TypeWiseAttrsList attrDayParkingLotAreaCopy = (TypeWiseAttrsList) cache.get(attrDayParkingLotAreaObj);
                if (attrDayParkingLotAreaCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayParkingLotArea.toString()");
                }
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.f, RealmFieldType.OBJECT);
                h5_2 attrDayParkingLotAreaProxy = h5_2.a(realm, realm.F(TypeWiseAttrsList.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrDayParkingLotAreaObj, attrDayParkingLotAreaProxy);
                // Unlike the point, polyline, polygon and text helpers, h5_2.a is also given
                // cache, so one map is shared through this level as well.
                h5_2.a(realm, attrDayParkingLotAreaObj, attrDayParkingLotAreaProxy, cache, flags);
            }

            // The day text uses column g, IconAttributes rows and x5_2.a.
            IconAttributes attrDayTextObj = object.getAttrDayText();
            if (attrDayTextObj == null) {
                proxyObject.setAttrDayText((IconAttributes) null);
            } else {
                IconAttributes attrDayTextCopy = (IconAttributes) cache.get(attrDayTextObj);
                if (attrDayTextCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayText.toString()");
                }
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.g, RealmFieldType.OBJECT);
                x5_2 attrDayTextProxy = x5_2.a(realm, realm.F(IconAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrDayTextObj, attrDayTextProxy);
                x5_2.a(realm, attrDayTextObj, attrDayTextProxy, flags);
            }

            // The day parking text uses column h and AttrsList rows.
            AttrsList attrDayParkingTextObj = object.getAttrDayParkingText();
            if (attrDayParkingTextObj == null) {
                proxyObject.setAttrDayParkingText((AttrsList) null);
            } else {
                AttrsList attrDayParkingTextCopy = (AttrsList) cache.get(attrDayParkingTextObj);
                if (attrDayParkingTextCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayParkingText.toString()");
                }
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.h, RealmFieldType.OBJECT);
                n5_2 attrDayParkingTextProxy = n5_2.a(realm, realm.F(AttrsList.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrDayParkingTextObj, attrDayParkingTextProxy);
                // n5_2.a, like h5_2.a, receives cache in addition to flags.
                n5_2.a(realm, attrDayParkingTextObj, attrDayParkingTextProxy, cache, flags);
            }

            // Night links repeat the same steps in columns i to o; a source object shared between
            // a day field and a night field passes the first check and throws at the second.
            IconFile attrNightPointObj = object.getAttrNightPoint();
            if (attrNightPointObj == null) {
                proxyObject.setAttrNightPoint((IconFile) null);
            } else {
                IconFile attrNightPointCopy = (IconFile) cache.get(attrNightPointObj);
                if (attrNightPointCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightPoint.toString()");
                }
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.i, RealmFieldType.OBJECT);
                r5_2 attrNightPointProxy = r5_2.a(realm, realm.F(IconFile.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightPointObj, attrNightPointProxy);
                r5_2.a(realm, attrNightPointObj, attrNightPointProxy, flags);
            }

            // The night polyline in column j, built with v5_2 as in the day version.
            LineAttributes attrNightPolylineObj = object.getAttrNightPolyline();
            if (attrNightPolylineObj == null) {
                proxyObject.setAttrNightPolyline((LineAttributes) null);
            } else {
                LineAttributes attrNightPolylineCopy = (LineAttributes) cache.get(attrNightPolylineObj);
                if (attrNightPolylineCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightPolyline.toString()");
                }
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.j, RealmFieldType.OBJECT);
                v5_2 attrNightPolylineProxy = v5_2.a(realm, realm.F(LineAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightPolylineObj, attrNightPolylineProxy);
                v5_2.a(realm, attrNightPolylineObj, attrNightPolylineProxy, flags);
            }

            // The night polygon in column k, built with t5_2.
            BorderAttributes attrNightPolygonObj = object.getAttrNightPolygon();
            if (attrNightPolygonObj == null) {
                proxyObject.setAttrNightPolygon((BorderAttributes) null);
            } else {
                BorderAttributes attrNightPolygonCopy = (BorderAttributes) cache.get(attrNightPolygonObj);
                if (attrNightPolygonCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightPolygon.toString()");
                }
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.k, RealmFieldType.OBJECT);
                t5_2 attrNightPolygonProxy = t5_2.a(realm, realm.F(BorderAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightPolygonObj, attrNightPolygonProxy);
                t5_2.a(realm, attrNightPolygonObj, attrNightPolygonProxy, flags);
            }

            // The night building polygon in column l, built with f5_2.
            PolygonAttributes attrNightBuildingPolygonObj = object.getAttrNightBuildingPolygon();
            if (attrNightBuildingPolygonObj == null) {
                proxyObject.setAttrNightBuildingPolygon((PolygonAttributes) null);
            } else {
                PolygonAttributes attrNightBuildingPolygonCopy = (PolygonAttributes) cache.get(attrNightBuildingPolygonObj);
                if (attrNightBuildingPolygonCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightBuildingPolygon.toString()");
                }
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.l, RealmFieldType.OBJECT);
                f5_2 attrNightBuildingPolygonProxy = f5_2.a(realm, realm.F(PolygonAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightBuildingPolygonObj, attrNightBuildingPolygonProxy);
                f5_2.a(realm, attrNightBuildingPolygonObj, attrNightBuildingPolygonProxy, flags);
            }

            // The night parking lot area in column m; h5_2.a receives cache as well.
            TypeWiseAttrsList attrNightParkingLotAreaObj = object.getAttrNightParkingLotArea();
            if (attrNightParkingLotAreaObj == null) {
                proxyObject.setAttrNightParkingLotArea((TypeWiseAttrsList) null);
            } else {
                TypeWiseAttrsList attrNightParkingLotAreaCopy = (TypeWiseAttrsList) cache.get(attrNightParkingLotAreaObj);
                if (attrNightParkingLotAreaCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightParkingLotArea.toString()");
                }
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.m, RealmFieldType.OBJECT);
                h5_2 attrNightParkingLotAreaProxy = h5_2.a(realm, realm.F(TypeWiseAttrsList.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightParkingLotAreaObj, attrNightParkingLotAreaProxy);
                h5_2.a(realm, attrNightParkingLotAreaObj, attrNightParkingLotAreaProxy, cache, flags);
            }

            // The night text in column n, built with x5_2.
            IconAttributes attrNightTextObj = object.getAttrNightText();
            if (attrNightTextObj == null) {
                proxyObject.setAttrNightText((IconAttributes) null);
            } else {
                IconAttributes attrNightTextCopy = (IconAttributes) cache.get(attrNightTextObj);
                if (attrNightTextCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightText.toString()");
                }
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.n, RealmFieldType.OBJECT);
                x5_2 attrNightTextProxy = x5_2.a(realm, realm.F(IconAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightTextObj, attrNightTextProxy);
                x5_2.a(realm, attrNightTextObj, attrNightTextProxy, flags);
            }

            // The night parking text in column o; n5_2.a receives cache as well.
            AttrsList attrNightParkingTextObj = object.getAttrNightParkingText();
            if (attrNightParkingTextObj == null) {
                proxyObject.setAttrNightParkingText((AttrsList) null);
            } else {
                AttrsList attrNightParkingTextCopy = (AttrsList) cache.get(attrNightParkingTextObj);
                if (attrNightParkingTextCopy != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightParkingText.toString()");
                }
                long embeddedObjectKey = proxyObject.u.getRow$realm().createEmbeddedObject(columnInfo.o, RealmFieldType.OBJECT);
                n5_2 attrNightParkingTextProxy = n5_2.a(realm, realm.F(AttrsList.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightParkingTextObj, attrNightParkingTextProxy);
                n5_2.a(realm, attrNightParkingTextObj, attrNightParkingTextProxy, cache, flags);
            }
        }
        // Returns the cached copy when the second lookup found one, otherwise the new proxy with
        // all links filled.
        return realmObject;
    }

    /**
     * Builds an unmanaged Style from a managed one, following links down to maxDepth. The cache
     * records each copy with the shallowest depth it was reached at: a Style first met at depth 2
     * and later at depth 1 has its minDepth lowered to 1 and its fields written again so its links
     * get one more level, while meeting it again at depth 3 returns the cached copy untouched.
     */
    public static Style a(Style realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth is checked before null and either gives null; with maxDepth 0 the root itself is
        // still copied at depth 0, and every link is requested at depth 1.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final Style unmanagedObject;
        if (cachedObject == null) {
            // A plain Style, not a z5_2, so the setters called below are Style's own rather than
            // the row-writing overrides in this class.
            unmanagedObject = new Style();
            // Cached before the fields are copied, so a later call for the same realmObject during
            // this copy finds this object instead of starting a second one.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // currentDepth at or above the recorded minimum means the earlier copy already
                // went at least as deep, so it is returned unchanged.
                return (Style) cachedObject.object;
            }
            unmanagedObject = (Style) cachedObject.object;
            // Recording the smaller depth first means the field copies below run with it, reaching
            // one level further than before.
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Integers are copied as plain values; the links below each go one level deeper.
        unmanagedObject.setDrawingOrder(realmObject.getDrawingOrder());

        // Each link is handed to its helper with currentDepth + 1, maxDepth and the shared cache,
        // and the result, which may be null, is set on the copy.
        unmanagedObject.setAttrDayPoint(r5_2.a(
                realmObject.getAttrDayPoint(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        unmanagedObject.setAttrDayPolyline(v5_2.a(
                realmObject.getAttrDayPolyline(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        unmanagedObject.setAttrDayPolygon(t5_2.a(
                realmObject.getAttrDayPolygon(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        unmanagedObject.setAttrDayBuildingPolygon(f5_2.a(
                realmObject.getAttrDayBuildingPolygon(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        unmanagedObject.setAttrDayParkingLotArea(h5_2.a(
                realmObject.getAttrDayParkingLotArea(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        unmanagedObject.setAttrDayText(x5_2.a(
                realmObject.getAttrDayText(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        unmanagedObject.setAttrDayParkingText(n5_2.a(
                realmObject.getAttrDayParkingText(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        // Night links use the same helpers as their day counterparts, so a point link is always
        // passed to r5_2.a whether day or night.
        unmanagedObject.setAttrNightPoint(r5_2.a(
                realmObject.getAttrNightPoint(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        unmanagedObject.setAttrNightPolyline(v5_2.a(
                realmObject.getAttrNightPolyline(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        unmanagedObject.setAttrNightPolygon(t5_2.a(
                realmObject.getAttrNightPolygon(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        unmanagedObject.setAttrNightBuildingPolygon(f5_2.a(
                realmObject.getAttrNightBuildingPolygon(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        unmanagedObject.setAttrNightParkingLotArea(h5_2.a(
                realmObject.getAttrNightParkingLotArea(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        unmanagedObject.setAttrNightText(x5_2.a(
                realmObject.getAttrNightText(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        unmanagedObject.setAttrNightParkingText(n5_2.a(
                realmObject.getAttrNightParkingText(),
                currentDepth + 1,
                maxDepth,
                cache
        ));
        // The last four integers are copied after the links, in schema order.
        unmanagedObject.setStyleId(realmObject.getStyleId());
        unmanagedObject.setDisplayLayerType(realmObject.getDisplayLayerType());
        unmanagedObject.setStartLevel(realmObject.getStartLevel());
        unmanagedObject.setEndLevel(realmObject.getEndLevel());
        return unmanagedObject;
    }

    /**
     * Overwrites the existing embedded row behind target with values from object. Non-null links
     * are written at once by creating new embedded rows under target's row; null links and all
     * integers are gathered in an OsObjectBuilder, and updateExistingEmbeddedObject applies them
     * to target's row at the end.
     */
    public static void a(Realm realm, Style object, Style target, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Column keys come from realm's schema for Style through getSchema().d on each call, not
        // from target's own t.
        z5_2.a_2 columnInfo = (z5_2.a_2) realm.getSchema().d(Style.class);
        Table table = realm.F(Style.class);
        // flags goes into the builder, so the caller's import options reach the final update.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.a, object.getDrawingOrder());

        // Add all fields that reference other Realm objects
        IconFile attrDayPointObj = object.getAttrDayPoint();
        // A non-null link creates a fresh embedded child under target in column b right away; the
        // builder gets no entry for b in that case.
        if (attrDayPointObj != null) {
            IconFile attrDayPointCopy = (IconFile) cache.get(attrDayPointObj);
            // A source already in cache was copied under another parent during this operation, so
            // it is rejected as having a second parent.
            if (attrDayPointCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayPoint.toString()");
            } else {
                // target is cast to RealmObjectProxy to reach its row, so target must be a proxy
                // or this throws ClassCastException.
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.b, RealmFieldType.OBJECT);
                r5_2 attrDayPointProxy = r5_2.a(realm, realm.F(IconFile.class).getUncheckedRow(embeddedObjectKey));
                // Cached before r5_2.a runs, so the same IconFile reached again through another
                // link throws at that link's check.
                cache.put(attrDayPointObj, attrDayPointProxy);
                r5_2.a(realm, attrDayPointObj, attrDayPointProxy, flags);
            }
        } else {
            // A null link is only recorded in the builder here and takes effect when
            // updateExistingEmbeddedObject runs.
            builder.addNull(columnInfo.b);
        }

        // The day polyline repeats these steps in column c with v5_2.
        LineAttributes attrDayPolylineObj = object.getAttrDayPolyline();
        if (attrDayPolylineObj != null) {
            LineAttributes attrDayPolylineCopy = (LineAttributes) cache.get(attrDayPolylineObj);
            if (attrDayPolylineCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayPolyline.toString()");
            } else {
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.c, RealmFieldType.OBJECT);
                v5_2 attrDayPolylineProxy = v5_2.a(realm, realm.F(LineAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrDayPolylineObj, attrDayPolylineProxy);
                v5_2.a(realm, attrDayPolylineObj, attrDayPolylineProxy, flags);
            }
        } else {
            builder.addNull(columnInfo.c);
        }

        // The day polygon in column d with t5_2.
        BorderAttributes attrDayPolygonObj = object.getAttrDayPolygon();
        if (attrDayPolygonObj != null) {
            BorderAttributes attrDayPolygonCopy = (BorderAttributes) cache.get(attrDayPolygonObj);
            if (attrDayPolygonCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayPolygon.toString()");
            } else {
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.d, RealmFieldType.OBJECT);
                t5_2 attrDayPolygonProxy = t5_2.a(realm, realm.F(BorderAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrDayPolygonObj, attrDayPolygonProxy);
                t5_2.a(realm, attrDayPolygonObj, attrDayPolygonProxy, flags);
            }
        } else {
            builder.addNull(columnInfo.d);
        }

        // The day building polygon in column e with f5_2.
        PolygonAttributes attrDayBuildingPolygonObj = object.getAttrDayBuildingPolygon();
        if (attrDayBuildingPolygonObj != null) {
            PolygonAttributes attrDayBuildingPolygonCopy = (PolygonAttributes) cache.get(attrDayBuildingPolygonObj);
            if (attrDayBuildingPolygonCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayBuildingPolygon.toString()");
            } else {
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.e, RealmFieldType.OBJECT);
                f5_2 attrDayBuildingPolygonProxy = f5_2.a(realm, realm.F(PolygonAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrDayBuildingPolygonObj, attrDayBuildingPolygonProxy);
                f5_2.a(realm, attrDayBuildingPolygonObj, attrDayBuildingPolygonProxy, flags);
            }
        } else {
            builder.addNull(columnInfo.e);
        }

        // The day parking lot area in column f with h5_2.
        TypeWiseAttrsList attrDayParkingLotAreaObj = object.getAttrDayParkingLotArea();
        if (attrDayParkingLotAreaObj != null) {
            TypeWiseAttrsList attrDayParkingLotAreaCopy = (TypeWiseAttrsList) cache.get(attrDayParkingLotAreaObj);
            if (attrDayParkingLotAreaCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayParkingLotArea.toString()");
            } else {
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.f, RealmFieldType.OBJECT);
                h5_2 attrDayParkingLotAreaProxy = h5_2.a(realm, realm.F(TypeWiseAttrsList.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrDayParkingLotAreaObj, attrDayParkingLotAreaProxy);
                // cache is passed on to h5_2.a here, unlike the point, polyline, polygon and text
                // helpers.
                h5_2.a(realm, attrDayParkingLotAreaObj, attrDayParkingLotAreaProxy, cache, flags);
            }
        } else {
            builder.addNull(columnInfo.f);
        }

        // The day text in column g with x5_2.
        IconAttributes attrDayTextObj = object.getAttrDayText();
        if (attrDayTextObj != null) {
            IconAttributes attrDayTextCopy = (IconAttributes) cache.get(attrDayTextObj);
            if (attrDayTextCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayText.toString()");
            } else {
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.g, RealmFieldType.OBJECT);
                x5_2 attrDayTextProxy = x5_2.a(realm, realm.F(IconAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrDayTextObj, attrDayTextProxy);
                x5_2.a(realm, attrDayTextObj, attrDayTextProxy, flags);
            }
        } else {
            builder.addNull(columnInfo.g);
        }

        // The day parking text in column h; n5_2.a also receives cache.
        AttrsList attrDayParkingTextObj = object.getAttrDayParkingText();
        if (attrDayParkingTextObj != null) {
            AttrsList attrDayParkingTextCopy = (AttrsList) cache.get(attrDayParkingTextObj);
            if (attrDayParkingTextCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrDayParkingText.toString()");
            } else {
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.h, RealmFieldType.OBJECT);
                n5_2 attrDayParkingTextProxy = n5_2.a(realm, realm.F(AttrsList.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrDayParkingTextObj, attrDayParkingTextProxy);
                n5_2.a(realm, attrDayParkingTextObj, attrDayParkingTextProxy, cache, flags);
            }
        } else {
            builder.addNull(columnInfo.h);
        }

        // Night links follow in columns i to o with the same helpers as the day links.
        IconFile attrNightPointObj = object.getAttrNightPoint();
        if (attrNightPointObj != null) {
            IconFile attrNightPointCopy = (IconFile) cache.get(attrNightPointObj);
            if (attrNightPointCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightPoint.toString()");
            } else {
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.i, RealmFieldType.OBJECT);
                r5_2 attrNightPointProxy = r5_2.a(realm, realm.F(IconFile.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightPointObj, attrNightPointProxy);
                r5_2.a(realm, attrNightPointObj, attrNightPointProxy, flags);
            }
        } else {
            builder.addNull(columnInfo.i);
        }

        // The night polyline in column j with v5_2.
        LineAttributes attrNightPolylineObj = object.getAttrNightPolyline();
        if (attrNightPolylineObj != null) {
            LineAttributes attrNightPolylineCopy = (LineAttributes) cache.get(attrNightPolylineObj);
            if (attrNightPolylineCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightPolyline.toString()");
            } else {
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.j, RealmFieldType.OBJECT);
                v5_2 attrNightPolylineProxy = v5_2.a(realm, realm.F(LineAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightPolylineObj, attrNightPolylineProxy);
                v5_2.a(realm, attrNightPolylineObj, attrNightPolylineProxy, flags);
            }
        } else {
            builder.addNull(columnInfo.j);
        }

        // The night polygon in column k with t5_2.
        BorderAttributes attrNightPolygonObj = object.getAttrNightPolygon();
        if (attrNightPolygonObj != null) {
            BorderAttributes attrNightPolygonCopy = (BorderAttributes) cache.get(attrNightPolygonObj);
            if (attrNightPolygonCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightPolygon.toString()");
            } else {
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.k, RealmFieldType.OBJECT);
                t5_2 attrNightPolygonProxy = t5_2.a(realm, realm.F(BorderAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightPolygonObj, attrNightPolygonProxy);
                t5_2.a(realm, attrNightPolygonObj, attrNightPolygonProxy, flags);
            }
        } else {
            builder.addNull(columnInfo.k);
        }

        // The night building polygon in column l with f5_2.
        PolygonAttributes attrNightBuildingPolygonObj = object.getAttrNightBuildingPolygon();
        if (attrNightBuildingPolygonObj != null) {
            PolygonAttributes attrNightBuildingPolygonCopy = (PolygonAttributes) cache.get(attrNightBuildingPolygonObj);
            if (attrNightBuildingPolygonCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightBuildingPolygon.toString()");
            } else {
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.l, RealmFieldType.OBJECT);
                f5_2 attrNightBuildingPolygonProxy = f5_2.a(realm, realm.F(PolygonAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightBuildingPolygonObj, attrNightBuildingPolygonProxy);
                f5_2.a(realm, attrNightBuildingPolygonObj, attrNightBuildingPolygonProxy, flags);
            }
        } else {
            builder.addNull(columnInfo.l);
        }

        // The night parking lot area in column m; h5_2.a receives cache.
        TypeWiseAttrsList attrNightParkingLotAreaObj = object.getAttrNightParkingLotArea();
        if (attrNightParkingLotAreaObj != null) {
            TypeWiseAttrsList attrNightParkingLotAreaCopy = (TypeWiseAttrsList) cache.get(attrNightParkingLotAreaObj);
            if (attrNightParkingLotAreaCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightParkingLotArea.toString()");
            } else {
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.m, RealmFieldType.OBJECT);
                h5_2 attrNightParkingLotAreaProxy = h5_2.a(realm, realm.F(TypeWiseAttrsList.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightParkingLotAreaObj, attrNightParkingLotAreaProxy);
                h5_2.a(realm, attrNightParkingLotAreaObj, attrNightParkingLotAreaProxy, cache, flags);
            }
        } else {
            builder.addNull(columnInfo.m);
        }

        // The night text in column n with x5_2.
        IconAttributes attrNightTextObj = object.getAttrNightText();
        if (attrNightTextObj != null) {
            IconAttributes attrNightTextCopy = (IconAttributes) cache.get(attrNightTextObj);
            if (attrNightTextCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightText.toString()");
            } else {
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.n, RealmFieldType.OBJECT);
                x5_2 attrNightTextProxy = x5_2.a(realm, realm.F(IconAttributes.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightTextObj, attrNightTextProxy);
                x5_2.a(realm, attrNightTextObj, attrNightTextProxy, flags);
            }
        } else {
            builder.addNull(columnInfo.n);
        }

        // The night parking text in column o; n5_2.a receives cache.
        AttrsList attrNightParkingTextObj = object.getAttrNightParkingText();
        if (attrNightParkingTextObj != null) {
            AttrsList attrNightParkingTextCopy = (AttrsList) cache.get(attrNightParkingTextObj);
            if (attrNightParkingTextCopy != null) {
                throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cacheattrNightParkingText.toString()");
            } else {
                long embeddedObjectKey = ((RealmObjectProxy) target).realmGet$proxyState().getRow$realm().createEmbeddedObject(columnInfo.o, RealmFieldType.OBJECT);
                n5_2 attrNightParkingTextProxy = n5_2.a(realm, realm.F(AttrsList.class).getUncheckedRow(embeddedObjectKey));
                cache.put(attrNightParkingTextObj, attrNightParkingTextProxy);
                n5_2.a(realm, attrNightParkingTextObj, attrNightParkingTextProxy, cache, flags);
            }
        } else {
            builder.addNull(columnInfo.o);
        }

        // The remaining integers are added after all links, completing the builder for the single
        // update below.
        builder.addInteger(columnInfo.p, object.getStyleId());
        builder.addInteger(columnInfo.q, object.getDisplayLayerType());
        builder.addInteger(columnInfo.r, object.getStartLevel());
        builder.addInteger(columnInfo.s, object.getEndLevel());

        // Applies everything in the builder to target's existing row; until this call the nulls
        // and integers are not written, while non-null links already are.
        builder.updateExistingEmbeddedObject((RealmObjectProxy) target);
    }

    /**
     * Builds a one-line description: integers show their values, links show only their target
     * table name or null, so nested contents never appear. A row with drawingOrder 3 and no day
     * point link starts as KNRealmMapStyle = proxy[{drawingOrder:3},{attrDayPoint:null},...
     */
    @Override
    public final String toString() {
        // An object that is no longer valid, such as one whose row was deleted or whose realm was
        // closed, gets a fixed text before any getter runs.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("KNRealmMapStyle = proxy[");
        stringBuilder.append("{drawingOrder:");
        stringBuilder.append(getDrawingOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrDayPoint:");
        stringBuilder.append(getAttrDayPoint() != null ? "KNRealmMapStyleAttrPoint" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrDayPolyline:");
        stringBuilder.append(getAttrDayPolyline() != null ? "KNRealmMapStyleAttrPolyline" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrDayPolygon:");
        stringBuilder.append(getAttrDayPolygon() != null ? "KNRealmMapStyleAttrPolygon" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrDayBuildingPolygon:");
        stringBuilder.append(getAttrDayBuildingPolygon() != null ? "KNRealmMapStyleAttrBuildingPolygon" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrDayParkingLotArea:");
        stringBuilder.append(getAttrDayParkingLotArea() != null ? "KNRealmMapStyleAttrParkingLotArea" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrDayText:");
        stringBuilder.append(getAttrDayText() != null ? "KNRealmMapStyleAttrText" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrDayParkingText:");
        stringBuilder.append(getAttrDayParkingText() != null ? "KNRealmMapStyleAttrParkingText" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrNightPoint:");
        stringBuilder.append(getAttrNightPoint() != null ? "KNRealmMapStyleAttrPoint" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrNightPolyline:");
        stringBuilder.append(getAttrNightPolyline() != null ? "KNRealmMapStyleAttrPolyline" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrNightPolygon:");
        stringBuilder.append(getAttrNightPolygon() != null ? "KNRealmMapStyleAttrPolygon" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrNightBuildingPolygon:");
        stringBuilder.append(getAttrNightBuildingPolygon() != null ? "KNRealmMapStyleAttrBuildingPolygon" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrNightParkingLotArea:");
        stringBuilder.append(getAttrNightParkingLotArea() != null ? "KNRealmMapStyleAttrParkingLotArea" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrNightText:");
        stringBuilder.append(getAttrNightText() != null ? "KNRealmMapStyleAttrText" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{attrNightParkingText:");
        stringBuilder.append(getAttrNightParkingText() != null ? "KNRealmMapStyleAttrParkingText" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{styleId:");
        stringBuilder.append(getStyleId());
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{displayLayerType:");
        stringBuilder.append(getDisplayLayerType());
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{startLevel:");
        stringBuilder.append(getStartLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{endLevel:");
        stringBuilder.append(getEndLevel());
        stringBuilder.append("}");
        // The last entry is closed by the bracket instead of a comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns u as it is, which is null until realm$injectObjectContext has run.
     */
    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return u;
    }

    /**
     * Combines realm path, table name and object key with seed 17 and factor 31. The key is folded
     * to int by xor of its two halves: key 5 gives 5, while key 4294967297, upper and lower halves
     * both 1, gives 0. Version and frozen state are left out, so proxies equal under equals get
     * the same hash.
     */
    @Override
    public final int hashCode() {
        String realmName = u.getRealm$realm().getPath();
        String tableName = ProxyTables.tableName(u);
        long objKey = u.getRow$realm().getObjectKey();

        int result = 17;
        // A null path or table name adds 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Equal only for the same class, realm path, frozen state, version, table name and object key,
     * so the same row read through two different versions of the realm is unequal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // The getClass comparison means a plain Style never equals a z5_2, even with matching
        // values.
        if (getClass() != o.getClass()) return false;

        z5_2 aStyle = (z5_2) o;

        // Realm objects are only equal if they point to the same row.
        BaseRealm realm = u.getRealm$realm();
        BaseRealm otherBaseRealm = aStyle.u.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherBaseRealm.getPath();
        // Null-safe comparison: two null paths count as equal, one null and one set do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherBaseRealm.isFrozen()) return false;
        // Version IDs of the two shared realms must match too, so objects read at different
        // versions are unequal even on the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherBaseRealm.sharedRealm.getVersionID())) { return false; }

        String tableName = ProxyTables.tableName(u);
        String otherTableName = ProxyTables.tableName(aStyle.u);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // With all earlier checks passed, matching object keys mean both proxies address the same
        // row.
        if (u.getRow$realm().getObjectKey() != aStyle.u.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Holds the column key of each of the 19 properties in fields a to s, in the order the schema
     * adds them; accessors and copy methods read these instead of looking columns up by name.
     */
    public static final class a_2 extends ColumnInfo {
        public long a;
        public long b;
        public long c;
        public long d;
        public long e;
        public long f;
        public long g;
        public long h;
        public long i;
        public long j;
        public long k;
        public long l;
        public long m;
        public long n;
        public long o;
        public long p;
        public long q;
        public long r;
        public long s;

        /**
         * Finds the KNRealmMapStyle entry in schemaInfo and fills each field from the inherited a
         * call, passing the property name twice; super(19) matches the 19 fields set here.
         */
        public a_2(OsSchemaInfo schemaInfo) {
            super(19);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapStyle");
            this.a = this.a("drawingOrder", "drawingOrder", objectSchemaInfo);
            this.b = this.a("attrDayPoint", "attrDayPoint", objectSchemaInfo);
            this.c = this.a("attrDayPolyline", "attrDayPolyline", objectSchemaInfo);
            this.d = this.a("attrDayPolygon", "attrDayPolygon", objectSchemaInfo);
            this.e = this.a("attrDayBuildingPolygon", "attrDayBuildingPolygon", objectSchemaInfo);
            this.f = this.a("attrDayParkingLotArea", "attrDayParkingLotArea", objectSchemaInfo);
            this.g = this.a("attrDayText", "attrDayText", objectSchemaInfo);
            this.h = this.a("attrDayParkingText", "attrDayParkingText", objectSchemaInfo);
            this.i = this.a("attrNightPoint", "attrNightPoint", objectSchemaInfo);
            this.j = this.a("attrNightPolyline", "attrNightPolyline", objectSchemaInfo);
            this.k = this.a("attrNightPolygon", "attrNightPolygon", objectSchemaInfo);
            this.l = this.a("attrNightBuildingPolygon", "attrNightBuildingPolygon", objectSchemaInfo);
            this.m = this.a("attrNightParkingLotArea", "attrNightParkingLotArea", objectSchemaInfo);
            this.n = this.a("attrNightText", "attrNightText", objectSchemaInfo);
            this.o = this.a("attrNightParkingText", "attrNightParkingText", objectSchemaInfo);
            this.p = this.a("styleId", "styleId", objectSchemaInfo);
            this.q = this.a("displayLayerType", "displayLayerType", objectSchemaInfo);
            this.r = this.a("startLevel", "startLevel", objectSchemaInfo);
            this.s = this.a("endLevel", "endLevel", objectSchemaInfo);
        }

        /**
         * The superclass takes its own state from src with mutable, then copy brings over all 19
         * keys.
         */
        public a_2(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new a_2 with the same keys, mutable or not as asked.
         */
        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new z5_2.a_2(this, mutable);
        }

        /**
         * Copies all 19 keys from rawSrc to rawDst; both are cast to a_2, so any other ColumnInfo
         * type throws ClassCastException. A field added to the class must also be added here, or
         * copies keep 0 for it.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final z5_2.a_2 src = (z5_2.a_2) rawSrc;
            final z5_2.a_2 dst = (z5_2.a_2) rawDst;
            dst.a = src.a;
            dst.b = src.b;
            dst.c = src.c;
            dst.d = src.d;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
            dst.k = src.k;
            dst.l = src.l;
            dst.m = src.m;
            dst.n = src.n;
            dst.o = src.o;
            dst.p = src.p;
            dst.q = src.q;
            dst.r = src.r;
            dst.s = src.s;
        }
    }
}
