// Stand-in for Realm 0.8x (not served): thrown when a stored table does not match a model class.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String path, String message) {
        super(message);
    }
}
