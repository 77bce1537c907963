/*
 * Before each test, resets the static state of the app and its libraries that would otherwise keep
 * the previous test's application or data. Private fields are reached by reflection through field,
 * get, set and clear. The reset runs after Robolectric's own setup, so RuntimeEnvironment already
 * holds this test's application. A missing class or field becomes an IllegalStateException, so the
 * test fails at once instead of running on old state.
 */
package com.sellatia.host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RuntimeEnvironment;

/**
 * The sandbox's classes live on from test to test: the static state that the app and its libraries keep from the
 * first application (ARouter's context and providers, utilcode's application, ButterKnife's click guard, the login
 * helper, the open-screen list, the case speed-practice right, the Realm and IM stand-ins' stores) is handed this
 * test's application or emptied.
 */
public class AppTestLifecycle extends DefaultTestLifecycle {
    @Override
    public void beforeTest(Method method) {
        // Called first so the new application exists before it is handed to the libraries.
        super.beforeTest(method);
        try {
            set("com.alibaba.android.arouter.launcher._ARouter", "mContext", RuntimeEnvironment.getApplication());
            ((Map<?, ?>) get("com.alibaba.android.arouter.core.Warehouse", "providers")).clear();
            set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
            set("com.sellatia.user.util.LoginHelper", "instance", null);
            set("com.sellatia.fakao.MyApplication", "fastCaseVip", null);
            ((Collection<?>) get("com.sellatia.fakao.ActivityCollector", "activities")).clear();
            ((Map<?, ?>) get("io.realm.Realm", "STORES")).clear();
            // clear takes each class's INSTANCE field and empties the named maps on that object.
            clear("com.tencent.imsdk.TIMManager", "users");
            clear("com.tencent.imsdk.TIMGroupManager", "groups");
            clear("com.tencent.imsdk.TIMFriendshipManager", "profiles", "friends", "groups");
            // utilcode keeps the application from its init call, so calling it again points it at
            // this test's application.
            Class.forName("com.blankj.utilcode.util.Utils").getMethod("init", android.app.Application.class)
                    .invoke(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            // Wrapping the checked exception keeps the overridden beforeTest signature unchanged.
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String cls, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on that class itself, not inherited ones.
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(String cls, String name) throws ReflectiveOperationException {
        return field(cls, name).get(null);
    }

    /** Empties maps that a stand-in's single instance holds. */
    private static void clear(String cls, String... maps) throws ReflectiveOperationException {
        Object instance = get(cls, "INSTANCE");
        for (String name : maps) {
            Field f = Class.forName(cls).getDeclaredField(name);
            f.setAccessible(true);
            ((Map<?, ?>) f.get(instance)).clear();
        }
    }

    private static void set(String cls, String name, Object value) throws ReflectiveOperationException {
        field(cls, name).set(null, value);
    }
}
