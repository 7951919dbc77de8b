package cn.renrador.app.anotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of BaseActivityComponent and BaseActivityModule's bindings.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface BaseActivityAnnotation {
}
