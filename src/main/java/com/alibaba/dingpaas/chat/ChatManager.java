/*
 * Declares the chat operations on a topic: topic info, comments, likes, muting all users or one
 * user, and custom or system messages sent to everyone or to listed receivers. Every operation
 * takes a request object and a callback and returns nothing, so its outcome can only reach the
 * caller through the callback. The private CppProxy subclass holds a handle to a native object. It
 * forwards each call, together with that handle, to a matching private native method. The handle
 * is released at most once, either by an explicit djinniPrivateDestroy or during finalization.
 */
package com.alibaba.dingpaas.chat;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ChatManager {
    public abstract void getTopicInfo(GetTopicInfoReq req, GetTopicInfoCb cb);
    public abstract void sendComment(SendCommentReq req, SendCommentCb cb);
    public abstract void sendLike(SendLikeReq req, SendLikeCb cb);
    public abstract void listComment(ListCommentReq req, ListCommentCb cb);
    public abstract void muteAll(MuteAllReq req, MuteAllCb cb);
    public abstract void cancelMuteAll(CancelMuteAllReq req, CancelMuteAllCb cb);
    public abstract void muteUser(MuteUserReq req, MuteUserCb cb);
    public abstract void cancelMuteUser(CancelMuteUserReq req, CancelMuteUserCb cb);
    public abstract void sendCustomMessage(SendCustomMessageReq req, SendCustomMessageCb cb);
    public abstract void sendSystemMessage(SendSystemMessageReq req, SendSystemMessageCb cb);
    public abstract void sendCustomMessageToUsers(SendCustomMessageToUsersReq req, SendCustomMessageToUsersCb cb);
    public abstract void sendSystemMessageToUsers(SendSystemMessageToUsersReq req, SendSystemMessageToUsersCb cb);

    /**
     * The Java side keeps no chat state of its own; the only state is the native handle and the
     * destroyed flag.
     */
    private static final class CppProxy extends ChatManager
    {
        /**
         * Identifies the native object and is the first argument of every native call; the
         * constructor guarantees it is never zero.
         */
        private final long nativeRef;
        /**
         * Ensures nativeDestroy runs at most once, even when djinniPrivateDestroy is called
         * explicitly and finalize later calls it again, or when two threads call it at the same
         * time.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * The constructor is private, so no Java code outside CppProxy can create a proxy.
         */
        private CppProxy(long nativeRef)
        {
            // A zero handle refers to no native object, so construction fails at once with a
            // RuntimeException rather than storing it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            // getAndSet swaps in true and returns the previous value atomically. Example: an
            // explicit call sees false and releases the handle; a later finalize sees true and
            // skips nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable
        {
            // Releases the native object when the proxy is finalized, unless it was already
            // released, and then runs Object's finalizer.
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public void getTopicInfo(GetTopicInfoReq req, GetTopicInfoCb cb)
        {
            // Does no Java-side validation: req and cb go to native code exactly as given,
            // including null. Every other override below follows the same pattern.
            getTopicInfoNative(this.nativeRef, req, cb);
        }
        private native void getTopicInfoNative(long _nativeRef, GetTopicInfoReq req, GetTopicInfoCb cb);

        @Override
        public void sendComment(SendCommentReq req, SendCommentCb cb)
        {
            sendCommentNative(this.nativeRef, req, cb);
        }
        private native void sendCommentNative(long _nativeRef, SendCommentReq req, SendCommentCb cb);

        @Override
        public void sendLike(SendLikeReq req, SendLikeCb cb)
        {
            sendLikeNative(this.nativeRef, req, cb);
        }
        private native void sendLikeNative(long _nativeRef, SendLikeReq req, SendLikeCb cb);

        @Override
        public void listComment(ListCommentReq req, ListCommentCb cb)
        {
            // The page requested in ListCommentReq is interpreted entirely by the native method;
            // this method passes it through unchanged.
            listCommentNative(this.nativeRef, req, cb);
        }
        private native void listCommentNative(long _nativeRef, ListCommentReq req, ListCommentCb cb);

        @Override
        public void muteAll(MuteAllReq req, MuteAllCb cb)
        {
            muteAllNative(this.nativeRef, req, cb);
        }
        private native void muteAllNative(long _nativeRef, MuteAllReq req, MuteAllCb cb);

        @Override
        public void cancelMuteAll(CancelMuteAllReq req, CancelMuteAllCb cb)
        {
            cancelMuteAllNative(this.nativeRef, req, cb);
        }
        private native void cancelMuteAllNative(long _nativeRef, CancelMuteAllReq req, CancelMuteAllCb cb);

        @Override
        public void muteUser(MuteUserReq req, MuteUserCb cb)
        {
            muteUserNative(this.nativeRef, req, cb);
        }
        private native void muteUserNative(long _nativeRef, MuteUserReq req, MuteUserCb cb);

        @Override
        public void cancelMuteUser(CancelMuteUserReq req, CancelMuteUserCb cb)
        {
            cancelMuteUserNative(this.nativeRef, req, cb);
        }
        private native void cancelMuteUserNative(long _nativeRef, CancelMuteUserReq req, CancelMuteUserCb cb);

        @Override
        public void sendCustomMessage(SendCustomMessageReq req, SendCustomMessageCb cb)
        {
            sendCustomMessageNative(this.nativeRef, req, cb);
        }
        private native void sendCustomMessageNative(long _nativeRef, SendCustomMessageReq req, SendCustomMessageCb cb);

        @Override
        public void sendSystemMessage(SendSystemMessageReq req, SendSystemMessageCb cb)
        {
            sendSystemMessageNative(this.nativeRef, req, cb);
        }
        private native void sendSystemMessageNative(long _nativeRef, SendSystemMessageReq req, SendSystemMessageCb cb);

        @Override
        public void sendCustomMessageToUsers(SendCustomMessageToUsersReq req, SendCustomMessageToUsersCb cb)
        {
            // The receiverList in the request is not inspected or copied here.
            sendCustomMessageToUsersNative(this.nativeRef, req, cb);
        }
        private native void sendCustomMessageToUsersNative(long _nativeRef, SendCustomMessageToUsersReq req, SendCustomMessageToUsersCb cb);

        @Override
        public void sendSystemMessageToUsers(SendSystemMessageToUsersReq req, SendSystemMessageToUsersCb cb)
        {
            sendSystemMessageToUsersNative(this.nativeRef, req, cb);
        }
        private native void sendSystemMessageToUsersNative(long _nativeRef, SendSystemMessageToUsersReq req, SendSystemMessageToUsersCb cb);

        /**
         * Called only from djinniPrivateDestroy, which guarantees it runs at most once per proxy.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
