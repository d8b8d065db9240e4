// Stand-in for Realm 0.8x (not served): the objects a query matches, as a List. It is live: each
// read runs the query again, so it follows rows added, changed or removed since.
package io.realm;

import io.realm.internal.Row;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    Realm getRealm() {
        return query.realm;
    }

    @Override
    public int size() {
        return query.rows().size();
    }

    @Override
    public E get(int location) {
        return query.realm.get(query.clazz, query.rows().get(location));
    }

    /** Deletes the object's row from its table (inside a transaction) and returns the now invalid object. */
    @Override
    public E remove(int location) {
        Row row = query.rows().get(location);
        E object = query.realm.get(query.clazz, row);
        row.getTable().remove(row.getIndex());
        return object;
    }
}
