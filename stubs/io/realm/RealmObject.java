// Stand-in for Realm 0.8x (not served): base class of model classes. A managed object (a generated
// proxy handed out by Realm) has its realm and row set; a plain one has neither.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {
    protected Realm realm;
    protected Row row;

    /** True while this object is managed and its row has not been deleted. */
    public boolean isValid() {
        return row != null && row.isAttached();
    }
}
