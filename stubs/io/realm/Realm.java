// Stand-in for Realm (served, but native-only): keeps each Realm's objects in memory for the life of the
// process, one list per class and Realm name, so what is written reads back; insertOrUpdate replaces an
// equal object (equals()) or adds the new one.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, Map<Class<?>, List<RealmModel>>> STORES = new HashMap<>();
    private final Map<Class<?>, List<RealmModel>> store;

    private Realm(Map<Class<?>, List<RealmModel>> store) {
        this.store = store;
    }

    public static void init(Context context) {
    }

    public static synchronized Realm getInstance(RealmConfiguration config) {
        Map<Class<?>, List<RealmModel>> store = STORES.get(config.name);
        if (store == null) STORES.put(config.name, store = new HashMap<>());
        return new Realm(store);
    }

    private List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> t = store.get(clazz);
        if (t == null) store.put(clazz, t = new ArrayList<>());
        return t;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void insertOrUpdate(RealmModel object) {
        List<RealmModel> t = table(object.getClass());
        int i = t.indexOf(object);
        if (i >= 0) t.set(i, object);
        else t.add(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel o : objects) insertOrUpdate(o);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((List<E>) (List<?>) table(clazz));
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copy = new ArrayList<>();
        for (E o : objects) copy.add(o);
        return copy;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        table(clazz).clear();
    }

    public void close() {
    }
}
