/*
 * Stores a scope, qualifier and parameters. Each call to c() passes OkHttpClient's class, with the
 * stored qualifier and parameters, to the scope's h method and returns whatever h gives.
 * DWGlideModule builds it with both extras null.
 */
package de.dw.mobile.core.image;

import j.a0.c.g_2;
import j.a0.c.j_2;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider extends g_2 implements j.a0.b.a {
    final n.c.b.m.a scope;
    final n.c.b.k.a qualifier;
    final j.a0.b.a parameters;

    @Override
    public final Object c() {
        n.c.b.m.a currentScope = this.scope;
        n.c.b.k.a currentQualifier = this.qualifier;
        j.a0.b.a currentParameters = this.parameters;
        return currentScope.h(j_2.a(OkHttpClient.class), currentQualifier, currentParameters);
    }

    public OkHttpClientProvider(n.c.b.m.a scope, n.c.b.k.a qualifier, j.a0.b.a parameters) {
        super(0);
        this.scope = scope;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
