// Stand-in for Realm (served, but native-only): a live view of the objects a query found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final List<E> table;

    RealmResults(List<E> table) {
        this.table = table;
    }

    @Override
    public E get(int index) {
        return table.get(index);
    }

    @Override
    public int size() {
        return table.size();
    }

    public void deleteFromRealm(int location) {
        table.remove(location);
    }
}
