/*
 * Keeps one Volley request queue and one image loader for the whole app, both created lazily on
 * first use and reached through the static instance set in onCreate. Every request goes through a
 * HurlStack that calls rewriteUrl. Setting the "servidor" system property therefore redirects all
 * endpoints and images without changing the URLs written in the screens.
 */
package com.sellatra.app.sellatra.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Application do app: uma única fila do Volley e um ImageLoader com cache de bitmaps em memória.
 * Com a propriedade de sistema "servidor" (por exemplo http://127.0.0.1:8080/) a origem de cada URL
 * pedida é trocada por ela; sem ela as URLs ficam como estão escritas.
 */
public class AppController extends Application implements HurlStack.UrlRewriter {

    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until the Application has been created.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(this));
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // guarda até 20 imagens já carregadas
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Troca a origem da URL (esquema, host e porta) pela do servidor configurado.
     */
    @Override
    public String rewriteUrl(String url) {
        // Read on every request, so a value set after the queue exists, as the tests do, still
        // takes effect.
        String servidor = System.getProperty("servidor");
        if (servidor == null)
            return url;
        return url.replaceFirst("^[a-z]+://[^/]+/", servidor);
    }
}
