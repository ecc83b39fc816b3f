/*
 * Backs AttrEntry with a Realm row of an embedded type that has one required integer and one link.
 * Getters read the row through the column keys in c, and setters write through d, taking one path
 * during construction and a checked path after it. d must be bound by realm$injectObjectContext
 * from the thread-local object context before the constructor body runs. The static a methods
 * either copy an entry out into unmanaged objects up to a depth limit, or write a source entry
 * onto an existing embedded row with a new embedded attr child under it.
 */
package io.realm;

import helpers.ProxyCopyUtils;
import helpers.ProxyIdentity;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.model3.AttrEntry;
import app.model3.IconAttributes;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Overrides every accessor, so a managed entry's values live in its row rather than in inherited
 * fields.
 */
public final class p5_2 extends AttrEntry implements RealmObjectProxy {

    /**
     * Column keys taken from the object context; c.a and c.b index the row in every accessor.
     */
    public p5_2.a_2 c;
    /**
     * Proxy state; null until realm$injectObjectContext binds it, which also makes that method run
     * once.
     */
    public ProxyState<AttrEntry> d;
    /**
     * Schema description built once in the static block.
     */
    public static final OsObjectSchemaInfo e;

    static {
        // The true flag marks the type as embedded; 2 persisted properties and 0 computed match
        // the additions below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KNRealmMapStyleAttrParkingTypeWiseTextInfo", true, 2, 0);
        // Required integer, so it never holds null and the getter casts it to int.
        builder.addPersistedProperty("", "languageType", RealmFieldType.INTEGER, false, false, true);
        // Single-object link that may be empty; getAttr returns null for that case.
        builder.addPersistedLinkProperty("", "attr", RealmFieldType.OBJECT, "KNRealmMapStyleAttrText");
        e = builder.build();
    }

    // AttrEntry columns
    public static final class a_2 extends io.realm.internal.ColumnInfo {

        public long a; // languageType
        public long b; // attr

        /**
         * super(2) sizes the base info for the two columns looked up by name below.
         */
        public a_2(OsSchemaInfo schemaInfo) { super(2); OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KNRealmMapStyleAttrParkingTypeWiseTextInfo");
            a = addColumnDetails("languageType", "languageType", objectSchemaInfo); // languageType
            b = addColumnDetails("attr", "attr", objectSchemaInfo); // attr
        }

        /**
         * Returns a new a_2 built from this one with the given mutability.
         */
        @Override
        public final io.realm.internal.ColumnInfo copy(boolean mutable) { return new a_2(this, mutable); }

        /**
         * Copies both keys from rci into rci1; both must be a_2, or the casts throw.
         */
        @Override
        public final void copy(io.realm.internal.ColumnInfo rci, io.realm.internal.ColumnInfo rci1) {
            final a_2 in = (a_2) rci;
            final a_2 ain = (a_2) rci1;
            ain.a = in.a;
            ain.b = in.b;
        }

        /**
         * Base state is copied first, then copy(rci, this) fills a and b.
         */
        public a_2(io.realm.internal.ColumnInfo rci, boolean mutable) {
            super(rci, mutable);
            copy(rci, this);
        }
    }

    /**
     * Narrows the stored long to int; values stored by setLanguageType are ints, so they come back
     * unchanged.
     */
    @Override public final int getLanguageType() { d.getRealm$realm().checkIfValid();
        return (int) d.getRow$realm().getLong(c.a);
    }

    @Override public final IconAttributes getAttr() { d.getRealm$realm().checkIfValid();
        // An empty link returns null here, so the lookup below only runs for a set link.
        if (d.getRow$realm().isNullLink(c.b)) return null;
        return d.getRealm$realm().get(IconAttributes.class, d.getRow$realm().getLink(c.b), false, Collections.<String>emptyList());
    }

