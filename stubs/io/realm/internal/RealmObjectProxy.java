// Stand-in for Realm 0.8x (not served): marker interface that generated proxy classes implement.
package io.realm.internal;

public interface RealmObjectProxy {
}
