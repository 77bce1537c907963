/*
 * Runtime-visible field annotation; Dozer pairs a target field with the source field whose
 * annotation value is equal.
 */
package com.sellatia.dozer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Mapping {
    String value() default "";
}
