package com.jalvobex.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of the bindings that live as long as the BaseDomainComponent (the application).
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope {
}
