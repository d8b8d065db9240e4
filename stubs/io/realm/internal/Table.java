// Stand-in for Realm 0.8x (not served): one in-memory table of a Realm path. Rows are kept as Row
// objects; removing one renumbers the rows after it, so the remaining rows stay reachable.
package io.realm.internal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Table {
    public static final long NO_MATCH = -1;
    public static final long NO_PRIMARY_KEY = -2;

    private final ImplicitTransaction group;
    private final String name;
    private final List<String> columnNames = new ArrayList<>();
    private final List<ColumnType> columnTypes = new ArrayList<>();
    private final Set<Long> searchIndexes = new HashSet<>();
    private final List<Row> rows = new ArrayList<>();
    private long primaryKey = NO_PRIMARY_KEY;

    Table(ImplicitTransaction group, String name) {
        this.group = group;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized long addColumn(ColumnType type, String columnName) {
        if (type == null || columnName == null || columnName.isEmpty()) {
            throw new IllegalArgumentException("A column needs a type and a name.");
        }
        if (columnNames.contains(columnName)) {
            throw new IllegalArgumentException("Column '" + columnName + "' already exists in " + name + ".");
        }
        columnNames.add(columnName);
        columnTypes.add(type);
        for (Row row : rows) {
            row.values.add(defaultValue(type));
        }
        return columnNames.size() - 1;
    }

    public synchronized long getColumnCount() {
        return columnNames.size();
    }

    public synchronized String getColumnName(long columnIndex) {
        return columnNames.get(column(columnIndex));
    }

    public synchronized ColumnType getColumnType(long columnIndex) {
        return columnTypes.get(column(columnIndex));
    }

    /** Returns -1 when the table has no column of this name. */
    public synchronized long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public synchronized void addSearchIndex(long columnIndex) {
        column(columnIndex);
        // The column is only recorded for hasSearchIndex; findFirstLong and queries still scan
        // every row, whereas Realm builds an actual search index for the column.
        searchIndexes.add(columnIndex);
    }

    public synchronized boolean hasSearchIndex(long columnIndex) {
        return searchIndexes.contains(columnIndex);
    }

    public synchronized void setPrimaryKey(String columnName) {
        long col = getColumnIndex(columnName);
        if (col == NO_MATCH) {
            throw new IllegalArgumentException("Column '" + columnName + "' not found in " + name + ".");
        }
        Set<Object> seen = new HashSet<>();
        for (Row row : rows) {
            if (!seen.add(row.values.get((int) col))) {
                throw new IllegalArgumentException("Column '" + columnName + "' holds duplicate values.");
            }
        }
        primaryKey = col;
    }

    /** Returns the primary-key column, or NO_PRIMARY_KEY (-2) when there is none. */
    public synchronized long getPrimaryKey() {
        return primaryKey;
    }

    public synchronized long size() {
        return rows.size();
    }

    public synchronized Row getUncheckedRow(long rowIndex) {
        return rows.get((int) rowIndex);
    }

    /** Returns the index of the first row holding value in this INTEGER column, or -1. */
    public synchronized long findFirstLong(long columnIndex, long value) {
        return findFirst(columnIndex, ColumnType.INTEGER, value);
    }

    /** Appends a row of default values ("" and 0) and returns its index. */
    public synchronized long addEmptyRow() {
        checkWrite();
        Row row = new Row(this);
        for (ColumnType type : columnTypes) {
            row.values.add(defaultValue(type));
        }
        if (primaryKey != NO_PRIMARY_KEY) {
            checkUnique(row.values.get((int) primaryKey), null);
        }
        row.index = rows.size();
        rows.add(row);
        return row.index;
    }

    /** Appends a row whose primary key is value (a Number or a String) and returns its index. */
    public synchronized long addEmptyRowWithPrimaryKey(Object value) {
        checkWrite();
        if (primaryKey == NO_PRIMARY_KEY) {
            throw new IllegalStateException(name + " has no primary key.");
        }
        Object key;
        if (columnTypes.get((int) primaryKey) == ColumnType.INTEGER && value instanceof Number) {
            key = ((Number) value).longValue();
        } else if (columnTypes.get((int) primaryKey) == ColumnType.STRING && value instanceof String) {
            key = value;
        } else {
            throw new IllegalArgumentException("Primary key value " + value + " does not fit column '"
                    + columnNames.get((int) primaryKey) + "' of " + name + ".");
        }
        checkUnique(key, null);
        Row row = new Row(this);
        for (ColumnType type : columnTypes) {
            row.values.add(defaultValue(type));
        }
        row.values.set((int) primaryKey, key);
        row.index = rows.size();
        rows.add(row);
        return row.index;
    }

    /** Deletes the row at rowIndex; the rows after it move up by one. */
    public synchronized void remove(long rowIndex) {
        checkWrite();
        Row removed = rows.remove((int) rowIndex);
        removed.index = -1;
        for (int i = (int) rowIndex; i < rows.size(); i++) {
            rows.get(i).index = i;
        }
    }

    synchronized Object get(Row row, long columnIndex, ColumnType type) {
        checkCell(row, columnIndex, type);
        return row.values.get((int) columnIndex);
    }

    synchronized void set(Row row, long columnIndex, ColumnType type, Object value) {
        checkWrite();
        checkCell(row, columnIndex, type);
        if (value == null) {
            throw new IllegalArgumentException("Null is not allowed in column '" + columnNames.get((int) columnIndex) + "'.");
        }
        if (columnIndex == primaryKey) {
            checkUnique(value, row);
        }
        row.values.set((int) columnIndex, value);
    }

    private long findFirst(long columnIndex, ColumnType type, Object value) {
        checkType(columnIndex, type);
        for (Row row : rows) {
            if (row.values.get((int) columnIndex).equals(value)) {
                return row.index;
            }
        }
        return NO_MATCH;
    }

    private void checkUnique(Object key, Row except) {
        for (Row row : rows) {
            if (row != except && row.values.get((int) primaryKey).equals(key)) {
                throw new IllegalArgumentException("Primary key value already exists in " + name + ": " + key);
            }
        }
    }

    private void checkCell(Row row, long columnIndex, ColumnType type) {
        if (row.index < 0) {
            throw new IllegalStateException("This object was deleted from its Realm.");
        }
        checkType(columnIndex, type);
    }

    private void checkType(long columnIndex, ColumnType type) {
        if (columnTypes.get(column(columnIndex)) != type) {
            throw new IllegalArgumentException("Column '" + columnNames.get((int) columnIndex) + "' is not of type " + type + ".");
        }
    }

    private int column(long columnIndex) {
        if (columnIndex < 0 || columnIndex >= columnNames.size()) {
            throw new IndexOutOfBoundsException("No column " + columnIndex + " in " + name + ".");
        }
        return (int) columnIndex;
    }

    private void checkWrite() {
        if (!group.isInWrite()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Object defaultValue(ColumnType type) {
        return type == ColumnType.INTEGER ? (Object) 0L : "";
    }
}
