/*
 * Stores CacheData objects as JSON strings in a Glide DiskLruCache kept in a cache subdirectory of
 * the given path. Every operation first passes the caller's key through FileUtil.getMd5, so add,
 * get and delete reach the same entry for the same key. The single diskCache field is shared by
 * all methods; if opening it fails it stays null and writes, reads and deletes then do nothing or
 * return null.
 */
package com.oplus.mydevices.sdk.devResource.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oplus.mydevices.sdk.devResource.bean.request.CacheData;
import com.oplus.mydevices.sdk.devResource.utils.FileUtil;
import com.oplus.mydevices.sdk.utils.LogUtils;
import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.text.Charsets;

import okio.Buffer;

public final class CacheManager {

    private final String TAG = "CacheManager";

    /**
     * 磁盘缓存类 DiskLruCache
     */
    private DiskLruCache diskCache;
    private final String fileName = "cache";
    /**
     * Each entry holds exactly one value, written and read at valueIndex 0.
     */
    private final int valueCount = 1;
    private int valueIndex = 0;

    public CacheManager(String filePath, long maxSize) {
        try {
            // 参数依次为：缓存目录、应用版本、每个key对应的值数量、最大缓存大小
            diskCache = DiskLruCache.open(new File(filePath, fileName), 1, valueCount, maxSize);
        } catch (IOException e) {
            LogUtils.INSTANCE.e(TAG, "DiskLruCache open error");
            // Left null rather than rethrown, so a failed open turns this manager into an empty
            // cache instead of failing construction.
            diskCache = null;
        }
    }

    /**
     * 新增缓存文件，先写入缓存集，然后再写入缓存文件
     *
     * @param key 资源名称,md5加密
     * @param data 资源内容
     */
    public final void addCache(String key, CacheData data) {
        Buffer buffer = new Buffer();
        String filesName = FileUtil.INSTANCE.getMd5(key);
        try {
            String jsonStr = new Gson().toJson(data);
            byte[] jsonBytes = jsonStr.getBytes(Charsets.UTF_8);
            buffer.write(jsonBytes);
            //将二进制流转化为字节数组
            byte[] byteData = buffer.readByteArray();
            DiskLruCache.Editor editor;
            if (diskCache != null) {
                // edit returns null while the same entry is already being edited; the write is
                // then skipped without an error.
                editor = diskCache.edit(filesName);
            } else {
                editor = null;
            }
            if (editor != null) {
                //利用set方法，将字节数组转化为字符串
                editor.set(valueIndex, new String(byteData, Charset.defaultCharset()));
            }
            // 写入到缓存集
            if (editor != null) {
                // Committing publishes the value; until then get would not see the new entry.
                editor.commit();
            }
            buffer.clone();
        } catch (IOException e) {
            buffer.clone();
        }

    }

    /**
     * 根据资源名称，删除残余资源
     *
     * @param cacheKey 资源名称
     */
    public final void deleteCache(String cacheKey) {
        String key = FileUtil.INSTANCE.getMd5(cacheKey);
        try {
            // Only an entry that get finds is removed; a missing key is a no-op.
            if (diskCache != null && diskCache.get(key) != null && diskCache != null) {
                diskCache.remove(key);
            }
        } catch (IOException ioe) {
            LogUtils.INSTANCE.e(TAG,"deleteCache error " + ioe);
        }

    }

    public final void deleteAllCache() throws IOException {
        if (diskCache != null) {
            File directory = diskCache.getDirectory();
            long maxSize = diskCache.getMaxSize();
            // delete() closes the cache and clears its directory, so it is reopened on the same
            // directory and size limit. If reopening throws, diskCache stays null and the
            // IOException reaches the caller.
            diskCache.delete();
            diskCache = null;
            diskCache = DiskLruCache.open(directory, 1, valueCount, maxSize);
        }
    }

    /**
     * 根据资源名称，获取缓存资源
     *
     * @param key 资源名称
     */
    public final CacheData getCache(String key) {
        String fileName = FileUtil.INSTANCE.getMd5(key);
        CacheData result;
        try {
            //先获取缓存集
            DiskLruCache.Value snapShot;
            if (diskCache != null) {
                snapShot = diskCache.get(fileName);
            } else {
                snapShot = null;
            }
            //利用getString，获取缓存Data
            String cacheDataString;
            if (snapShot != null) {
                cacheDataString = snapShot.getString(valueIndex);
            } else {
                cacheDataString = null;
            }
            // Gson returns null for a null string, so a missing entry yields null rather than an
            // exception.
            result = new Gson().fromJson(cacheDataString, (new TypeToken<CacheData>() { }.getType()));
        } catch (IOException e) {
            // A read failure is treated the same as a cache miss.
            result = null;
        }
        return result;
    }
}
