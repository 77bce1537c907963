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
 * helper, the open-screen list, the Realm stand-in's stores) is handed this test's application or emptied.
 */
public class AppTestLifecycle extends DefaultTestLifecycle {
    @Override
    public void beforeTest(Method method) {
        super.beforeTest(method);
        try {
            set("com.alibaba.android.arouter.launcher._ARouter", "mContext", RuntimeEnvironment.getApplication());
            ((Map<?, ?>) get("com.alibaba.android.arouter.core.Warehouse", "providers")).clear();
            set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
            set("com.sellatia.user.util.LoginHelper", "instance", null);
            ((Collection<?>) get("com.sellatia.fakao.ActivityCollector", "activities")).clear();
            ((Map<?, ?>) get("io.realm.Realm", "STORES")).clear();
            Class.forName("com.blankj.utilcode.util.Utils").getMethod("init", android.app.Application.class)
                    .invoke(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String cls, String name) throws ReflectiveOperationException {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(String cls, String name) throws ReflectiveOperationException {
        return field(cls, name).get(null);
    }

    private static void set(String cls, String name, Object value) throws ReflectiveOperationException {
        field(cls, name).set(null, value);
    }
}
