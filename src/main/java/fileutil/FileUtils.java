/*
 * Deletes files and whole directory trees, and copies an input stream into a file once its parent
 * is a directory. writeFile calls deleteRecursively to clear a plain file that sits where that
 * parent directory should be.
 */
package fileutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import ipe.keyboard.IpeLog;

public abstract class FileUtils {

    public static final int NONE = 0;

    /**
     * A null or missing file counts as success. Children are deleted first so each directory is
     * empty when its own delete runs, and the first failure stops the walk and leaves later
     * entries in place.
     */
    public static boolean deleteRecursively(File delete) {
        if (delete == null || !delete.exists()) {
            return true;
        }
        if (delete.isDirectory()) {
            File[] files = delete.listFiles();
            // listFiles gives null on an I/O error, and the directory's own delete is still
            // attempted after that.
            if (files != null) {
                for (File file : files) {
                    if (!deleteRecursively(file)) {
                        return false;
                    }
                }
            }
        }
        return delete.delete();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Returns without writing when dest has no parent, as a bare file name does, or when the
     * parent cannot become a directory. For example, with dest a/b.txt and a plain file at a, that
     * file is deleted and mkdirs recreates a as a directory.
     */
    public static void writeFile(File dest, InputStream in) {
        boolean dirCreated;
        File parentDir = dest.getParentFile();
        if (parentDir != null) {
            if (parentDir.isDirectory()) {
                dirCreated = true;
            } else if (!parentDir.exists() || deleteRecursively(parentDir)) {
                dirCreated = parentDir.mkdirs();
            } else {
                dirCreated = false;
            }
        } else {
            dirCreated = false;
        }
        if (!dirCreated) {
            return;
        }
        // Copies 4096 bytes at a time until read returns -1. Only out is closed here, not in, and
        // an error partway through leaves the bytes already written in dest.
        try (FileOutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[4096];
            while (true) {
                int len = in.read(buffer);
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            IpeLog.logErrorWithThrowable("FileUtils", "writeFile: " + dest, e);
        }
    }
}
