/*
 * Stores downloaded animation files in a directory under the app cache. getCacheDir picks the
 * directory name from the config, removes a plain file that takes that name and creates the
 * directory when it is missing. saveToCache copies a stream into a file in that directory, named
 * by buildCacheKey, and closes the stream.
 */
package net.zendezo;

import android.content.Context;

import com.oplus.anim.network.FileExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class NetworkCache {
    public final com.airbnb.lottie.c_2 config;

    public NetworkCache(com.airbnb.lottie.c_2 config) {
        this.config = config;
    }

    public final File getCacheDir() {
        com.airbnb.lottie.c_2 config = this.config;
        int kind = config.a;
        Context context = config.b;
        File cacheDir;
        // The directory name depends on which animation flavour this cache serves
        switch (kind) {
            // A value of 0 selects lottie_network_cache; any other value selects
            // anim_network_cache.
            case 0:
                cacheDir = new File(context.getCacheDir(), "lottie_network_cache");
                break;
            default:
                cacheDir = new File(context.getCacheDir(), "anim_network_cache");
                break;
        }
        // A plain file with the directory's name is deleted first, because mkdirs cannot create a
        // directory over it.
        if (cacheDir.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public final File saveToCache(String url, InputStream stream, FileExtension extension) throws IOException {
        // Passing true appends extension.tempExtension(), so the data is written under the
        // temporary name.
        String filename = buildCacheKey(url, extension, true);
        File dest = new File(getCacheDir(), filename);
        try {
            OutputStream output = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            // The input stream is closed even when writing fails; the output has its own finally.
            stream.close();
        }

        return dest;
    }

    public static String buildCacheKey(String url, FileExtension extension, boolean newExtension) {
        String cacheKey = "effective_anim_cache_" + url.replaceAll("\\W+", "");
        if (newExtension) {
            cacheKey += extension.tempExtension();
        } else {
            cacheKey += extension.extension;
        }
        return cacheKey;
    }
}
