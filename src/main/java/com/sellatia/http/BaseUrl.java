package com.sellatia.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注 Retrofit 接口里保存 baseUrl 的 String 字段，ApiManager 从该字段取地址
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BaseUrl {
    /**
     * 接口所属模块
     */
    String moduleName() default "";
}
