// Stands in for afinal's ViewInject annotation (net.tsz.afinal): marks an activity field to be bound
// by FinalActivity.initInjectedView, with optional click and long-click handler names.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * afinal's annotation also has itemClick, itemLongClick and select, which this stub lacks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /** The id passed to findViewById. */
    int id();

    /** Name of a public method of the activity taking a View, called on a click; "" for none. */
    String click() default "";

    /** Name of a public method of the activity taking a View, called on a long click; "" for none. */
    String longClick() default "";
}
