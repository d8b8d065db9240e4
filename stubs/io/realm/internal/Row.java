// Stand-in for Realm 0.8x (not served): one row of an in-memory Table. It keeps its place when
// other rows are removed; once removed itself it is detached and refuses reads and writes.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class Row {
    private final Table table;
    final List<Object> values = new ArrayList<>();
    long index;

    Row(Table table) {
        this.table = table;
    }

    public Table getTable() {
        return table;
    }

    /** Current position in its table, or -1 once removed. */
    public long getIndex() {
        synchronized (table) {
            return index;
        }
    }

    public boolean isAttached() {
        return getIndex() >= 0;
    }

    public String getString(long columnIndex) {
        return (String) table.get(this, columnIndex, ColumnType.STRING);
    }

    public void setString(long columnIndex, String value) {
        table.set(this, columnIndex, ColumnType.STRING, value);
    }

    public long getLong(long columnIndex) {
        return (Long) table.get(this, columnIndex, ColumnType.INTEGER);
    }

    public void setLong(long columnIndex, long value) {
        table.set(this, columnIndex, ColumnType.INTEGER, value);
    }
}
