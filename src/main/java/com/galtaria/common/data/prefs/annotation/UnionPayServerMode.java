/*
 * A runtime-retained javax.inject qualifier that picks one binding of a type for injection.
 */
package com.galtaria.common.data.prefs.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier @Retention(RetentionPolicy.RUNTIME) public @interface UnionPayServerMode {}
