/*
 * The annotation is kept at run time and read by reflection at lookup time. An empty
 * modulePackage, the default, means no plugin check happens when the class is not found.
 */
package com.bytedance.ies.sm.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a service interface: names the IModule class that provides it, and the package (the
 * plugin, when the module ships as one) that holds that class.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceModule {

    String moduleClass();

    String modulePackage() default "";
}
