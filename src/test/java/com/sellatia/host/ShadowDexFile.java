/*
 * Shadows DexFile for ARouter's route lookup: construction and close do nothing, and entries lists
 * the class names found in the routes package on the test class path, as the app's dex would list
 * them.
 */
package com.sellatia.host;

import dalvik.system.DexFile;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's part for ARouter: lists the compiled route tables as the APK's dex would. */
@Implements(DexFile.class)
public class ShadowDexFile {
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        String pkg = "com/alibaba/android/arouter/routes";
        // Every class-path root holding the package may add names; only file URLs, meaning
        // directories, are listed, so route classes inside a jar are skipped.
        Enumeration<URL> urls = ShadowDexFile.class.getClassLoader().getResources(pkg);
        while (urls.hasMoreElements()) {
            URL u = urls.nextElement();
            if (!"file".equals(u.getProtocol())) continue;
            for (File f : new File(u.toURI()).listFiles()) {
                // Each file name becomes a dotted class name, so a file named X.class in that
                // folder gives com.alibaba.android.arouter.routes.X.
                if (f.getName().endsWith(".class")) names.add(pkg.replace('/', '.') + "." + f.getName().replace(".class", ""));
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }
}
