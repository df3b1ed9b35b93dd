// Stand-in for the ajtools build-tool annotation com.lucan.ajtools.annotations.AJDelete (a strip marker, nothing at runtime).
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.Indate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface AJDelete {
    Indate[] indate() default {};
}
