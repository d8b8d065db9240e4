// Stand-in for Realm 0.8x (not served): equality filters on integer fields over one table of the
// in-memory store.
package io.realm;

import io.realm.internal.ColumnType;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    final Class<E> clazz;
    private final Table table;
    private final List<Long> columns = new ArrayList<>();
    private final List<Long> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
    }

    /**
     * Only int equality exists here; the library's RealmQuery also takes other field types and
     * conditions such as notEqualTo, greaterThan and contains.
     */
    public RealmQuery<E> equalTo(String fieldName, int value) {
        long col = table.getColumnIndex(fieldName);
        if (col == Table.NO_MATCH) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getSimpleName() + ".");
        }
        if (table.getColumnType(col) != ColumnType.INTEGER) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not of type " + ColumnType.INTEGER + ".");
        }
        columns.add(col);
        values.add((long) value);
        return this;
    }

    /** Results that follow later changes to the table: each read runs the filter again. */
    public RealmResults<E> findAll() {
        RealmQuery<E> copy = new RealmQuery<>(realm, clazz);
        copy.columns.addAll(columns);
        copy.values.addAll(values);
        return new RealmResults<>(copy);
    }

    /** The first matching object, or null when none matches. */
    public E findFirst() {
        List<Row> rows = rows();
        return rows.isEmpty() ? null : realm.get(clazz, rows.get(0));
    }

    List<Row> rows() {
        List<Row> found = new ArrayList<>();
        synchronized (table) {
            for (long i = 0; i < table.size(); i++) {
                Row row = table.getUncheckedRow(i);
                if (matches(row)) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    private boolean matches(Row row) {
        for (int i = 0; i < columns.size(); i++) {
            if (row.getLong(columns.get(i)) != values.get(i)) {
                return false;
            }
        }
        return true;
    }
}
