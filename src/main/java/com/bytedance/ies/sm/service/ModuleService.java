/*
 * Runtime-kept annotation for types that carries a name, alias, description, singleton flag and
 * priority, each with an empty or zero default.
 */
package com.bytedance.ies.sm.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleService {

    String name() default "";

    String alias() default "";

    String description() default "";

    boolean singleton() default false;

    int priority() default 0;

}
