/*
 * Constant strings for custom permission names, grouped in a nested permission class so that other
 * code can refer to them instead of repeating the literal names.
 */
package com.sellatia.fakao;

public final class Manifest {
    public static final class permission {
        public static final String PROCESS_PUSH_MSG = "com.sellatia.fakao.permission.PROCESS_PUSH_MSG";
        public static final String C2D_MESSAGE = "com.sellatia.fakao.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.sellatia.fakao.permission.MIPUSH_RECEIVE";
        public static final String MESSAGE = "com.sellatia.fakao.push.permission.MESSAGE";
    }
}
