// Stand-in for Realm 0.8x (not served): here the in-memory store of one Realm path. It holds the
// tables by name and whether a write transaction is open.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class ImplicitTransaction {
    private final String path;
    private final Map<String, Table> tables = new HashMap<>();
    private boolean inWrite;

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** Returns the table with this name, creating an empty one when there is none. */
    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this, name);
            tables.put(name, table);
        }
        return table;
    }

    public synchronized void beginWrite() {
        if (inWrite) {
            throw new IllegalStateException("A write transaction is already open on " + path
                    + "; nested transactions are not allowed.");
        }
        inWrite = true;
    }

    public synchronized void endWrite() {
        if (!inWrite) {
            throw new IllegalStateException("No write transaction is open on " + path + ".");
        }
        inWrite = false;
    }

    public synchronized boolean isInWrite() {
        return inWrite;
    }
}
