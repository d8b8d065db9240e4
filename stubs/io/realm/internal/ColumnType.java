// Stand-in for Realm 0.8x (not served): the column types the generated proxy declares.
package io.realm.internal;

public enum ColumnType {
    STRING,
    INTEGER
}
