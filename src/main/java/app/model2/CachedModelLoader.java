/*
 * Turns a url model into a load result that carries the url and a fetcher built from it and a
 * timeout read from the load options. When a model cache is given, a url already stored under an
 * equal key replaces the incoming one, and a url not yet stored is added. The loader accepts every
 * model.
 */
package app.model2;

import b2.k_2;

import com.bumptech.glide.load.data.l_2;

import f1.f_2;
import f1.g_2;

import app.scan.h_2;

import java.util.ArrayDeque;

import l1.n_2;
import l1.o_2;
import l1.p_2;
import l1.q_2;

public final class CachedModelLoader implements q_2 {
    public static final f_2 TIMEOUT = f_2.a(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

    public final h_2 modelCache;

    public CachedModelLoader(h_2 modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final p_2 a(Object model, int width, int height, g_2 options) {
        // Reuse an equal url that is already cached, otherwise cache this one
        l1.f_2 url = (l1.f_2) model;
        if (modelCache != null) {
            o_2 cacheKey = o_2.a(url);
            k_2 cache = (n_2) modelCache.c;
            Object cached = cache.a(cacheKey);
            // give the lookup key back to the key pool
            ArrayDeque keyPool = o_2.d;
            synchronized (keyPool) {
                keyPool.offer(cacheKey);
            }
            l1.f_2 cachedUrl = (l1.f_2) cached;
            if (cachedUrl == null) {
                // A fresh key is built here because the lookup key was already handed back to the
                // shared pool above.
                cache.d(o_2.a(url), url);
            } else {
                url = cachedUrl;
            }
        }
        int timeout = (Integer) options.c(TIMEOUT);
        return new p_2(url, new l_2(url, timeout));
    }

    @Override
    public final boolean b(Object url) {
        return true;
    }

}
