// Stand-in for Realm (served, but native-only): a query over one class of a Realm (all its objects).
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final List<E> table;

    RealmQuery(List<E> table) {
        this.table = table;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(table);
    }
}