    /**
     * Equal only with the same class, Realm path, frozen state, version, ProxyIdentity name and
     * object key, so an unmanaged AttrEntry never equals a proxy.
     */
    @Override public final boolean equals(Object attrEntry) {
        if (this == attrEntry) return true;
        if (attrEntry != null) {
            Class<?> thisClass = getClass();
            Class<?> recordClass = attrEntry.getClass();
            if (thisClass == recordClass) {
                p5_2 realmAttr = (p5_2) attrEntry;
                BaseRealm r =  d.getRealm$realm();
                BaseRealm ar = realmAttr.d.getRealm$realm();
                String path = r.getPath();
                String recordPath = ar.getPath();
                if (path == null ? recordPath != null : !path.equals(recordPath)) return false;
                if (r.isFrozen() != ar.isFrozen()) return false;
                OsSharedRealm sharedRealm = r.sharedRealm;
                OsSharedRealm sareedRealm = ar.sharedRealm;
                // Different Realm versions make two proxies unequal even on the same row.
                if (!sharedRealm.getVersionID().equals(sareedRealm.getVersionID())) return false;
                String thisName = ProxyIdentity.name(d);
                String recordName = ProxyIdentity.name(realmAttr.d);
                if (thisName == null ? recordName != null : !thisName.equals(recordName)) return false;
                return d.getRow$realm().getObjectKey() == realmAttr.d.getRow$realm().getObjectKey();
            }
        }
        return false;
    }

