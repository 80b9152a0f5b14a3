/*
 * Builds load results for Uri models, pairing the uri with a fetcher that gets both wrapped
 * loaders, the requested size, the options and the model class.
 */
package app.model2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.e_2;

import f1.g_2;

import l1.p_2;
import l1.q_2;

/**
 * A wrapper loader that hands media store Uris on Android Q and above to a
 * fetcher built from the two wrapped loaders.
 */
public final class UriModelLoader implements q_2 {

    public final Context context;
    public final q_2 firstLoader;
    public final q_2 secondLoader;
    public final Class modelClass;

    public UriModelLoader(
            Context context,
            q_2 firstLoader,
            q_2 secondLoader,
            Class modelClass) {
        // Only the application context is kept, so the loader does not hold on to a shorter-lived
        // context it was built with.
        this.context = context.getApplicationContext();
        this.firstLoader = firstLoader;
        this.secondLoader = secondLoader;
        this.modelClass = modelClass;
    }

    @Override
    public final p_2 a(
            Object model, int width, int height, g_2 options) {
        Uri uri = (Uri) model;
        return new p_2(
                new a2.d_2(uri),
                new UriDataFetcher(
                        context, firstLoader, secondLoader, uri, width, height, options, modelClass));
    }

    @Override
    public final boolean b(Object model) {
        Uri uri = (Uri) model;
        // Below API level 29 every uri is refused; from 29 up, acceptance depends on e_2.w(uri).
        return Build.VERSION.SDK_INT >= 29 && e_2.w(uri);
    }
}
