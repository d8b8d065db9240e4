/*
 * Maps the AccountRealm model onto a Realm table named "class_AccountRealm", with each getter and
 * setter reading or writing one column of the backing row through static column indices. initTable
 * creates the ten columns and makes userId an indexed primary key. validateTable checks an
 * existing table's shape and fills the INDEX_ fields and the columnIndices map, so it must run
 * before any accessor is used; until then every index is 0. createOrUpdateUsingJsonObject and
 * createUsingJsonStream turn JSON into managed objects, while copyOrUpdate, copy and update move
 * an unmanaged instance's values into the Realm, using userId to find an existing row. Equality
 * and hashing rest on the Realm path, table name and row index, not on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.dorvevia.saposhipper.realm.AccountRealm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of one table row: no field values are kept here, and every accessor goes through
 * the inherited realm and row fields, so both must be set before any getter or setter is called.
 */
public class AccountRealmRealmProxy extends AccountRealm implements RealmObjectProxy {

    /**
     * Column positions shared by every instance; only validateTable assigns them, and the
     * accessors read them on each call.
     */
    private static long INDEX_DOMAIN;
    private static long INDEX_ACCESS_TOKEN;
    private static long INDEX_TIME;
    private static long INDEX_EMAIL;
    private static long INDEX_FULLNAME;
    private static long INDEX_TENANT_ID;
    private static long INDEX_ADDRESS;
    private static long INDEX_DELIVERY_SERVICE_PROVIDER_ID;
    private static long INDEX_DELIVERY_SERVICE_PROVIDER_NAME;
    private static long INDEX_USERID;
    /**
     * Name-to-column map built by validateTable from FIELD_NAMES; it stays null until
     * validateTable has run, and each run replaces it with a new map.
     */
    private static Map<String, Long> columnIndices;

