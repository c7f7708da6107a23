/*
 * Provides the base for backup and restore plugins that keep one UTF-8 file, backup_v2.xml, in a
 * folder for each module. init must run first: it stores the platform AbstractPlugin and builds
 * the module folder from the given root path, the Setting/IPeManagerData folder and
 * getModuleName(). Subclasses implement backupData, restoreData and getModuleName.
 * saveBackupData2File and getContentData write and read the fixed file through a descriptor that
 * createBackupRestoreFileDescriptor gets from the stored plugin. If init has not run, that method
 * throws.
 */
package backup;

import app.ota.task.DebugLog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oplus.backup.sdk.component.plugin.AbstractPlugin;

import ipe.keyboard.IpeLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import collections.m_2;

/**
 * 功能描述：备份/恢复插件的抽象类
 */
public abstract class AbstractBackupPlugin {
    private static final String TAG = "AbstractBackupPlugin";

    private static final String PARENT_FOLDER = "Setting";

    /**
     * Built once from the parent folder and the data folder name, with the platform file separator
     * between them.
     */
    private static final String IPEMANAGER_BACKUP_FOLDER = DebugLog.join(PARENT_FOLDER, File.separator, "IPeManagerData");

    private static final String FILE_NAME = "backup_v2.xml";

    public static final FragmentDismissListener Companion = new FragmentDismissListener();

    /**
     * Stays unset when init got a null or empty root path.
     */
    private String mDeepThinkerBackupRootPath;

    private AbstractPlugin mAbstractPlugin;

    /**
     * A null argument is ignored, and an IOException from close is logged rather than rethrown.
     */
    public static void closeSilently(@Nullable Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                IpeLog.logError(TAG, "closeSilently failed : " + e);
            }
        }
    }

    /**
     * Example: rootPath "/data/bk" with a module name "Pen" gives
     * "/data/bk/Setting/IPeManagerData/Pen" where the separator is "/". getModuleName() is called
     * here, so a subclass must be able to answer it during init.
     */
    public final void init(@NonNull AbstractPlugin abstractPlugin, @Nullable String rootPath) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(abstractPlugin, "plugin");
        this.mAbstractPlugin = abstractPlugin;
        if (!TextUtils.isEmpty(rootPath)) {
            mDeepThinkerBackupRootPath = rootPath + File.separator + IPEMANAGER_BACKUP_FOLDER + File.separator + getModuleName();
            DebugLog.logWithValue("mDeepThinkerBackupRootPath  = ", mDeepThinkerBackupRootPath, TAG);
        } else {
            IpeLog.logWarn(TAG, "backup and restore rootPath is empty !!!");
        }
    }

    public abstract void backupData(@NonNull Context context);

    public abstract void restoreData(@NonNull Context context);

    public abstract String getModuleName();

    /**
     * Joins the module folder and the file name, then asks the stored plugin for a descriptor for
     * that path. Both a missing init and a null descriptor end in an exception, not a null return.
     */
    public final FileDescriptor createBackupRestoreFileDescriptor(@NonNull String fileName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileName, "fileName");
        String path = DebugLog.join(mDeepThinkerBackupRootPath, File.separator, fileName);
        AbstractPlugin plugin = this.mAbstractPlugin;
        if (plugin == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAbstractPlugin");
            throw null;
        }
        FileDescriptor fileDescriptor = plugin.getFileDescriptor(path);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fileDescriptor, "getFileDescriptor(...)");
        return fileDescriptor;
    }

    /**
     * Overwrites the backup file with the UTF-8 bytes of the data. An IOException is logged and
     * swallowed. Any other Throwable closes the stream and is rethrown.
     */
    public final void saveBackupData2File(@NonNull String data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        FileOutputStream fos = null;
        try {
            try {
                FileDescriptor fd = createBackupRestoreFileDescriptor(FILE_NAME);
                Charset charset = StandardCharsets.UTF_8;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
                byte[] bytes = data.getBytes(charset);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                fos = new FileOutputStream(fd);
                fos.write(bytes);
                fos.flush();
                // Forces the written bytes to the storage device before the success log, so a
                // completed call means the data reached disk.
                fos.getFD().sync();
                IpeLog.logDebug(TAG, "saveBackupData2File success.");
                closeSilently(fos);
            } catch (IOException e) {
                IpeLog.logError(TAG, "saveBackupData2File e = " + e);
                closeSilently(fos);
            }
        } catch (Throwable th) {
            closeSilently(fos);
            throw th;
        }
    }

    /**
     * Reads the whole backup file and decodes it as UTF-8. It returns null when the read fails
     * with an IOException.
     */
    public final String getContentData() {
        String content = null;
        ByteArrayOutputStream baos = null;
        FileInputStream fis = null;
        try {
            try {
                FileDescriptor fd = createBackupRestoreFileDescriptor(FILE_NAME);
                if (fd != null) {
                    fis = new FileInputStream(fd);
                    baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    while (true) {
                        // Reads up to 8192 bytes per pass and copies only the returned length, so
                        // a short last chunk adds no stale buffer bytes. Example: a 10000-byte
                        // file gives 8192, then 1808, then -1.
                        int length = fis.read(buffer, 0, 8192);
                        if (length == -1) {
                            break;
                        }
                        baos.write(buffer, 0, length);
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // charset.toString() yields the charset name "UTF-8", which this overload of
                    // ByteArrayOutputStream.toString decodes by.
                    content = baos.toString(charset.toString());
                } else {
                    IpeLog.logWarn(TAG, "getBackupContent. fd is null!");
                }
            } catch (IOException e) {
                IpeLog.logError(TAG, "getContentData failed : " + e);
            }
            return content;
        } finally {
            // Both streams are closed here on every path, including the early return and any
            // exception.
            closeSilently(baos);
            closeSilently(fis);
        }
    }
}
