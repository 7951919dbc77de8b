package cn.renrador.app.anotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifies the vertical LinearLayoutManager binding.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface LinearLayoutManagerVertical {
}
