/*
 * Serves as the zero-argument function behind DWGlideModule's Lazy. invoke hands the OkHttpClient
 * class, with the stored qualifier and parameters, to the captured scope, and returns what the
 * scope gives back.
 */
package de.dw.mobile.classic.core.image;

import mg.Qualifier;

import og.Scope;

import okhttp3.OkHttpClient;

import se.Function0;

import te.Lambda;
import te.Reflection;

public final class OkHttpClientLazy extends Lambda implements Function0<OkHttpClient> {
    final Function0 $parameters;
    final Qualifier $qualifier;
    final Scope $scope;

    public OkHttpClientLazy(Scope receiver, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$scope = receiver;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final OkHttpClient invoke() {
        return this.$scope.e(Reflection.b(OkHttpClient.class), this.$qualifier, this.$parameters);
    }
}
