/*
 * Binds a PaylineCardRequest to one row of a Realm table. Each realmGet$/realmSet$ override reads
 * or writes one column of that row through a ProxyState, using column indexes held in a
 * PaylineCardRequestColumnInfo. realm$injectObjectContext fills proxyState and columnInfo from the
 * thread-local BaseRealm.objectContext. Callers therefore set that context just before building a
 * proxy and clear it just after, as createOrUpdateUsingJsonObject and copyOrUpdate do. The static
 * helpers build the expected schema, fill rows from JSON, copy plain objects in (updating by
 * primary key or creating a row), and copy rows back out as detached objects. The String
 * identifier is the primary key and cannot change once the row exists.
 */
package io.realm;

import com.pridavo.services.models.PaylineCardRequest;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaylineCardRequestRealmProxy extends PaylineCardRequest
    implements RealmObjectProxy {

    /**
     * Holds the table column index of each field. The indexes are looked up by name in the schema
     * once, so the accessors never resolve column names on each access.
     */
    static final class PaylineCardRequestColumnInfo extends ColumnInfo {
        long identifierIndex;
        long sessionTokenIndex;
        long rawStateIndex;
        long errorCodeIndex;
        long errorMessageIndex;

        PaylineCardRequestColumnInfo(OsSchemaInfo schemaInfo) {
            // The 5 must match the number of addColumnDetails calls below.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PaylineCardRequest");
            this.identifierIndex = addColumnDetails("identifier", objectSchemaInfo);
            this.sessionTokenIndex = addColumnDetails("sessionToken", objectSchemaInfo);
            this.rawStateIndex = addColumnDetails("rawState", objectSchemaInfo);
            this.errorCodeIndex = addColumnDetails("errorCode", objectSchemaInfo);
            this.errorMessageIndex = addColumnDetails("errorMessage", objectSchemaInfo);
        }

        /**
         * Copies every index from another holder of the same class, so an existing holder can take
         * on fresh indexes in place. Both arguments must be PaylineCardRequestColumnInfo, or the
         * casts throw ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PaylineCardRequestColumnInfo src = (PaylineCardRequestColumnInfo) rawSrc;
            final PaylineCardRequestColumnInfo dst = (PaylineCardRequestColumnInfo) rawDst;
            dst.identifierIndex = src.identifierIndex;
            dst.sessionTokenIndex = src.sessionTokenIndex;
            dst.rawStateIndex = src.rawStateIndex;
            dst.errorCodeIndex = src.errorCodeIndex;
            dst.errorMessageIndex = src.errorMessageIndex;
        }
    }

    /**
     * Both fields stay null until realm$injectObjectContext runs. Every accessor below
     * dereferences them.
     */
    private PaylineCardRequestColumnInfo columnInfo;
    private ProxyState<PaylineCardRequest> proxyState;
    /**
     * Field names in the same order as the column info and the schema, wrapped so the list is
     * read-only.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("identifier");
        fieldNames.add("sessionToken");
        fieldNames.add("rawState");
        fieldNames.add("errorCode");
        fieldNames.add("errorMessage");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The body dereferences proxyState, so proxyState must already be set from the object context
     * by the time the body runs. After this call, setters write straight to the row instead of
     * taking the construction path.
     */
    PaylineCardRequestRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Returns early once state exists, so a repeated call keeps the first row binding.
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local. The caller sets the realm, row, column info, default-value
        // flag and excluded fields on it just before constructing the proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PaylineCardRequestColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PaylineCardRequest>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$identifier() {
        // Every getter and setter checks the realm first, so a realm that is no longer valid fails
        // here instead of reading a stale row.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.identifierIndex);
    }

    public void realmSet$identifier(String value) {
        // During construction the call is ignored, because the key was already given to
        // createObjectInternal. After construction it always throws, even when the new value
        // equals the current one.
        if (proxyState.isUnderConstruction()) {
            // nothing is set while the object is being constructed.
            return;
        } else {
            // Primary key can only be changed if it is "unmanaged"
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'identifier' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$sessionToken() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sessionTokenIndex);
    }

    public void realmSet$sessionToken(String value) {
        if (proxyState.isUnderConstruction()) {
            // While under construction, values are written only when default values are accepted.
            // The JSON path creates rows with acceptance on, and copy creates them with it off.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The sessionToken column is nullable in the schema, so null is stored with setNull
            // instead of being passed to setString.
            if (value == null) {
                row.getTable().setNull(columnInfo.sessionTokenIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.sessionTokenIndex, row.getIndex(), value, true);
            }
            return;
        }

        // This is the normal path for a constructed object: check the realm, then write null or
        // the string to the bound row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sessionTokenIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.sessionTokenIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$rawState() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.rawStateIndex);
    }

    public void realmSet$rawState(String value) {
        // Follows the same construction, null and managed-write steps as realmSet$sessionToken,
        // applied to rawState.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.rawStateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.rawStateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.rawStateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.rawStateIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$errorCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.errorCodeIndex);
    }

    public void realmSet$errorCode(String value) {
        // Follows the same steps as realmSet$sessionToken, applied to errorCode.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.errorCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.errorCodeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.errorCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.errorCodeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$errorMessage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.errorMessageIndex);
    }

    public void realmSet$errorMessage(String value) {
        // Follows the same steps as realmSet$sessionToken, applied to errorMessage.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.errorMessageIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.errorMessageIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.errorMessageIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.errorMessageIndex, value);
        }
    }

    /**
     * Describes the table that this proxy expects: five STRING properties, with only identifier
     * marked as key, indexed and required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PaylineCardRequest");
        // flags: primary key, indexed, required
        builder.addPersistedProperty("identifier", RealmFieldType.STRING, true, true, true);
        // The three false flags leave this column without a key or index and nullable, which is
        // what lets the setters store null. The same flags apply to the next three columns.
        builder.addPersistedProperty("sessionToken", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("rawState", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("errorCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("errorMessage", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Built once when the class loads and shared by every call to getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static PaylineCardRequestColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PaylineCardRequestColumnInfo(schemaInfo);
    }

    public static String getTableName() {
        // The table name is the model name with a "class_" prefix.
        return "class_PaylineCardRequest";
    }

    /**
     * With update true, the method looks for an existing row by identifier and, if one is found,
     * wraps it in a proxy. Otherwise it creates a new row keyed by the JSON identifier. It then
     * applies only the keys present in the JSON. An absent key leaves the column alone, a JSON
     * null stores null, and any other value is stored as a string. For example,
     * {"identifier":"a","rawState":null} with update true on an existing row "a" clears rawState
     * and keeps sessionToken as it was.
     */
    @SuppressWarnings("cast")
    public static PaylineCardRequest createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        PaylineCardRequest obj = null;
        if (update) {
            Table table = realm.getTable(PaylineCardRequest.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true for a missing key, so a null or absent identifier
            // leaves rowIndex at NO_MATCH. The method then falls through to the create branch.
            if (!json.isNull("identifier")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("identifier"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The finally block clears the thread-local context even if construction fails, so
                // it cannot leak into the next proxy built on this thread.
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(PaylineCardRequest.class), false, Collections.<String> emptyList());
                    obj = new io.realm.PaylineCardRequestRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // An absent identifier throws here. An explicit JSON null passes this check and is
            // handed on as a null key.
            if (!json.has("identifier")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'identifier'.");
            }
            // The true argument accepts default values while the row is built, unlike the false
            // passed by copy.
            obj = realm.createObjectInternal(PaylineCardRequest.class, json.isNull("identifier") ? null : json.getString("identifier"), true, excludeFields);
        }

        final PaylineCardRequestRealmProxyInterface objProxy = (PaylineCardRequestRealmProxyInterface) obj;
        if (json.has("sessionToken")) {
            if (json.isNull("sessionToken")) {
                objProxy.realmSet$sessionToken(null);
            } else {
                objProxy.realmSet$sessionToken((String) json.getString("sessionToken"));
            }
        }
        if (json.has("rawState")) {
            if (json.isNull("rawState")) {
                objProxy.realmSet$rawState(null);
            } else {
                objProxy.realmSet$rawState((String) json.getString("rawState"));
            }
        }
        if (json.has("errorCode")) {
            if (json.isNull("errorCode")) {
                objProxy.realmSet$errorCode(null);
            } else {
                objProxy.realmSet$errorCode((String) json.getString("errorCode"));
            }
        }
        if (json.has("errorMessage")) {
            if (json.isNull("errorMessage")) {
                objProxy.realmSet$errorMessage(null);
            } else {
                objProxy.realmSet$errorMessage((String) json.getString("errorMessage"));
            }
        }
        return obj;
    }

    /**
     * A source that is already managed is never copied. One from another thread throws, and one
     * from the same realm path is returned as is. The cache maps each source to its managed
     * counterpart, so a source seen earlier in the same pass returns that counterpart. When update
     * is true and a row with the same identifier exists, the non-key fields of that row are
     * overwritten. Otherwise a new row is created by copy.
     */
    public static PaylineCardRequest copyOrUpdate(Realm realm, PaylineCardRequest object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A non-null realm in the proxy state marks the object as managed. Unmanaged objects skip
        // this block.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PaylineCardRequest) cachedRealmObject;
        } else {
            PaylineCardRequest realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(PaylineCardRequest.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = table.findFirstString(pkColumnIndex, ((PaylineCardRequestRealmProxyInterface) object).realmGet$identifier());
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(PaylineCardRequest.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.PaylineCardRequestRealmProxy();
                        // The row is cached before its fields are overwritten, so any later lookup
                        // of the same source in this pass finds it.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No row has this key, so the method falls back to creating one with copy.
                    canUpdate = false;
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
     * Creates a new row keyed by the source identifier and copies the four other fields across. A
     * source already in the cache returns its earlier row, so repeated sources do not create
     * duplicate rows.
     */
    public static PaylineCardRequest copy(Realm realm, PaylineCardRequest newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PaylineCardRequest) cachedRealmObject;
        } else {
            // default values are rejected while copying.
            PaylineCardRequest realmObject = realm.createObjectInternal(PaylineCardRequest.class, ((PaylineCardRequestRealmProxyInterface) newObject).realmGet$identifier(), false, Collections.<String>emptyList());
            // The mapping is recorded before the field copies run.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            PaylineCardRequestRealmProxyInterface realmObjectSource = (PaylineCardRequestRealmProxyInterface) newObject;
            PaylineCardRequestRealmProxyInterface realmObjectCopy = (PaylineCardRequestRealmProxyInterface) realmObject;

            realmObjectCopy.realmSet$sessionToken(realmObjectSource.realmGet$sessionToken());
            realmObjectCopy.realmSet$rawState(realmObjectSource.realmGet$rawState());
            realmObjectCopy.realmSet$errorCode(realmObjectSource.realmGet$errorCode());
            realmObjectCopy.realmSet$errorMessage(realmObjectSource.realmGet$errorMessage());
            return realmObject;
        }
    }

    /**
     * Returns a plain, unmanaged PaylineCardRequest filled from a managed one. It returns null for
     * a null input or when currentDepth exceeds maxDepth. The cache keeps each copy with the
     * shallowest depth at which it was built. A visit at the same or a greater depth reuses that
     * copy. A shallower visit refills the copy and lowers minDepth; for example, a copy cached at
     * depth 2 and visited at depth 1 is refilled and its minDepth becomes 1.
     */
    public static PaylineCardRequest createDetachedCopy(PaylineCardRequest realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PaylineCardRequest standaloneObject;
        if (cachedObject == null) {
            standaloneObject = new PaylineCardRequest();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (PaylineCardRequest) cachedObject.object;
            }
            standaloneObject = (PaylineCardRequest) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        PaylineCardRequestRealmProxyInterface standaloneObjectProxy = (PaylineCardRequestRealmProxyInterface) standaloneObject;
        PaylineCardRequestRealmProxyInterface realmObjectProxy = (PaylineCardRequestRealmProxyInterface) realmObject;
        // standaloneObject was created with new PaylineCardRequest(), so this call goes to that
        // class and not to this proxy's realmSet$identifier, whose primary-key guard would throw.
        standaloneObjectProxy.realmSet$identifier(realmObjectProxy.realmGet$identifier());
        standaloneObjectProxy.realmSet$sessionToken(realmObjectProxy.realmGet$sessionToken());
        standaloneObjectProxy.realmSet$rawState(realmObjectProxy.realmGet$rawState());
        standaloneObjectProxy.realmSet$errorCode(realmObjectProxy.realmGet$errorCode());
        standaloneObjectProxy.realmSet$errorMessage(realmObjectProxy.realmGet$errorMessage());
        return standaloneObject;
    }

    /**
     * Overwrites every non-key field of the managed target with the source's values, including
     * nulls. The identifier is skipped because it is the matching key and its setter throws.
     */
    static PaylineCardRequest update(Realm realm, PaylineCardRequest realmObject, PaylineCardRequest newObject, Map<RealmModel, RealmObjectProxy> cache) {
        PaylineCardRequestRealmProxyInterface realmObjectTarget = (PaylineCardRequestRealmProxyInterface) realmObject;
        PaylineCardRequestRealmProxyInterface realmObjectSource = (PaylineCardRequestRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$sessionToken(realmObjectSource.realmGet$sessionToken());
        realmObjectTarget.realmSet$rawState(realmObjectSource.realmGet$rawState());
        realmObjectTarget.realmSet$errorCode(realmObjectSource.realmGet$errorCode());
        realmObjectTarget.realmSet$errorMessage(realmObjectSource.realmGet$errorMessage());
        return realmObject;
    }

    @Override
    public String toString() {
        // A deleted row or a closed realm yields the fixed text instead of a read that would fail.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as PaylineCardRequest =
        // proxy[{identifier:a},{sessionToken:null},{rawState:x},{errorCode:null},{errorMessage:null}].
        StringBuilder stringBuilder = new StringBuilder("PaylineCardRequest = proxy[");
        stringBuilder.append("{identifier:");
        stringBuilder.append(realmGet$identifier());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessionToken:");
        stringBuilder.append(realmGet$sessionToken() != null ? realmGet$sessionToken() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rawState:");
        stringBuilder.append(realmGet$rawState() != null ? realmGet$rawState() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{errorCode:");
        stringBuilder.append(realmGet$errorCode() != null ? realmGet$errorCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{errorMessage:");
        stringBuilder.append(realmGet$errorMessage() != null ? realmGet$errorMessage() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash combines the realm path, table name and row index, so proxies of the same row hash
     * alike whatever their field values.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long row index is folded into an int by XOR-ing its high and low halves. For
        // example, index 5 gives 5 ^ 0 = 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share a class, realm path, table name and row index.
     * This is row identity, so two different rows holding identical values are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaylineCardRequestRealmProxy aPaylineCardRequest = (PaylineCardRequestRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPaylineCardRequest.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPaylineCardRequest.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aPaylineCardRequest.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
