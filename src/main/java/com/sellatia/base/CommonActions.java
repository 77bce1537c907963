package com.sellatia.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//可加数组的通用事件标签
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CommonActions {
    /**
     * 一个类监听多个标签的情况
     */
    String[] actions() default "";
}
