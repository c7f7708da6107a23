/*
 * Runs one firmware update and reports through progressCallback. After enabling notifications it
 * hands code 1 and the version to commandChannel.b and reads a reply from f; a first reply byte of
 * 1 ends in success with no transfer. Otherwise the data goes through c in packageSize-byte
 * packages numbered from 1, then code 3 with the package total and a byte sum; a reply starting
 * with 2 leads to polling f with code 5, where status 1 is success. Every return goes through
 * onComplete, with onFailed before it on failure.
 */
package ble.ota;

import android.support.v4.media.session.i_2;

import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;

public final class FirmwareUpdater2 {

    public final i_2 commandChannel;
    public final OtaProgressReporter progressCallback;

    /**
     * Bytes per package, set to 10 by the constructor.
     */
    public int packageSize;

    public FirmwareUpdater2(OtaTransport transport, OtaProgressReporter progressCallback) {
        this.progressCallback = progressCallback;
        this.packageSize = 10;
        this.commandChannel = new i_2(transport, 0);
    }

    public final boolean sendFirmware(String version, byte[] data) {
        this.progressCallback.onStart();
        OtaTransport transport = (OtaTransport) this.commandChannel.a;
        String errorMsg;
        // The transport must be a BaseGattCallback2, otherwise this cast throws
        // ClassCastException.
        if (!((BaseGattCallback2) transport).enableNotification(OtaConstants.otaServiceUuid, OtaConstants.otaControlUuid)) {
            errorMsg = "set notify error";
            CommonUtils.logBleOta(16, null, "set notify error");
        } else {
            byte[] bytes = version.getBytes(kotlin.text.Charsets.UTF_8);
            byte[] response;
            Boolean needsTransfer;
            // a reply of 1 skips the transfer
            if (this.commandChannel.b((byte) 1, bytes) && (response = this.commandChannel.f((byte) 1)) != null
                    && response.length != 0) {
                // needsTransfer stays null when either call fails or returns a null or empty reply,
                // which ends with "check version fail".
                needsTransfer = response[0] != 1;
            } else {
                needsTransfer = null;
            }
            // False means the device already reported 1, so the transfer is skipped and the
            // success steps run.
            if (needsTransfer != null) {
                if (needsTransfer) {
                    // For 25 bytes, packageCount is 2 and packages 1 and 2 start at offsets 0 and
                    // 10; data shorter than 10 bytes gives 0 and goes straight to the remainder.
                    int packageCount = data.length / this.packageSize;
                    int index = 0;
                    while (true) {
                        if (index < packageCount) {
                            CommonUtils.logBleOta(4, null,
                                    androidx.window.embedding.b_2.k("index = ", index, ", size = ", packageCount));
                            // Share of whole packages already sent, e.g. index 1 of 4 gives 25;
                            // the loop runs only when packageCount is above 0, so this never
                            // divides by zero.
                            this.progressCallback.onProgress(index * 100 / packageCount, 1, 1);
                            int packageNumber = index + 1;
                            int size = this.packageSize;
                            if (this.commandChannel.c(packageNumber, CommonUtils.sliceBytes(index * size, size, data))) {
                                index = packageNumber;
                                continue;
                            }
                            // A failed package leaves the if-else and falls through to the send
                            // file error exit.
                            CommonUtils.logBleOta(16, null, "send file err psn = " + index);
                        } else {
                            // Here index equals packageCount; for 25 bytes the remainder 5 goes as
                            // package 3 from offset 20.
                            int size = this.packageSize;
                            int remainder = data.length % size;
                            if (remainder != 0 && !this.commandChannel.c(index + 1,
                                    CommonUtils.sliceBytes(size * index, remainder, data))) {
                                CommonUtils.logBleOta(16, null, "send file m err psn = " + index);
                            } else {
                                // Counts the short tail package: 3 for 25 bytes, 2 for 20 bytes.
                                int total = remainder != 0 ? index + 1 : index;
                                // sum of all bytes, sent together with the package total
                                long checksum = 0L;
                                for (byte value : data) {
                                    // Masking adds each byte as 0 to 255, so a byte of -1 counts
                                    // as 255.
                                    checksum += (long) (value & 0xff);
                                }
                                byte[] doneCommand = new byte[6];
                                CommonUtils.writeShortLE(total, 0, doneCommand);
                                CommonUtils.writeUInt32LE(doneCommand, checksum);
                                if (this.commandChannel.b((byte) 3, doneCommand)) {
                                    byte[] doneResponse = this.commandChannel.f((byte) 3);
                                    // Only a first reply byte of 2 leads to the status poll; any
                                    // other reply, or none, ends with send file error.
                                    if (doneResponse != null && doneResponse.length != 0 && doneResponse[0] == 2) {
                                        // 42 stands for no status after 20 reads
                                        byte result;
                                        int attempt = 0;
                                        while (true) {
                                            // At most 20 polls; the first non-empty reply decides
                                            // the result.
                                            if (attempt >= 20) {
                                                result = 42;
                                                break;
                                            }
                                            byte[] status = this.commandChannel.f((byte) 5);
                                            if (status != null && status.length != 0) {
                                                result = status[0];
                                                break;
                                            }
                                            attempt++;
                                        }
                                        // Values 2 to 9 each have their own message; any other
                                        // value, including 42, gives wait tp update fail.
                                        if (result != 1) {
                                            String failure;
                                            switch (result) {
                                                case 2:
                                                    failure = "\u8df3\u8f6c\u5230 ST \u6a21\u5f0f\u5931\u8d25";
                                                    break;
                                                case 3:
                                                    failure = "\u542f\u52a8 ISP \u5931\u8d25";
                                                    break;
                                                case 4:
                                                    failure = "\u68c0\u6d4b\u82af\u7247 ID \u5931\u8d25";
                                                    break;
                                                case 5:
                                                    failure = "\u8bbe\u7f6e 2 Byte \u8282\u6a21\u5f0f\u5931\u8d25";
                                                    break;
                                                case 6:
                                                    failure = "\u83b7\u53d6\u56fa\u4ef6\u4fe1\u606f\u5931\u8d25";
                                                    break;
                                                case 7:
                                                    failure = "\u68c0\u6d4b\u914d\u7f6e\u4fe1\u606f\u9519\u8bef";
                                                    break;
                                                case 8:
                                                    failure = "\u8bfb\u53d6\u56fa\u4ef6\u4fe1\u606f\u504f\u79fb\u91cf\u5931\u8d25";
                                                    break;
                                                case 9:
                                                    failure = "\u56fa\u4ef6\u5199\u5165 TP \u5931\u8d25";
                                                    break;
                                                default:
                                                    failure = "wait tp update fail";
                                                    break;
                                            }
                                            this.progressCallback.onFailed(failure);
                                            this.progressCallback.onComplete();
                                            return false;
                                        }
                                        // Status 1 leaves the outer loop and reaches the success
                                        // steps.
                                        break;
                                    }
                                }
                            }
                        }
                        errorMsg = "send file error";
                        this.progressCallback.onFailed(errorMsg);
                        this.progressCallback.onComplete();
                        return false;
                    }
                }
                // Reached after a status of 1 or when no transfer was needed.
                this.progressCallback.onLastStep();
                this.progressCallback.onComplete();
                return true;
            }
            errorMsg = "check version fail";
        }
        this.progressCallback.onFailed(errorMsg);
        this.progressCallback.onComplete();
        return false;
    }
}