    /**
     * Built from the same values equals compares, so equal proxies hash alike.
     */
    @Override public final int hashCode() {
        String realmName = d.getRealm$realm().getPath();
        String className = ProxyIdentity.name(d);
        long rowIndex = d.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((className != null) ? className.hashCode() : 0);
        // XOR of the key's halves; for key 5 the high half is 0, so the term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Binds this proxy from the thread-local context, which the caller must have set before
     * construction.
     */
    @Override public final void realm$injectObjectContext() {
        if (d != null) return;
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cast assumes the context holds this type's column info.
        c = (a_2) objectContext.getColumnInfo();
        d = new ProxyState<AttrEntry>(this);
        d.setRealm$realm(objectContext.getRealm());
        d.setRow$realm(objectContext.getRow());
        d.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        d.setExcludeFields$realm(objectContext.getExcludeFields());
    }

    /**
     * Gives library code the Realm and row behind this entry.
     */
    @Override public final ProxyState<?> realmGet$proxyState() { return d; }

    @Override public final String toString() {
        // A dead row prints as "Invalid object" instead of throwing from the getters.
        if (!RealmObject.isValid(this)) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("KNRealmMapStyleAttrParkingTypeWiseTextInfo = proxy[");
        stringBuilder.append("{languageType:");
        stringBuilder.append(getLanguageType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attr:");
        stringBuilder.append(getAttr() != null ? "KNRealmMapStyleAttrText" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Ends construction, so later setter calls take the checked path; d must already be bound
     * here.
     */
    public p5_2() { d.setConstructionFinished(); }

    @Override public final void setLanguageType(int idx) {
        // During construction the value is written as a default, or dropped when defaults are not
        // accepted.
        if (d.isUnderConstruction()) {
            if (!d.getAcceptDefaultValue$realm()) return;
            final Row row = d.getRow$realm();
            row.getTable().setLong(c.a, row.getObjectKey(), idx, true);
            return;
        }
        d.getRealm$realm().checkIfValid();
        d.getRow$realm().setLong(c.a, idx);
    }

    /**
     * The Realm cast is needed because createEmbeddedObject is called on it.
     */
    @Override public final void setAttr(IconAttributes attr) {
        Realm realm = (Realm) d.getRealm$realm();
        if (d.isUnderConstruction()) {
            if (!d.getAcceptDefaultValue$realm()) return;
            // An excluded attr field is skipped during construction.
            if (d.getExcludeFields$realm().contains("attr")) return;
            // An unmanaged attr is copied into a new embedded object under this row's attr field,
            // which then replaces the argument.
            if (attr != null && !RealmObject.isManaged(attr)) {
                IconAttributes newRecord = realm.createEmbeddedObject(IconAttributes.class, this, "attr");
                Map<RealmModel, RealmObjectProxy> cache = new HashMap<RealmModel, RealmObjectProxy>();
                Set<ImportFlag> flags = Collections.emptySet();
                x5_2.a(realm, attr, newRecord, flags);
                attr = newRecord;
            }
            final Row row = d.getRow$realm();
            if (attr == null) row.nullifyLink(c.b);
            else {
                // Checks the managed attr against this proxy's state before its object key is
                // linked.
                d.checkValidObject(attr);
                row.getTable().setLink(c.b, row.getObjectKey(), ProxyCopyUtils.objectKey((RealmObjectProxy) attr), true);
            }
            return;
        }
        d.getRealm$realm().checkIfValid();
        // After construction a non-null attr always gets a new embedded object filled from it,
        // managed or not.
        if (attr == null) d.getRow$realm().nullifyLink(c.b);
        else {
            if (RealmObject.isManaged(attr)) d.checkValidObject(attr);
            IconAttributes obj = realm.createEmbeddedObject(IconAttributes.class, this, "attr");
            Map<RealmModel, RealmObjectProxy> cache = new HashMap<>();
            Set<ImportFlag> flags = Collections.emptySet();
            x5_2.a(realm, attr, obj, flags);
        }
    }

    // unmanaged copy down to maxDepth
    public static AttrEntry a(AttrEntry attr, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        AttrEntry pr;
        // Null input, or currentDepth past maxDepth, gives null, so copying stops at the limit.
        if (currentDepth > maxDepth || attr == null) return null;
        CacheData<RealmModel> cacheData = cache.get(attr);
        if (cacheData == null) {
            pr = new AttrEntry();
            cache.put(attr, new CacheData<RealmModel>(currentDepth, pr));
        } else {
            // A copy cached at the same or a shallower depth is reused. A deeper one is refilled
            // and its minDepth lowered, so cached at 2 and reached at 0, it is refilled with
            // minDepth 0.
            if (currentDepth >= cacheData.minDepth) return (AttrEntry) cacheData.object;
            pr = (AttrEntry) cacheData.object;
            cacheData.minDepth = currentDepth;
        }
        AttrEntry entry = pr;
        // attr must be a managed proxy, or this cast throws ClassCastException.
        Realm realm = (Realm) ((RealmObjectProxy) attr).realmGet$proxyState().getRealm$realm();
        entry.setLanguageType(attr.getLanguageType()); // languageType
        // The child is copied one level deeper, so maxDepth bounds how far links are followed.
        entry.setAttr(x5_2.a(attr.getAttr(), currentDepth + 1, maxDepth, cache)); // attr
        return pr;
    }

    // writes the source's fields into the existing embedded object
    public static void a(Realm realm, AttrEntry source, AttrEntry clone, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Fills clone from source: the integer, or a null link, goes into the builder, a non-null
        // attr gets a new embedded row under clone, and the builder is applied last.
        a_2 db = (a_2) realm.getSchema().getColumnInfo(AttrEntry.class);
        Table stateTable = realm.getTable(AttrEntry.class);
        OsObjectBuilder b = new OsObjectBuilder(stateTable, flags);
        b.addInteger(db.a, source.getLanguageType());
        IconAttributes attr = source.getAttr(); // attr
        if (attr == null) b.addNull(db.b);
        else {
            IconAttributes attrRecord = (IconAttributes) cache.get(attr);
            // An attr already cached was copied under another parent; an embedded object allows
            // only one, so this throws IllegalArgumentException.
            if (attrRecord != null) throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cache" + "attr" + ".toString()");
            // The child row is created inside clone's attr column, tying it to the object being
            // updated.
            long attrObjKey = ((RealmObjectProxy) clone).realmGet$proxyState().getRow$realm().createEmbeddedObject(db.b, RealmFieldType.OBJECT);
            Table stateTableForAttr = realm.getTable(IconAttributes.class);
            UncheckedRow stateRowForAttr = (UncheckedRow) stateTableForAttr.getUncheckedRow(attrObjKey);
            x5_2 attrProxy = x5_2.a(realm, stateRowForAttr);
            // Cached before it is filled, so a repeat of the same attr is caught by the check
            // above.
            cache.put(attr, attrProxy);
            x5_2.a(realm, attr, attrProxy, flags);
        }
        // Applied after the child row exists, writing the collected values onto clone's row.
        b.updateExistingEmbeddedObject((RealmObjectProxy) clone);
    }
}
