/*
 * Tags a method parameter with a required string and a flag, readable by reflection at runtime.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface Encoded {
    // False unless set.
    boolean encoded() default false;

    String value();
}
