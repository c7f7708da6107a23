/*
 * Runs a firmware upgrade for a connected TelinkOtaDevice. checkServicesAndStartOta requires
 * discovered GATT services, then startOtaUpgrade gets a firmware file from prepareFirmwareFile,
 * builds an OtaConfig and hands it to the OtaClient. prepareFirmwareFile picks a version from a
 * JSON list in the app assets, copies the matching .bin asset into the cache directory once and
 * checks that it is non-empty. Each failure is reported through callback, cast to
 * OtaFailureListener. OtaConnectionListener shares these fields: it sets pendingConnection and
 * reads upgrading, and reset clears all of them.
 */
package app.ota;

import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import setting.OtaConfig;

import telink.ota.OtaClient;
import telink.ota.OtaUuids;
import telink.ota.TelinkOtaDevice;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.ota.common.PencilVersionInfo;
import com.oplus.ipemanager.btadsorb.ota.common.VersionInfo;
import com.telink.ota.foundation.OtaProtocol;

import ipe.keyboard.IpeLog;

import upgrade.OtaFailureListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import collections.m_2;

public final class OtaUpgrader {

    public OtaClient otaClient;

    public TelinkOtaDevice connection;

    public OtaResultSink callback;
    /**
     * Written by the connection listener on connect and cleared on disconnect and reset; volatile,
     * so a write on one thread is visible to reads on another.
     */
    public volatile TelinkOtaDevice pendingConnection;
    public Context context;
    public final OtaConnectionListener connectionListener;
    public final OtaConnectionListener fallbackListener;
    /**
     * Bound to the main looper, so a posted retryRunnable runs on the main thread.
     */
    public final Handler handler;
    public final androidx.constraintlayout.helper.widget.a retryRunnable;
    /**
     * Set just before the OtaClient is started and cleared on failure, disconnect and reset; the
     * listener treats a disconnect as an OTA failure only while this is true.
     */
    public boolean upgrading;

    public OtaUpgrader() {
        this.handler = new Handler(Looper.getMainLooper());
        this.retryRunnable = new androidx.constraintlayout.helper.widget.a(this, 15);
        this.connectionListener = new OtaConnectionListener(this);
        this.fallbackListener = new OtaConnectionListener(this);
    }

    public static final void reset(OtaUpgrader otaUpgrader) {
        // A queued retryRunnable is removed first so it is not left waiting to run against the
        // fields cleared below.
        otaUpgrader.handler.removeCallbacks(otaUpgrader.retryRunnable);
        otaUpgrader.pendingConnection = null;
        TelinkOtaDevice telinkOtaDevice = otaUpgrader.connection;
        if (telinkOtaDevice != null) {
            // The device's listener is detached before the device is closed and dropped.
            telinkOtaDevice.listener = null;
            telinkOtaDevice.close();
        }
        otaUpgrader.connection = null;
        otaUpgrader.otaClient = null;
        otaUpgrader.callback = null;
        otaUpgrader.context = null;
        otaUpgrader.upgrading = false;
    }

