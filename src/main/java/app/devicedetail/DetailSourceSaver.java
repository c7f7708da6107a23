/*
 * Moves a downloaded temporary file into the app's files directory at
 * pencil-model-detail/<modelId>/<hex SHA-256 of the source url>. It records the new path on the
 * given DetailSourceData, deletes the temporary file, and returns the same data object. The model
 * id comes from the model key, read as a MAC. Because the constructor sets supportModel to true,
 * the path is stored as modelFilePath.
 */
package app.devicedetail;

import fileutil.AppContextHolder;
import fileutil.FileUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import device.DetailSourceData;
import ipe.keyboard.IpeLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.function.Function;

public final class DetailSourceSaver implements Function<File, DetailSourceData> {
    public final String sourceUrl;
    public final String modelKey;
    /**
     * Set to true by the constructor, so the model path field is the one written.
     */
    public final boolean supportModel;
    public final DetailSourceData sourceData;
    public final long startTime;

    public DetailSourceSaver(String sourceUrl, String key, DetailSourceData sourceData, long downloadStartTimeMs) {
        this.sourceUrl = sourceUrl;
        this.modelKey = key;
        this.supportModel = true;
        this.sourceData = sourceData;
        this.startTime = downloadStartTimeMs;
    }

    @Override
    public DetailSourceData apply(File tempFile) {
        File saveDir = new File(AppContextHolder.context.getFilesDir(), "pencil-model-detail");
        byte[] urlBytes = sourceUrl.getBytes(StandardCharsets.UTF_8);
        String urlDigest = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(urlBytes);
            byte[] hash = messageDigest.digest();
            if (hash != null && hash.length != 0) {
                // Hex-encode the SHA-256 hash of the source url
                StringBuilder builder = new StringBuilder(2 * hash.length);
                for (byte b : hash) {
                    char[] hexDigits = "0123456789abcdef".toCharArray();
                    // Writes the high nibble first, then the low one: byte 0xA7 becomes "a7".
                    builder.append(hexDigits[(b & 0xff) >>> 4 & 0xf]);
                    builder.append(hexDigits[b & 0xf]);
                }
                urlDigest = builder.toString();
            }
        } catch (Exception e) {
            IpeLog.w("DigestUtils", "toDigestString " + e);
        }
        // The key is read as a MAC to find the folder for the model.
        final String modelId = PencilUtils.getModelIdByMac(modelKey);
        File saveFile = new File(saveDir, modelId + "/" + urlDigest);
        // The move goes ahead only if the temp file exists and deleteRecursively reports that the
        // old target was cleared.
        if (tempFile.exists() && FileUtils.deleteRecursively(saveFile)) {
            File parentDir = saveFile.getParentFile();
            // A missing parent is created. A parent that exists but is not a directory is deleted
            // first.
            if (parentDir != null && !parentDir.isDirectory()
                    && (!parentDir.exists() || FileUtils.deleteRecursively(parentDir))) {
                parentDir.mkdirs();
            }
            // If the rename fails, no path is recorded and the data is returned unchanged.
            if (tempFile.renameTo(saveFile)) {
                if (supportModel) {
                    sourceData.modelFilePath = saveFile.toString();
                } else {
                    sourceData.picFilePath = saveFile.toString();
                }
                IpeLog.d("DetailSourceManager", "downloadSource ok, time: " + (System.currentTimeMillis() - startTime)
                        + ", supportModel: " + supportModel + ", filePath: " + saveFile);
            }
        }
        // The temp file is deleted in every case; after a successful rename it is no longer at its
        // old path.
        FileUtils.deleteRecursively(tempFile);
        return sourceData;
    }
}
