/*
 * Maps a Deal object onto one row of a Realm table, so that each field getter and setter reads or
 * writes a column of that row instead of a Java field. Column indexes are looked up once by name
 * into DealColumnInfo. Each proxy takes its realm, row, column info and flags from the
 * thread-local BaseRealm.objectContext, so callers set that context before constructing a proxy
 * and clear it afterwards. Static helpers build managed Deals from JSON or from unmanaged Deals,
 * update existing rows matched by identifier, copy managed rows back into plain Deals, and
 * describe the table schema the code expects.
 */
package io.realm;

import com.pridavo.services.models.Deal;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every realmGet$/realmSet$ override works on the row held in proxyState, so a value changes only
 * through the realm and is visible to other readers of that row.
 */
public class DealRealmProxy extends Deal
    implements RealmObjectProxy {

    /**
     * Column positions depend on the opened file's schema, so they are resolved at runtime by
     * field name within the "Deal" object schema rather than fixed as constants.
     */
    static final class DealColumnInfo extends ColumnInfo {
        long identifierIndex;
        long priceBeforeDiscountIndex;
        long priceAfterDiscountIndex;
        long currencyCodeIndex;
        long discountPercentageIndex;
        long expirationDateIndex;
        long vehicleSizesIndex;

        DealColumnInfo(OsSchemaInfo schemaInfo) {
            // The 7 must match the number of addColumnDetails calls below; adding a persisted
            // field means changing both.
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Deal");
            this.identifierIndex = addColumnDetails("identifier", objectSchemaInfo);
            this.priceBeforeDiscountIndex = addColumnDetails("priceBeforeDiscount", objectSchemaInfo);
            this.priceAfterDiscountIndex = addColumnDetails("priceAfterDiscount", objectSchemaInfo);
            this.currencyCodeIndex = addColumnDetails("currencyCode", objectSchemaInfo);
            this.discountPercentageIndex = addColumnDetails("discountPercentage", objectSchemaInfo);
            this.expirationDateIndex = addColumnDetails("expirationDate", objectSchemaInfo);
            this.vehicleSizesIndex = addColumnDetails("vehicleSizes", objectSchemaInfo);
        }

        /**
         * Copies each index from src to dst; a field left out here would keep its old index in dst
         * and read the wrong column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DealColumnInfo src = (DealColumnInfo) rawSrc;
            final DealColumnInfo dst = (DealColumnInfo) rawDst;
            dst.identifierIndex = src.identifierIndex;
            dst.priceBeforeDiscountIndex = src.priceBeforeDiscountIndex;
            dst.priceAfterDiscountIndex = src.priceAfterDiscountIndex;
            dst.currencyCodeIndex = src.currencyCodeIndex;
            dst.discountPercentageIndex = src.discountPercentageIndex;
            dst.expirationDateIndex = src.expirationDateIndex;
            dst.vehicleSizesIndex = src.vehicleSizesIndex;
        }
    }

    /**
     * Shared with the schema's column info for Deal; taken from the object context during
     * injection, never built here.
     */
    private DealColumnInfo columnInfo;
    /**
     * Holds the realm, row, accept-default flag and exclude list for this object; null until
     * realm$injectObjectContext runs.
     */
    private ProxyState<Deal> proxyState;
    private static final List<String> FIELD_NAMES;
    static {
        // Same seven names and order as the schema built in createExpectedObjectSchemaInfo.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("identifier");
        fieldNames.add("priceBeforeDiscount");
        fieldNames.add("priceAfterDiscount");
        fieldNames.add("currencyCode");
        fieldNames.add("discountPercentage");
        fieldNames.add("expirationDate");
        fieldNames.add("vehicleSizes");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Until this line runs, proxyState reports the object as under construction and the setters
     * take their construction path; the body relies on proxyState already being set from the
     * context.
     */
    DealRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Returns early once proxyState exists so a second call cannot swap the row; otherwise copies
     * everything from the thread-local context, which must have been filled by objectContext.set
     * first.
     */
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (DealColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Deal>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * checkIfValid throws before the row is touched if the realm can no longer be used.
     */
    @SuppressWarnings("cast")
    public long realmGet$identifier() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.identifierIndex);
    }

    /**
     * During construction the call is ignored because the primary key was fixed when the row was
     * created; after that it always throws, even for the same value.
     */
    public void realmSet$identifier(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'identifier' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public Double realmGet$priceBeforeDiscount() {
        proxyState.getRealm$realm().checkIfValid();
        // getDouble yields a primitive that is boxed here, so this getter never returns null.
        return (java.lang.Double) proxyState.getRow$realm().getDouble(columnInfo.priceBeforeDiscountIndex);
    }

    /**
     * While under construction, the value is dropped when default values are not accepted;
     * otherwise it is written through the table with the last argument true. After construction it
     * is written straight to the row. Null throws on both paths because the column is required.
     */
    public void realmSet$priceBeforeDiscount(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'priceBeforeDiscount' to null.");
            }
            row.getTable().setDouble(columnInfo.priceBeforeDiscountIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'priceBeforeDiscount' to null.");
        }
        proxyState.getRow$realm().setDouble(columnInfo.priceBeforeDiscountIndex, value);
    }

    @SuppressWarnings("cast")
    public Double realmGet$priceAfterDiscount() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.Double) proxyState.getRow$realm().getDouble(columnInfo.priceAfterDiscountIndex);
    }

    /**
     * Same two paths and null rule as realmSet$priceBeforeDiscount, for the priceAfterDiscount
     * column.
     */
    public void realmSet$priceAfterDiscount(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'priceAfterDiscount' to null.");
            }
            row.getTable().setDouble(columnInfo.priceAfterDiscountIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'priceAfterDiscount' to null.");
        }
        proxyState.getRow$realm().setDouble(columnInfo.priceAfterDiscountIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$currencyCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.currencyCodeIndex);
    }

    /**
     * Same two paths and null rule as the price setters, writing a string; an empty string is
     * accepted, only null throws.
     */
    public void realmSet$currencyCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'currencyCode' to null.");
            }
            row.getTable().setString(columnInfo.currencyCodeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'currencyCode' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.currencyCodeIndex, value);
    }

    @SuppressWarnings("cast")
    public Double realmGet$discountPercentage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.Double) proxyState.getRow$realm().getDouble(columnInfo.discountPercentageIndex);
    }

    /**
     * Same two paths and null rule as realmSet$priceBeforeDiscount.
     */
    public void realmSet$discountPercentage(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'discountPercentage' to null.");
            }
            row.getTable().setDouble(columnInfo.discountPercentageIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'discountPercentage' to null.");
        }
        proxyState.getRow$realm().setDouble(columnInfo.discountPercentageIndex, value);
    }

    @SuppressWarnings("cast")
    public Date realmGet$expirationDate() {
        proxyState.getRealm$realm().checkIfValid();
        // expirationDate is the only column declared not required, so it is the only getter that
        // checks isNull and can return null.
        if (proxyState.getRow$realm().isNull(columnInfo.expirationDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.expirationDateIndex);
    }

    /**
     * Unlike the other setters, null is stored as a cleared column instead of throwing, on both
     * the construction path and the normal path.
     */
    public void realmSet$expirationDate(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.expirationDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.expirationDateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.expirationDateIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.expirationDateIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$vehicleSizes() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.vehicleSizesIndex);
    }

    /**
     * Same two paths and null rule as realmSet$currencyCode.
     */
    public void realmSet$vehicleSizes(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'vehicleSizes' to null.");
            }
            row.getTable().setString(columnInfo.vehicleSizesIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'vehicleSizes' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.vehicleSizesIndex, value);
    }

    /**
     * identifier is an integer primary key and is also indexed; every column but expirationDate is
     * required, matching which setters reject null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Deal");
        // flags: primary key, indexed, required
        builder.addPersistedProperty("identifier", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("priceBeforeDiscount", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("priceAfterDiscount", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("currencyCode", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("discountPercentage", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("expirationDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("vehicleSizes", RealmFieldType.STRING, false, false, true);
        return builder.build();
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column indexes against a live schema; the result is what realm$injectObjectContext
     * later reads from the context.
     */
    public static DealColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DealColumnInfo(schemaInfo);
    }

    /**
     * With update true, an existing row whose identifier matches is reused; otherwise a new row is
     * created with that key. Only the keys present in json are applied, so absent keys leave the
     * column as it was. For example {"identifier":5,"currencyCode":"EUR"} with update true and an
     * existing row 5 changes only currencyCode. A JSON null for any required field makes its
     * setter throw IllegalArgumentException.
     */
    public static Deal createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        Deal obj = null;
        if (update) {
            Table table = realm.getTable(Deal.class);
            long pkColumnIndex = table.getPrimaryKey();
            // -1 means no match; it stays -1 when identifier is JSON null, so a null key never
            // updates an existing row.
            long rowIndex = -1L;
            if (!json.isNull("identifier")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("identifier"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The finally clears the thread-local context so a later proxy built on this
                // thread cannot pick up this row.
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Deal.class), false, Collections.<String> emptyList());
                    obj = new io.realm.DealRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Applies when no row was reused as well as when update is false, so a missing
            // identifier always fails here.
            if (!json.has("identifier")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'identifier'.");
            }
            if (json.isNull("identifier")) {
                // A JSON null identifier is passed on as a null primary key value rather than
                // being rejected.
                obj = (io.realm.DealRealmProxy) realm.createObjectInternal(Deal.class, null, true, excludeFields);
            } else {
                obj = (io.realm.DealRealmProxy) realm.createObjectInternal(Deal.class, json.getLong("identifier"), true, excludeFields);
            }
        }

        if (json.has("priceBeforeDiscount")) {
            if (json.isNull("priceBeforeDiscount")) {
                ((DealRealmProxyInterface) obj).realmSet$priceBeforeDiscount(null);
            } else {
                ((DealRealmProxyInterface) obj).realmSet$priceBeforeDiscount((double) json.getDouble("priceBeforeDiscount"));
            }
        }
        if (json.has("priceAfterDiscount")) {
            if (json.isNull("priceAfterDiscount")) {
                ((DealRealmProxyInterface) obj).realmSet$priceAfterDiscount(null);
            } else {
                ((DealRealmProxyInterface) obj).realmSet$priceAfterDiscount((double) json.getDouble("priceAfterDiscount"));
            }
        }
        if (json.has("currencyCode")) {
            if (json.isNull("currencyCode")) {
                ((DealRealmProxyInterface) obj).realmSet$currencyCode(null);
            } else {
                ((DealRealmProxyInterface) obj).realmSet$currencyCode((String) json.getString("currencyCode"));
            }
        }
        if (json.has("discountPercentage")) {
            if (json.isNull("discountPercentage")) {
                ((DealRealmProxyInterface) obj).realmSet$discountPercentage(null);
            } else {
                ((DealRealmProxyInterface) obj).realmSet$discountPercentage((double) json.getDouble("discountPercentage"));
            }
        }
        if (json.has("expirationDate")) {
            if (json.isNull("expirationDate")) {
                ((DealRealmProxyInterface) obj).realmSet$expirationDate(null);
            } else {
                // A string is parsed by JsonUtils.stringToDate; any other value is read as a long
                // of milliseconds since the epoch, so 0 gives the epoch itself.
                Object timestamp = json.get("expirationDate");
                if (timestamp instanceof String) {
                    ((DealRealmProxyInterface) obj).realmSet$expirationDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((DealRealmProxyInterface) obj).realmSet$expirationDate(new Date(json.getLong("expirationDate")));
                }
            }
        }
        if (json.has("vehicleSizes")) {
            if (json.isNull("vehicleSizes")) {
                ((DealRealmProxyInterface) obj).realmSet$vehicleSizes(null);
            } else {
                ((DealRealmProxyInterface) obj).realmSet$vehicleSizes((String) json.getString("vehicleSizes"));
            }
        }
        return obj;
    }

    /**
     * An object already managed by a realm on another thread is rejected, and one managed by a
     * realm with the same path is returned as is. Otherwise the cache is checked first, so an
     * object met earlier in the same operation maps to one result. With update true the identifier
     * is looked up: a match is updated in place, no match falls back to copy. For example, update
     * true and identifier 42 with no row 42 creates a new row 42.
     */
    @SuppressWarnings("cast")
    public static Deal copyOrUpdate(Realm realm, Deal object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
            }
            // A managed object from a different realm file on the same thread does not return here
            // and goes on to be copied.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Deal) cachedRealmObject;
        } else {
            Deal realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(Deal.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = table.findFirstLong(pkColumnIndex, ((DealRealmProxyInterface) object).realmGet$identifier());
                if (rowIndex == -1L) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Deal.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.DealRealmProxy();
                        // Cached before update runs, so later references to the same source object
                        // reuse this proxy instead of looking it up again.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by newObject's identifier and caches it before the fields are set,
     * so a second reference to the same source object returns this row. Any null in a required
     * field of newObject makes the matching setter throw, and the row has already been created by
     * then.
     */
    public static Deal copy(Realm realm, Deal newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Deal) cachedRealmObject;
        } else {
            // default values are not accepted for the new object
            Deal realmObject = realm.createObjectInternal(Deal.class, ((DealRealmProxyInterface) newObject).realmGet$identifier(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((DealRealmProxyInterface) realmObject).realmSet$priceBeforeDiscount(((DealRealmProxyInterface) newObject).realmGet$priceBeforeDiscount());
            ((DealRealmProxyInterface) realmObject).realmSet$priceAfterDiscount(((DealRealmProxyInterface) newObject).realmGet$priceAfterDiscount());
            ((DealRealmProxyInterface) realmObject).realmSet$currencyCode(((DealRealmProxyInterface) newObject).realmGet$currencyCode());
            ((DealRealmProxyInterface) realmObject).realmSet$discountPercentage(((DealRealmProxyInterface) newObject).realmGet$discountPercentage());
            ((DealRealmProxyInterface) realmObject).realmSet$expirationDate(((DealRealmProxyInterface) newObject).realmGet$expirationDate());
            ((DealRealmProxyInterface) realmObject).realmSet$vehicleSizes(((DealRealmProxyInterface) newObject).realmGet$vehicleSizes());
            return realmObject;
        }
    }

    /**
     * Returns null past maxDepth or for a null input. The cache records the shallowest depth each
     * managed object was copied at. A repeat at the same or a deeper depth returns the cached
     * copy, and a shallower repeat refills it and lowers minDepth. For example, first met at depth
     * 2 and again at depth 1, the copy is refilled and minDepth becomes 1.
     */
    public static Deal createDetachedCopy(Deal realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Deal unmanagedObject;
        if (cachedObject == null) {
            // The copy is a plain Deal, so the field setters below, including realmSet$identifier,
            // run Deal's own methods rather than this proxy's primary-key check.
            unmanagedObject = new Deal();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Deal)cachedObject.object;
            }
            unmanagedObject = (Deal)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((DealRealmProxyInterface) unmanagedObject).realmSet$identifier(((DealRealmProxyInterface) realmObject).realmGet$identifier());
        ((DealRealmProxyInterface) unmanagedObject).realmSet$priceBeforeDiscount(((DealRealmProxyInterface) realmObject).realmGet$priceBeforeDiscount());
        ((DealRealmProxyInterface) unmanagedObject).realmSet$priceAfterDiscount(((DealRealmProxyInterface) realmObject).realmGet$priceAfterDiscount());
        ((DealRealmProxyInterface) unmanagedObject).realmSet$currencyCode(((DealRealmProxyInterface) realmObject).realmGet$currencyCode());
        ((DealRealmProxyInterface) unmanagedObject).realmSet$discountPercentage(((DealRealmProxyInterface) realmObject).realmGet$discountPercentage());
        ((DealRealmProxyInterface) unmanagedObject).realmSet$expirationDate(((DealRealmProxyInterface) realmObject).realmGet$expirationDate());
        ((DealRealmProxyInterface) unmanagedObject).realmSet$vehicleSizes(((DealRealmProxyInterface) realmObject).realmGet$vehicleSizes());
        return unmanagedObject;
    }

    /**
     * Copies every field except identifier, which is how the row was matched and which the proxy
     * setter refuses to change.
     */
    static Deal update(Realm realm, Deal realmObject, Deal newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((DealRealmProxyInterface) realmObject).realmSet$priceBeforeDiscount(((DealRealmProxyInterface) newObject).realmGet$priceBeforeDiscount());
        ((DealRealmProxyInterface) realmObject).realmSet$priceAfterDiscount(((DealRealmProxyInterface) newObject).realmGet$priceAfterDiscount());
        ((DealRealmProxyInterface) realmObject).realmSet$currencyCode(((DealRealmProxyInterface) newObject).realmGet$currencyCode());
        ((DealRealmProxyInterface) realmObject).realmSet$discountPercentage(((DealRealmProxyInterface) newObject).realmGet$discountPercentage());
        ((DealRealmProxyInterface) realmObject).realmSet$expirationDate(((DealRealmProxyInterface) newObject).realmGet$expirationDate());
        ((DealRealmProxyInterface) realmObject).realmSet$vehicleSizes(((DealRealmProxyInterface) newObject).realmGet$vehicleSizes());
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted object or closed realm gives this fixed text instead of throwing from the
        // getters below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Builds text such as Deal =
        // proxy[{identifier:1},{priceBeforeDiscount:9.5},...,{vehicleSizes:M}].
        StringBuilder stringBuilder = new StringBuilder("Deal = proxy[");
        stringBuilder.append("{identifier:");
        stringBuilder.append(realmGet$identifier());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{priceBeforeDiscount:");
        stringBuilder.append(realmGet$priceBeforeDiscount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{priceAfterDiscount:");
        stringBuilder.append(realmGet$priceAfterDiscount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currencyCode:");
        stringBuilder.append(realmGet$currencyCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{discountPercentage:");
        stringBuilder.append(realmGet$discountPercentage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expirationDate:");
        stringBuilder.append(realmGet$expirationDate() != null ? realmGet$expirationDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vehicleSizes:");
        stringBuilder.append(realmGet$vehicleSizes());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, table name and row index, not field values, so two proxies for the
     * same row hash alike even after the row is edited.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int the same way Long.hashCode does; row index 3
        // contributes 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Agrees with hashCode: equal only for the same proxy class, realm path, table name and row
     * index. An unmanaged Deal never equals a proxy because the classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DealRealmProxy aDeal = (DealRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDeal.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDeal.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aDeal.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    public static String getTableName() {
        // The table name is "class_" followed by the object schema name "Deal".
        return "class_Deal";
    }
}
