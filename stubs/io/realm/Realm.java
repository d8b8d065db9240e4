// Stand-in for Realm 0.8x (not served): a small in-memory object store kept per Realm path
// (<files dir>/default.realm). For each model class it finds the generated proxy
// io.realm.<Class>RealmProxy by name, runs its initTable and validateTable once per path, and hands
// out proxy instances bound to table rows. Data lives as long as the process.
package io.realm;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class Realm {
    private static final String DEFAULT_FILE = "default.realm";
    private static final Map<String, Store> STORES = new HashMap<>();

    /** What one path keeps: its tables, the model classes already checked, change listeners. */
    private static final class Store {
        final ImplicitTransaction group;
        final Map<Class<?>, Table> tables = new HashMap<>();
        final Map<Runnable, Boolean> listeners = new WeakHashMap<>();

        Store(String path) {
            group = new ImplicitTransaction(path);
        }
    }

    private final String path;
    private final Store store;
    private volatile boolean closed;

    private Realm(String path, Store store) {
        this.path = path;
        this.store = store;
    }

    /** The Realm in the application's files dir, the same one getInstance(Context) opens. */
    public static Realm getDefaultInstance() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            throw new IllegalStateException("No application is running, so there is no default Realm.");
        }
        return open(new File(app.getFilesDir(), DEFAULT_FILE).getAbsolutePath());
    }

    public static Realm getInstance(Context context) {
        return open(new File(context.getFilesDir(), DEFAULT_FILE).getAbsolutePath());
    }

    static Realm open(String path) {
        synchronized (STORES) {
            Store store = STORES.get(path);
            if (store == null) {
                store = new Store(path);
                STORES.put(path, store);
            }
            return new Realm(path, store);
        }
    }

    public String getPath() {
        return path;
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has been closed.");
        }
    }

    /** Closes this instance only; the data stays, and other instances of the path go on working. */
    public void close() {
        closed = true;
    }

    public void beginTransaction() {
        checkIfValid();
        store.group.beginWrite();
    }

    public void commitTransaction() {
        store.group.endWrite();
        ArrayList<Runnable> listeners;
        synchronized (store) {
            listeners = new ArrayList<>(store.listeners.keySet());
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        Table table = getTable(clazz);
        return get(clazz, table.getUncheckedRow(table.addEmptyRow()));
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Table table = getTable(clazz);
        return get(clazz, table.getUncheckedRow(table.addEmptyRowWithPrimaryKey(primaryKeyValue)));
    }

    /**
     * An object already managed by a Realm of this path is returned as it is. Otherwise the row
     * with its primary key is updated from it, or a new row is made when there is none.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (object.realm != null && object.realm.getPath().equals(path)) {
            return object;
        }
        Class<? extends RealmObject> clazz = modelClass(object.getClass());
        if (getTable(clazz).getPrimaryKey() == Table.NO_PRIMARY_KEY) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey, so it cannot be updated.");
        }
        return (E) callProxy(clazz, "copyOrUpdate", this, object, true, new HashMap<RealmObject, RealmObjectProxy>());
    }

    /** The table of a model class, made and checked through its proxy on first use in this path. */
    Table getTable(Class<? extends RealmObject> clazz) {
        clazz = modelClass(clazz);
        synchronized (store) {
            Table table = store.tables.get(clazz);
            if (table == null) {
                table = (Table) callProxy(clazz, "initTable", store.group);
                callProxy(clazz, "validateTable", store.group);
                store.tables.put(clazz, table);
            }
            return table;
        }
    }

    /** A new proxy instance of clazz bound to row. */
    <E extends RealmObject> E get(Class<E> clazz, Row row) {
        try {
            @SuppressWarnings("unchecked")
            E object = (E) proxyClass(modelClass(clazz)).getDeclaredConstructor().newInstance();
            object.realm = this;
            object.row = row;
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create a proxy for " + clazz.getName(), e);
        }
    }

    void addChangeListener(Runnable listener) {
        synchronized (store) {
            store.listeners.put(listener, Boolean.TRUE);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends RealmObject> modelClass(Class<?> clazz) {
        // Generated proxies extend their model class; tables belong to the model class.
        while (RealmObjectProxy.class.isAssignableFrom(clazz)) {
            clazz = clazz.getSuperclass();
        }
        return (Class<? extends RealmObject>) clazz;
    }

    private static Class<?> proxyClass(Class<?> modelClass) {
        String name = "io.realm." + modelClass.getSimpleName() + "RealmProxy";
        try {
            return Class.forName(name, true, modelClass.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(modelClass.getName() + " is not part of the schema: no " + name, e);
        }
    }

    private static Object callProxy(Class<?> modelClass, String methodName, Object... args) {
        Class<?> proxy = proxyClass(modelClass);
        for (Method method : proxy.getDeclaredMethods()) {
            if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterTypes().length == args.length) {
                try {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException(proxy.getName() + " has no static " + methodName);
    }
}
