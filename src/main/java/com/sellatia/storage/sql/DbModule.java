package com.sellatia.storage.sql;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 必须对 realm model类集合 module的注解,通过moduleName通过同一的store
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DbModule {
    /**
     * store的key
     */
    String moduleName() default "";
}
