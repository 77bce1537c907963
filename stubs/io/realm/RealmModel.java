// Stand-in for Realm (served, but native-only): marks a class whose objects a Realm keeps.
package io.realm;

public interface RealmModel {
}
