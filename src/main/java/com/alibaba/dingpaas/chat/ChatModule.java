/*
 * Serves as the entry point for chat in one session. The static getChatModule asks native code for
 * a module tied to a session id. That module answers getUid and getChatManager through its native
 * handle, and the returned ChatManager carries out the topic operations. getModuleInfo is also
 * static and needs no session. Like ChatManager's proxy, CppProxy releases its native handle at
 * most once.
 */
package com.alibaba.dingpaas.chat;

import com.alibaba.dingpaas.base.DPSModuleInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ChatModule {
    public abstract String getUid();
    public abstract ChatManager getChatManager();

    public static ChatModule getChatModule(String sessionId)
    {
        // Passes sessionId straight to native code; Java performs no null or empty check.
        return CppProxy.getChatModule(sessionId);
    }

    public static DPSModuleInfo getModuleInfo()
    {
        return CppProxy.getModuleInfo();
    }

    private static final class CppProxy extends ChatModule
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle would mean no native module, so construction is refused.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            // Only the first caller, whether explicit or finalize, triggers nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable
        {
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public String getUid()
        {
            return getUidNative(this.nativeRef);
        }
        private native String getUidNative(long _nativeRef);

        @Override
        public ChatManager getChatManager()
        {
            // Each call asks native code again; whether repeated calls return the same ChatManager
            // object is decided there.
            return getChatManagerNative(this.nativeRef);
        }
        private native ChatManager getChatManagerNative(long _nativeRef);

        public static native ChatModule getChatModule(String sessionId);

        public static native DPSModuleInfo getModuleInfo();

        private native void nativeDestroy(long nativeRef);
    }
}
