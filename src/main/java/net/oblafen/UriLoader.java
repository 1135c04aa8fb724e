/*
 * Model loader that accepts only http and https Uris and turns each into a UrlModel for a delegate
 * loader, which does the actual loading. The nested factory obtains that delegate from the
 * registry for InputStream data.
 */
package net.oblafen;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import loading.Options;

public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    public static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

    public final ModelLoader<UrlModel, Data> delegate;

    public UriLoader(ModelLoader<UrlModel, Data> delegate) {
        this.delegate = delegate;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // The whole Uri string becomes the model; width, height and options pass through
        // unchanged.
        UrlModel urlModel = new UrlModel(uri.toString());
        return delegate.buildLoadData(urlModel, width, height, options);
    }

    @Override
    public boolean handles(Uri uri) {
        // Matching is exact string equality against the set; a Uri without a scheme gives null,
        // which the set does not contain, so it is rejected.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader<Uri, InputStream> build(LoaderRegistry registry) {
            return new UriLoader<>(registry.build(UrlModel.class, InputStream.class));
        }

        @Override
        public void teardown() {

        }
    }
}