    @Override
    public String getDomain() {
        // Each accessor asks the Realm to check itself before the row is touched, so a read
        // through a proxy whose Realm is no longer usable fails at this call.
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_DOMAIN);
    }

    @Override
    public void setDomain(String value) {
        realm.checkIfValid();
        // Writes straight into the native row, so the call has to happen inside whatever write
        // context the Realm requires; no copy of the value is kept in the object.
        row.setString(INDEX_DOMAIN, value);
    }

    @Override
    public String getAccess_token() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_ACCESS_TOKEN);
    }

    @Override
    public void setAccess_token(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ACCESS_TOKEN, value);
    }

    @Override
    public long getTime() {
        realm.checkIfValid();
        // time is stored in an INTEGER column and is returned as the full long with no narrowing.
        return (long) row.getLong(INDEX_TIME);
    }

    @Override
    public void setTime(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_TIME, value);
    }

    @Override
    public String getEmail() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_EMAIL);
    }

    @Override
    public void setEmail(String value) {
        realm.checkIfValid();
        row.setString(INDEX_EMAIL, value);
    }

    @Override
    public String getFullname() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_FULLNAME);
    }

    @Override
    public void setFullname(String value) {
        realm.checkIfValid();
        row.setString(INDEX_FULLNAME, value);
    }

    @Override
    public String getTenant_id() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_TENANT_ID);
    }

    @Override
    public void setTenant_id(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TENANT_ID, value);
    }

    @Override
    public String getAddress() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_ADDRESS);
    }

    @Override
    public void setAddress(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ADDRESS, value);
    }

    @Override
    public String getDelivery_service_provider_id() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_DELIVERY_SERVICE_PROVIDER_ID);
    }

    @Override
    public void setDelivery_service_provider_id(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DELIVERY_SERVICE_PROVIDER_ID, value);
    }

    @Override
    public String getDelivery_service_provider_name() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_DELIVERY_SERVICE_PROVIDER_NAME);
    }

    @Override
    public void setDelivery_service_provider_name(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DELIVERY_SERVICE_PROVIDER_NAME, value);
    }

    @Override
    public int getUserId() {
        realm.checkIfValid();
        // The INTEGER column holds a long that is cut to int here; a stored value outside int
        // range wraps, for example 4294967297 reads back as 1.
        return (int) row.getLong(INDEX_USERID);
    }

    @Override
    public void setUserId(int value) {
        realm.checkIfValid();
        // The int widens to long, and this column is the table's primary key, so changing it
        // changes which row a userId lookup finds.
        row.setLong(INDEX_USERID, value);
    }

    /**
     * Builds the table only when it is absent. The order of addColumn calls gives a fresh table
     * its column positions 0 to 9, in the same order as FIELD_NAMES, with time and userId as the
     * only INTEGER columns.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AccountRealm")) {
            Table table = transaction.getTable("class_AccountRealm");
            table.addColumn(ColumnType.STRING, "domain");
            table.addColumn(ColumnType.STRING, "access_token");
            table.addColumn(ColumnType.INTEGER, "time");
            table.addColumn(ColumnType.STRING, "email");
            table.addColumn(ColumnType.STRING, "fullname");
            table.addColumn(ColumnType.STRING, "tenant_id");
            table.addColumn(ColumnType.STRING, "address");
            table.addColumn(ColumnType.STRING, "delivery_service_provider_id");
            table.addColumn(ColumnType.STRING, "delivery_service_provider_name");
            table.addColumn(ColumnType.INTEGER, "userId");
            // The search index and the primary key both go on userId, and validateTable later
            // rejects a table that lacks either one.
            table.addSearchIndex(table.getColumnIndex("userId"));
            table.setPrimaryKey("userId");
            return table;
        }
        // An existing table is returned without checking its columns; that check is left to
        // validateTable.
        return transaction.getTable("class_AccountRealm");
    }

    /**
     * Checks the stored table against this model and throws RealmMigrationNeededException at the
     * first mismatch, in this order: table present, exactly ten columns, every field name found,
     * column types, primary key, search index. As a side effect it sets columnIndices and the
     * INDEX_ fields.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AccountRealm")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The AccountRealm class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_AccountRealm");
        final long columnCount = table.getColumnCount();
        // The count must match exactly, so an extra column fails too; a table with 11 columns
        // gives "expected 10 but was 11".
        if (columnCount != 10) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 10 but was " + columnCount);
        }
        // Snapshot of each column's name and type, read by the per-field type checks further down.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The map is filled before the type checks, so a call that later throws on a wrong type
        // still leaves columnIndices and the INDEX_ fields set.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for a name the table does not have.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type AccountRealm");
            }
            columnIndices.put(fieldName, index);
        }

        // By this point every name in FIELD_NAMES was found above, so none of these indices can be
        // -1.
        INDEX_DOMAIN = table.getColumnIndex("domain");
        INDEX_ACCESS_TOKEN = table.getColumnIndex("access_token");
        INDEX_TIME = table.getColumnIndex("time");
        INDEX_EMAIL = table.getColumnIndex("email");
        INDEX_FULLNAME = table.getColumnIndex("fullname");
        INDEX_TENANT_ID = table.getColumnIndex("tenant_id");
        INDEX_ADDRESS = table.getColumnIndex("address");
        INDEX_DELIVERY_SERVICE_PROVIDER_ID = table.getColumnIndex("delivery_service_provider_id");
        INDEX_DELIVERY_SERVICE_PROVIDER_NAME = table.getColumnIndex("delivery_service_provider_name");
        INDEX_USERID = table.getColumnIndex("userId");

        // Each field is checked first for presence and then for type; every field but time and
        // userId must be a STRING column.
        if (!columnTypes.containsKey("domain")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'domain'");
        }
        if (columnTypes.get("domain") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'domain'");
        }
        if (!columnTypes.containsKey("access_token")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'access_token'");
        }
        if (columnTypes.get("access_token") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'access_token'");
        }
        if (!columnTypes.containsKey("time")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'time'");
        }
        // The Java long field maps to an INTEGER column; a STRING column here needs a migration.
        if (columnTypes.get("time") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'time'");
        }
        if (!columnTypes.containsKey("email")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'email'");
        }
        if (columnTypes.get("email") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'email'");
        }
        if (!columnTypes.containsKey("fullname")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fullname'");
        }
        if (columnTypes.get("fullname") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fullname'");
        }
        if (!columnTypes.containsKey("tenant_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tenant_id'");
        }
        if (columnTypes.get("tenant_id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'tenant_id'");
        }
        if (!columnTypes.containsKey("address")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'address'");
        }
        if (columnTypes.get("address") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'address'");
        }
        if (!columnTypes.containsKey("delivery_service_provider_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'delivery_service_provider_id'");
        }
        if (columnTypes.get("delivery_service_provider_id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'delivery_service_provider_id'");
        }
        if (!columnTypes.containsKey("delivery_service_provider_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'delivery_service_provider_name'");
        }
        if (columnTypes.get("delivery_service_provider_name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'delivery_service_provider_name'");
        }
        if (!columnTypes.containsKey("userId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'userId'");
        }
        // userId is an int in Java but is stored in an INTEGER column, the same column type as the
        // long field time.
        if (columnTypes.get("userId") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'userId'");
        }
        // The primary key must be userId's column itself; a table with no primary key, or with a
        // key on another column, fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("userId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'userId'");
        }
        // The search index on userId is checked separately from the primary key, and a table
        // missing it fails even when the key is correct.
        if (!table.hasSearchIndex(table.getColumnIndex("userId"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'userId'");
        }

    }

    public static String getTableName() {
        // The same literal used by initTable and validateTable when they look up or create the
        // table.
        return "class_AccountRealm";
    }

    /**
     * Field names in the same order as initTable's columns; validateTable walks this list to build
     * columnIndices.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("domain");
        fieldNames.add("access_token");
        fieldNames.add("time");
        fieldNames.add("email");
        fieldNames.add("fullname");
        fieldNames.add("tenant_id");
        fieldNames.add("address");
        fieldNames.add("delivery_service_provider_id");
        fieldNames.add("delivery_service_provider_name");
        fieldNames.add("userId");
        // Wrapped as unmodifiable so callers of getFieldNames cannot change the list validateTable
        // iterates.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        // Hands out the map itself, which is null before validateTable runs and is replaced by the
        // next validateTable call.
        return columnIndices;
    }

    /**
     * Fills an AccountRealm from a JSONObject. With update set and a non-null userId that matches
     * a row, that row is reused; otherwise a new row is created. String keys that are absent leave
     * the column untouched, while an explicit JSON null is stored as the empty string.
     */
    @SuppressWarnings("cast")
    public static AccountRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        AccountRealm obj = null;
        if (update) {
            Table table = realm.getTable(AccountRealm.class);
            long pkColumnIndex = table.getPrimaryKey();
            // org.json's isNull is true both for a missing key and for a JSON null, so in either
            // case no lookup happens and a new object is created below.
            if (!json.isNull("userId")) {
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("userId"));
                // -1 means no row has this userId, so obj stays null and the creation branch runs.
                if (rowIndex != -1L) {
                    obj = new AccountRealmRealmProxy();
                    obj.realm = realm;
                    // The proxy is wired by hand to the existing row instead of through
                    // createObject, so no new row is added.
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // Reached when update is false, when userId is missing or null, or when no row
            // matched; the new row gets its userId only at the end of this method.
            obj = realm.createObject(AccountRealm.class);
        }
        if (json.has("domain")) {
            if (json.isNull("domain")) {
                // A JSON null becomes "" rather than null, so {"domain": null} stores an empty
                // domain.
                obj.setDomain((java.lang.String) "");
            } else {
                obj.setDomain((java.lang.String) json.getString("domain"));
            }
        }
        if (json.has("access_token")) {
            if (json.isNull("access_token")) {
                obj.setAccess_token((java.lang.String) "");
            } else {
                obj.setAccess_token((java.lang.String) json.getString("access_token"));
            }
        }
        // time uses !isNull instead of has, so a missing key and a JSON null are treated the same
        // and leave the column as it was.
        if (!json.isNull("time")) {
            obj.setTime((long) json.getLong("time"));
        }
        if (json.has("email")) {
            if (json.isNull("email")) {
                obj.setEmail((java.lang.String) "");
            } else {
                obj.setEmail((java.lang.String) json.getString("email"));
            }
        }
        if (json.has("fullname")) {
            if (json.isNull("fullname")) {
                obj.setFullname((java.lang.String) "");
            } else {
                obj.setFullname((java.lang.String) json.getString("fullname"));
            }
        }
        if (json.has("tenant_id")) {
            if (json.isNull("tenant_id")) {
                obj.setTenant_id((java.lang.String) "");
            } else {
                obj.setTenant_id((java.lang.String) json.getString("tenant_id"));
            }
        }
        if (json.has("address")) {
            if (json.isNull("address")) {
                obj.setAddress((java.lang.String) "");
            } else {
                obj.setAddress((java.lang.String) json.getString("address"));
            }
        }
        if (json.has("delivery_service_provider_id")) {
            if (json.isNull("delivery_service_provider_id")) {
                obj.setDelivery_service_provider_id((java.lang.String) "");
            } else {
                obj.setDelivery_service_provider_id((java.lang.String) json.getString("delivery_service_provider_id"));
            }
        }
        if (json.has("delivery_service_provider_name")) {
            if (json.isNull("delivery_service_provider_name")) {
                obj.setDelivery_service_provider_name((java.lang.String) "");
            } else {
                obj.setDelivery_service_provider_name((java.lang.String) json.getString("delivery_service_provider_name"));
            }
        }
        // Written last; on the lookup path it rewrites the value that found the row. getInt throws
        // JSONException for a value it cannot read as a number, for example "abc".
        if (!json.isNull("userId")) {
            obj.setUserId((int) json.getInt("userId"));
        }
        return obj;
    }

    /**
     * Always creates a new row and never looks one up by userId. The reader must be positioned at
     * the start of one JSON object; keys may come in any order and each is applied as it is read.
     */
    public static AccountRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        AccountRealm obj = realm.createObject(AccountRealm.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("domain")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setDomain((java.lang.String) "");
                    // peek does not consume the null token, so skipValue is needed; without it the
                    // next nextName call would meet the null instead of a name.
                    reader.skipValue();
                } else {
                    obj.setDomain((java.lang.String) reader.nextString());
                }
            } else if (name.equals("access_token")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setAccess_token((java.lang.String) "");
                    reader.skipValue();
                } else {
                    obj.setAccess_token((java.lang.String) reader.nextString());
                }
            } else if (name.equals("time")) {
                // A null time or userId is skipped and leaves whatever value the new row already
                // holds.
                if (reader.peek() != JsonToken.NULL) {
                    obj.setTime((long) reader.nextLong());
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("email")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setEmail((java.lang.String) "");
                    reader.skipValue();
                } else {
                    obj.setEmail((java.lang.String) reader.nextString());
                }
            } else if (name.equals("fullname")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setFullname((java.lang.String) "");
                    reader.skipValue();
                } else {
                    obj.setFullname((java.lang.String) reader.nextString());
                }
            } else if (name.equals("tenant_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setTenant_id((java.lang.String) "");
                    reader.skipValue();
                } else {
                    obj.setTenant_id((java.lang.String) reader.nextString());
                }
            } else if (name.equals("address")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setAddress((java.lang.String) "");
                    reader.skipValue();
                } else {
                    obj.setAddress((java.lang.String) reader.nextString());
                }
            } else if (name.equals("delivery_service_provider_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setDelivery_service_provider_id((java.lang.String) "");
                    reader.skipValue();
                } else {
                    obj.setDelivery_service_provider_id((java.lang.String) reader.nextString());
                }
            } else if (name.equals("delivery_service_provider_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setDelivery_service_provider_name((java.lang.String) "");
                    reader.skipValue();
                } else {
                    obj.setDelivery_service_provider_name((java.lang.String) reader.nextString());
                }
            } else if (name.equals("userId")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setUserId((int) reader.nextInt());
                } else {
                    reader.skipValue();
                }
            } else {
                // Unknown keys are skipped, so extra properties in the stream do not make parsing
                // fail.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader just after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Brings an AccountRealm into the given Realm. With update set, a row whose userId matches is
     * overwritten in place; otherwise, or when no row matches, a new row is made by copy. The
     * cache records which source object maps to which managed proxy.
     */
    public static AccountRealm copyOrUpdate(Realm realm, AccountRealm object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object already bound to a Realm with the same path is returned unchanged; one bound
        // to a Realm at a different path is copied like an unmanaged object.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        AccountRealm realmObject = null;
        if (update) {
            Table table = realm.getTable(AccountRealm.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Looks up the row by the source object's userId through the primary-key column.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getUserId());
            if (rowIndex == -1L) {
                // Clearing update sends control to copy below, since no existing row can be
                // updated.
                update = false;
            } else {
                realmObject = new AccountRealmRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source object is cached against the reused row before its fields are
                // written.
                cache.put(object, (RealmObjectProxy) realmObject);
            }
        }
        // The two branches differ in whether a new row is made: update writes into the found row,
        // copy creates one.
        return update ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    public static AccountRealm copy(Realm realm, AccountRealm newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // The row is created with the source's userId as its key, and the new proxy is cached at
        // once under the source object.
        AccountRealm realmObject = realm.createObject(AccountRealm.class, (int)newObject.getUserId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // A null string on the source is stored as "", so a source with a null domain ends up with
        // an empty domain in the row.
        realmObject.setDomain((java.lang.String)(((java.lang.String)newObject.getDomain()) != null ? ((java.lang.String)newObject.getDomain()) : ""));
        realmObject.setAccess_token((java.lang.String)(((java.lang.String)newObject.getAccess_token()) != null ? ((java.lang.String)newObject.getAccess_token()) : ""));
        // Primitive fields need no null case and are copied as they are.
        realmObject.setTime((long)((long)newObject.getTime()));
        realmObject.setEmail((java.lang.String)(((java.lang.String)newObject.getEmail()) != null ? ((java.lang.String)newObject.getEmail()) : ""));
        realmObject.setFullname((java.lang.String)(((java.lang.String)newObject.getFullname()) != null ? ((java.lang.String)newObject.getFullname()) : ""));
        realmObject.setTenant_id((java.lang.String)(((java.lang.String)newObject.getTenant_id()) != null ? ((java.lang.String)newObject.getTenant_id()) : ""));
        realmObject.setAddress((java.lang.String)(((java.lang.String)newObject.getAddress()) != null ? ((java.lang.String)newObject.getAddress()) : ""));
        realmObject.setDelivery_service_provider_id((java.lang.String)(((java.lang.String)newObject.getDelivery_service_provider_id()) != null ? ((java.lang.String)newObject.getDelivery_service_provider_id()) : ""));
        realmObject.setDelivery_service_provider_name((java.lang.String)(((java.lang.String)newObject.getDelivery_service_provider_name()) != null ? ((java.lang.String)newObject.getDelivery_service_provider_name()) : ""));
        // userId was already given when the row was created; this writes the same value again.
        realmObject.setUserId((int)((int)newObject.getUserId()));
        return realmObject;
    }

    /**
     * Overwrites every column except userId, which already matches because the row was found by
     * it; null strings again become "".
     */
    static AccountRealm update(Realm realm, AccountRealm realmObject, AccountRealm newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setDomain((java.lang.String)(((java.lang.String)newObject.getDomain()) != null ? ((java.lang.String)newObject.getDomain()) : ""));
        realmObject.setAccess_token((java.lang.String)(((java.lang.String)newObject.getAccess_token()) != null ? ((java.lang.String)newObject.getAccess_token()) : ""));
        realmObject.setTime((long)((long)newObject.getTime()));
        realmObject.setEmail((java.lang.String)(((java.lang.String)newObject.getEmail()) != null ? ((java.lang.String)newObject.getEmail()) : ""));
        realmObject.setFullname((java.lang.String)(((java.lang.String)newObject.getFullname()) != null ? ((java.lang.String)newObject.getFullname()) : ""));
        realmObject.setTenant_id((java.lang.String)(((java.lang.String)newObject.getTenant_id()) != null ? ((java.lang.String)newObject.getTenant_id()) : ""));
        realmObject.setAddress((java.lang.String)(((java.lang.String)newObject.getAddress()) != null ? ((java.lang.String)newObject.getAddress()) : ""));
        realmObject.setDelivery_service_provider_id((java.lang.String)(((java.lang.String)newObject.getDelivery_service_provider_id()) != null ? ((java.lang.String)newObject.getDelivery_service_provider_id()) : ""));
        realmObject.setDelivery_service_provider_name((java.lang.String)(((java.lang.String)newObject.getDelivery_service_provider_name()) != null ? ((java.lang.String)newObject.getDelivery_service_provider_name()) : ""));
        return realmObject;
    }

    @Override
     public String toString() {
        // A proxy that is no longer valid prints a fixed marker instead of reading its row.
        if (!isValid()) { return "Invalid object"; }
        // Builds a string such as "AccountRealm = [{domain:a},{access_token:b},...,{userId:5}]",
        // one brace pair per field in column order.
        StringBuilder stringBuilder = new StringBuilder("AccountRealm = [");
        stringBuilder.append("{domain:");
        stringBuilder.append(getDomain());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{access_token:");
        stringBuilder.append(getAccess_token());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{time:");
        stringBuilder.append(getTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(getEmail());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fullname:");
        stringBuilder.append(getFullname());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tenant_id:");
        stringBuilder.append(getTenant_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{address:");
        stringBuilder.append(getAddress());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{delivery_service_provider_id:");
        stringBuilder.append(getDelivery_service_provider_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{delivery_service_provider_name:");
        stringBuilder.append(getDelivery_service_provider_name());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(getUserId());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Standard 17 and 31 mixing; each missing string counts as 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long row index is folded to an int by XOR of its high and low halves; a small index
        // such as 5 contributes 5 unchanged.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match is required, so a plain AccountRealm never equals a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        AccountRealmRealmProxy otherAccountRealm = (AccountRealmRealmProxy)o;

        String realmName = realm.getPath();
        String otherRealmName = otherAccountRealm.realm.getPath();
        // Null-safe path comparison: two null paths count as equal, and a null against a non-null
        // path does not.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = otherAccountRealm.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equal only when both point at the same row position of the same table in the same Realm
        // file, regardless of field values.
        if (row.getIndex() != otherAccountRealm.row.getIndex()) return false;

        return true;
    }

}
