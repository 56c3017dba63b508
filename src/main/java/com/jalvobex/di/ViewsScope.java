package com.jalvobex.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of the bindings that live as long as an app module's DomainComponent.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewsScope {
}
