/*
 * Configures Glide for the app: applyOptions passes a disk cache size of 300 * 1024 * 1024 =
 * 314,572,800 bytes and sets the default request options. registerComponents builds an
 * OkHttpUrlLoader.Factory for GlideUrl to InputStream loading, using a client from Koin. The
 * client sits behind a Lazy built in the constructor, so it is looked up only when
 * registerComponents first asks for it.
 */
package de.dw.mobile.classic.core.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import eg.Koin;
import eg.KoinComponent;

import ge.Lazy;
import ge.LazyKt;

import h3.DecodeFormat;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import j3.DiskCacheStrategy;

import c4.ObjectKey;

import l3.f_2;

import n3.GlideUrl;

import og.Scope;

import okhttp3.OkHttpClient;

import res.R;

import x3.AppGlideModule;

import z3.RequestOptions;

public final class DWGlideModule extends AppGlideModule implements KoinComponent {

    private final Lazy<OkHttpClient> okHttpClientLazy;

    public DWGlideModule() {
        // Only the scope is taken now; the OkHttpClient is resolved from it when the Lazy is first
        // read.
        Scope scope = getKoin().d();
        okHttpClientLazy = LazyKt.lazy(new OkHttpClientLazy(scope, null, null));
    }

    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder) {
        // 300 MB disk cache
        builder.setDiskCache(new f_2(context, 300 * 1024 * 1024));
        builder.setDefaultRequestOptions(createRequestOptions());
    }

    /**
     * The signature is System.currentTimeMillis() / 604,800,000, the number of whole weeks since
     * the epoch. For example, 1,209,600,000 ms gives 2, and anything below 604,800,000 gives 0.
     * The options are built once, when applyOptions runs, so a running Glide instance keeps the
     * week it started in.
     */
    private final RequestOptions createRequestOptions() {
        // The signature changes once a week, so cached images are refreshed weekly
        RequestOptions requestOptions =
                new RequestOptions().signature(new ObjectKey(System.currentTimeMillis() / TimeUnit.DAYS.toMillis(7))).Y(R.drawable.teaser_placeholder).i(R.drawable.teaser_offline_placeholder).format(DecodeFormat.PREFER_ARGB_8888).d().sizeMultiplier(0.7F).h0(true).diskCacheStrategy(DiskCacheStrategy.ALL);
        return requestOptions;
    }

    @Override
    public final void registerComponents(final Context context, final Glide glide,
            final Registry registry) {
        registry.r(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(getOkHttpClient()));

        super.registerComponents(context, glide, registry);
    }

    @Override
    public final boolean isManifestParsingEnabled() {
        // With false, Glide skips parsing the manifest for modules, so its setup comes from this
        // class.
        return false;
    }

    private final OkHttpClient getOkHttpClient() {
        return okHttpClientLazy.getValue();
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
