/*
 * Configures Glide image loading. The b override gives the builder a disk cache and the default
 * options from createRequestOptions. The a override registers a component from Glide's okhttp3
 * integration, built with an OkHttpClient, for g_2 to InputStream loads. The constructor only
 * wraps an OkHttpClientProvider bound to the fetch-data scope, and getOkHttpClient reads the
 * client through okHttpClientLazy when a runs.
 */
package de.dw.mobile.core.image;

import android.content.Context;

import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.load.p.g_2;
import com.idmedia.android.newsportal.R;

import j.a0.c.f_2;
import j.h_2;
import j.i_2;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public final class DWGlideModule extends com.bumptech.glide.p.a implements n.c.b.c {
    /**
     * Java runs this initializer before the constructor body, so the scope is already set when the
     * constructor hands it to OkHttpClientProvider.
     */
    private final n.c.b.m.a fetchDataScope = getKoin().e("FETCH_DATA_SCOPE", n.c.b.k.b.a("FETCH_DATA_SCOPE"));
    private final h_2 okHttpClientLazy;

    public DWGlideModule() {
        h_2 clientLazy;
        clientLazy = i_2.a(new OkHttpClientProvider(fetchDataScope, null, null));
        this.okHttpClientLazy = clientLazy;
    }

    /**
     * 604800000 ms is 7 × 24 × 60 × 60 × 1000, so the integer quotient of the current time stays
     * the same for a whole week and rises by one at each boundary, which changes the signature.
     */
    private final com.bumptech.glide.r.h_2 createRequestOptions() {
        // The signature changes once a week, so cached images are refreshed weekly
        com.bumptech.glide.r.a options = ((com.bumptech.glide.r.h_2) ((com.bumptech.glide.r.h_2) ((com.bumptech.glide.r.h_2) new com.bumptech.glide.r.h_2()
                .g0(new com.bumptech.glide.s.b(System.currentTimeMillis() / 604800000)).Z(R.drawable.teaser_placeholder)
                .j(R.drawable.teaser_offline_placeholder).l(com.bumptech.glide.load.b.PREFER_ARGB_8888).d()).h0(0.7F))
                .i0(true)).g(j_2.a_4);
        f_2.d(options, "RequestOptions()\n       \u2026gy(DiskCacheStrategy.ALL)");
        return (com.bumptech.glide.r.h_2) options;
    }

    @Override
    public void a(Context context, com.bumptech.glide.c glide, com.bumptech.glide.i_2 registry) {
        f_2.e(context, "context");
        f_2.e(glide, "glide");
        f_2.e(registry, "registry");
        registry.r(g_2.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.c.a(getOkHttpClient()));
        super.a(context, glide, registry);
    }

    /**
     * The disk cache size 314572800 is 300 × 1024 × 1024 bytes.
     */
    @Override
    public void b(Context context, com.bumptech.glide.d builder) {
        f_2.e(context, "context");
        f_2.e(builder, "builder");
        // 300 MB disk cache
        builder.d(new com.bumptech.glide.load.o.b0.f_2(context, 314572800));
        builder.c(createRequestOptions());
    }

    @Override
    public n.c.b.a getKoin() {
        return n.c.b.c.a.a(this);
    }

    private final OkHttpClient getOkHttpClient() {
        return (OkHttpClient) okHttpClientLazy.getValue();
    }

    @Override
    public boolean c() {
        return false;
    }
}
