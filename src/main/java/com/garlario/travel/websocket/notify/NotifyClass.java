/*
 * Runtime-retained annotation on a type naming a class, such as a listener's event type, so
 * reflection can read it.
 */
package com.garlario.travel.websocket.notify;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NotifyClass {

    Class<?> value();
}
