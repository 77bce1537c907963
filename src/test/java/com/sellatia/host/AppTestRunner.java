/*
 * Extends Robolectric's runner with one stub server for the whole run. server() builds it lazily,
 * and the constructor calls it first so the server is running before any test application starts.
 * runChild resets the server before each test, getTestLifecycleClass installs AppTestLifecycle,
 * and createClassLoaderConfig keeps the server package outside the sandbox so tests and runner
 * share one class and one instance.
 */
package com.sellatia.host;

import java.io.File;
import java.io.IOException;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.StubServer;

/**
 * Robolectric with the stand-in server started once, before any application is created, and
 * shared with the tests (its package is left outside the sandbox); it forgets what was posted
 * before each test.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static StubServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    /**
     * synchronized so that runners created side by side build only one server; port 0 lets the
     * system pick a free port, and the data folder is resolved against the working directory.
     */
    static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer(new File("stubs/server/data")).start(0);
            } catch (IOException e) {
                // A server that can't start fails the runner's construction, so no test runs
                // without it.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return AppTestLifecycle.class;
    }

    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
        // Reset happens before the test's sandbox and lifecycle run, so a test starts with nothing
        // recorded from the one before.
        server().reset();
        super.runChild(method, notifier);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .build();
    }
}