    public final void checkServicesAndStartOta(TelinkOtaDevice connectedDevice) {
        try {
            List<BluetoothGattService> services = connectedDevice.services;
            // Null or empty services fail at once without starting. Otherwise the OTA starts
            // whether or not the default service UUID is present, because the search loop only
            // decides whether to log a warning.
            if (services != null && !services.isEmpty()) {
                IpeLog.logInfo("TelinkDfuStrategy", "Discovered " + services.size() + " services");
                Iterator<BluetoothGattService> it = services.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        IpeLog.logWarn("TelinkDfuStrategy", "Default OTA service not found, trying alternative");
                        break;
                    } else {
                        if (kotlin.jvm.internal.Intrinsics.areEqual(((BluetoothGattService) it.next()).getUuid(), OtaUuids.SERVICE_UUID)) {
                            break;
                        }
                    }
                }
                startOtaUpgrade();
            } else {
                IpeLog.logError("TelinkDfuStrategy", "No GATT services found");
                OtaResultSink otaResultSink = this.callback;
                if (otaResultSink != null) {
                    ((OtaFailureListener) otaResultSink).onFailure();
                }
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from reading the services or from starting is reported as a
            // failure instead of propagating.
            IpeLog.logErrorWithThrowable("TelinkDfuStrategy", "checkServicesAndStartOta failed: " + e.getMessage(), e);
            OtaResultSink otaResultSink = this.callback;
            if (otaResultSink != null) {
                ((OtaFailureListener) otaResultSink).onFailure();
            }
        }
    }

    /**
     * Fixed parameters: Legacy protocol, zero read interval, and the same service UUID that the
     * search above looks for, paired with the OTA characteristic UUID.
     */
    public static OtaConfig buildOtaParams(String firmwarePath) {
        OtaConfig otaConfig = new OtaConfig();
        otaConfig.firmwarePath = firmwarePath;
        otaConfig.protocol = OtaProtocol.Legacy;
        otaConfig.readInterval = 0;
        otaConfig.serviceUUID = OtaUuids.SERVICE_UUID;
        otaConfig.characteristicUUID = OtaUuids.CHARACTERISTIC_UUID;
        return otaConfig;
    }

    /**
     * Returns a non-empty firmware file, or null after it has already reported the failure, so
     * callers must not report it again. Copy errors escape as IOException or
     * IllegalStateException.
     */
    public final File prepareFirmwareFile(Context context) throws IOException {
        String pencilVersion;
        try {
            String readText;
            // The whole version list is read as UTF-8 from the bundled keyboard_version_info.json;
            // a read or parse error leaves the version null, which fails below.
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("keyboard_version_info.json"), kotlin.text.Charsets.UTF_8), 8192)) {
                readText = kotlin.io.TextStreamsKt.readText(bufferedReader);
            }
            PencilVersionInfo pencilVersionInfo = (PencilVersionInfo) new Gson().fromJson(readText, new PencilVersionTypeToken().getType());
            VersionInfo[] versions = pencilVersionInfo != null ? pencilVersionInfo.getVersions() : null;
            if (versions != null && versions.length != 0) {
                String keyboardVersion = KeyboardUtils.getKeyboardVersion(context);
                IpeLog.logDebug("TelinkDfuStrategy", "Current keyboard version: ".concat(keyboardVersion));
                Iterator<VersionInfo> iterator = java.util.Arrays.asList(versions).iterator();
                // Prefer the firmware whose first 7 characters match the keyboard version, else the first entry
                while (true) {
                    if (!iterator.hasNext()) {
                        // When no entry qualified, versions[0] is used even though it did not
                        // match; a null first entry yields a null version and fails below.
                        VersionInfo firstVersion = versions[0];
                        if (firstVersion != null) {
                            pencilVersion = firstVersion.getPencilVersion();
                        } else {
                            pencilVersion = null;
                        }
                        break;
                    }
                    VersionInfo versionInfo = (VersionInfo) iterator.next();
                    if (versionInfo != null) {
                        pencilVersion = versionInfo.getPencilVersion();
                    } else {
                        pencilVersion = null;
                    }
                    if (pencilVersion != null && pencilVersion.length() != 0 && (keyboardVersion.length() == 0 || keyboardVersion.length() < 7 || (pencilVersion.length() >= 7 && keyboardVersion.length() >= 7 && kotlin.jvm.internal.Intrinsics.areEqual(kotlin.text.StringsKt.take(pencilVersion, 7), kotlin.text.StringsKt.take(keyboardVersion, 7))))) {
                        break;
                    }
                }
            } else {
                pencilVersion = null;
            }
        } catch (IOException e) {
            IpeLog.logErrorWithThrowable("TelinkDfuStrategy", "getLatestFirmwareVersion failed: " + e.getMessage(), e);
            pencilVersion = null;
        } catch (JsonSyntaxException e) {
            IpeLog.logErrorWithThrowable("TelinkDfuStrategy", "getLatestFirmwareVersion failed: " + e.getMessage(), e);
            pencilVersion = null;
        }
        IpeLog.logInfo("TelinkDfuStrategy", "Latest firmware version: '" + pencilVersion + "'");
        if (pencilVersion == null || pencilVersion.length() == 0) {
            IpeLog.logError("TelinkDfuStrategy", "prepareFirmwareFile: firmware version is null or empty");
            OtaResultSink otaResultSink = this.callback;
            if (otaResultSink != null) {
                ((OtaFailureListener) otaResultSink).onFailure();
            }
            return null;
        }
        // The same name locates both the asset and its cached copy.
        String assetName = pencilVersion + ".bin";
        if (assetName.length() == 0) {
            throw new IllegalArgumentException("Asset filename cannot be empty");
        }
        File file = new File(context.getCacheDir(), assetName);
        // A zero-length cached file is deleted so that it gets copied again; a non-empty one is
        // reused as is, with no comparison against the asset's contents.
        if (file.exists() && file.length() == 0) {
            file.delete();
        }
        File firmwareFile = (file.exists() && file.length() > 0) ? file : null;
        if (firmwareFile == null) {
            try (InputStream assetStream = context.getAssets().open(assetName)) {
                // An asset reporting zero available bytes aborts before the output file is opened.
                if (assetStream.available() == 0) {
                    throw new IllegalStateException("Asset file '" + assetName + "' is empty");
                }
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    if (kotlin.io.ByteStreamsKt.copyTo(assetStream, outputStream, 8192) == 0) {
                        throw new IllegalStateException("Copied 0 bytes from asset file");
                    }
                } catch (IOException | RuntimeException e) {
                    // A failed or empty copy deletes the partial file so that a later call does
                    // not reuse it, then rethrows to the caller.
                    file.delete();
                    throw e;
                }
            }
            if (file.length() == 0) {
                throw new IllegalStateException("Firmware file was copied but has 0 bytes");
            }
            firmwareFile = file;
        }
        String absolutePath = firmwareFile.getAbsolutePath();
        // The chosen file is checked again through a fresh File, so a cached file that is missing
        // or empty at this point is reported as a failure instead of being returned.
        File verifiedFile = new File(absolutePath);
        if (!verifiedFile.exists() || verifiedFile.length() == 0) {
            IpeLog.logError("TelinkDfuStrategy", "prepareFirmwareFile: firmware file invalid at ".concat(absolutePath));
            OtaResultSink otaResultSink = this.callback;
            if (otaResultSink != null) {
                ((OtaFailureListener) otaResultSink).onFailure();
            }
            return null;
        }
        IpeLog.logInfo("TelinkDfuStrategy", "Firmware file verified: size=" + verifiedFile.length() + " bytes");
        return verifiedFile;
    }

    public final void startOtaUpgrade() {
        try {
            // context must be set before this runs; without it, failure is reported and nothing
            // starts.
            if (this.context == null) {
                IpeLog.logError("TelinkDfuStrategy", "startOtaUpgrade failed: context is null");
                OtaResultSink otaResultSink = this.callback;
                if (otaResultSink != null) {
                    ((OtaFailureListener) otaResultSink).onFailure();
                    return;
                }
                return;
            }
            File firmwareFile = prepareFirmwareFile(this.context);
            if (firmwareFile == null) {
                // prepareFirmwareFile has already reported this failure.
                return;
            }
            String absolutePath = firmwareFile.getAbsolutePath();
            OtaConfig otaConfig = buildOtaParams(absolutePath);
            // upgrading is set before startOta so that the listener reports a disconnect during
            // the transfer as a failure.
            this.upgrading = true;
            IpeLog.logInfo("TelinkDfuStrategy", "Starting OTA upgrade with firmware: " + firmwareFile.getName());
            OtaClient client = this.otaClient;
            if (client != null) {
                client.startOta(otaConfig);
            }
        } catch (IOException e) {
            // IOException and IllegalStateException, such as those from copying the firmware,
            // clear upgrading and report failure.
            IpeLog.logErrorWithThrowable("TelinkDfuStrategy", "startOtaUpgrade failed: " + e.getMessage(), e);
            this.upgrading = false;
            OtaResultSink otaResultSink = this.callback;
            if (otaResultSink != null) {
                ((OtaFailureListener) otaResultSink).onFailure();
            }
        } catch (IllegalStateException e) {
            IpeLog.logErrorWithThrowable("TelinkDfuStrategy", "startOtaUpgrade failed: " + e.getMessage(), e);
            this.upgrading = false;
            OtaResultSink otaResultSink = this.callback;
            if (otaResultSink != null) {
                ((OtaFailureListener) otaResultSink).onFailure();
            }
        }
    }
}
