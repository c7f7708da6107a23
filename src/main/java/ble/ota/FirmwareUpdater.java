/*
 * Sends a firmware update made of two objects, the dat file and then the bin file, as packets
 * written without response to the OTA service. It checks a running CRC32 against the checksum the
 * device reports. updateFirmware stores both files and enables notifications, then selects object
 * 1, resuming from the device's offset when its CRC matches the file head. It streams the dat
 * bytes, verifies the CRC and sends command byte 4, then selects object 2 and hands the bin resume
 * offset to sendBinChunks. sendBinChunks streams the bin bytes with progress reports and optional
 * per-packet CRC checks. binFile and datFile must be set by updateFirmware before sendBinChunks
 * runs.
 */
package ble.ota;

import android.support.v4.media.session.i_2;
import android.util.Log;
import android.vendor.keyboard.ota.FirmwareObject;
import callback.OtaCallback;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;

import java.util.zip.CRC32;

public final class FirmwareUpdater {
    /**
     * Set by updateFirmware; every read throws UninitializedPropertyAccessException while it is
     * still null.
     */
    public FirmwareObject binFile;
    public final i_2 commandChannel;
    public FirmwareObject datFile;
    public final OtaCallback listener;
    /**
     * Built around the OtaTransport; updateFirmware casts its field a back to OtaTransport for
     * notification setup.
     */
    public final i_2 transport;
    /**
     * True only while sendBinChunks is inside its single full restart; it stops a second restart.
     */
    private boolean restartingBin;

    public FirmwareUpdater(OtaTransport transfer, OtaCallback listener) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(transfer, "transfer");
        this.listener = listener;
        i_2 transport = new i_2(transfer, 1);
        this.transport = transport;
        this.commandChannel = new i_2(transport);
    }

    /**
     * offset is how many bin bytes the device already holds. Returns true only when every packet
     * was written, the device's final CRC equals the local one and the reply to command byte 4
     * passes g. Returns false after three failed writes of one packet, or after a final CRC
     * mismatch that cannot be retried.
     */
    public final boolean sendBinChunks(int offset) {
        i_2 channel = this.commandChannel;
        // A fresh object needs a create command carrying the bin size; whether its reply passes g
        // is not used.
        if (offset == 0) {
            FirmwareObject createBlob = this.binFile;
            if (createBlob == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinFile");
                throw null;
            }
            int size = (int) createBlob.size;
            byte[] createCommand = OtaConstants.binCreateCommand;
            CommonUtils.writeUInt32LE(createCommand, size);
            i_2 createTransport = (i_2) channel.a;
            if (createTransport.d(createCommand)) {
                i_2.g((byte) 1, createTransport.e());
            }
        }
        byte[] checksumCommand = OtaConstants.checksumCommand;
        // The bin path passes 1 to writeShortLE where the dat path passes 0. Per-packet checks run
        // only if this command is accepted and its reply passes g with 2.
        CommonUtils.writeShortLE(1, 1, checksumCommand);
        i_2 commandTransport = (i_2) channel.a;
        boolean prnEnabled = commandTransport.d(checksumCommand) && i_2.g((byte) 2, commandTransport.e());
        CRC32 crc32 = new CRC32();
        FirmwareObject firstBlob = this.binFile;
        if (firstBlob == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinFile");
            throw null;
        }
        // The running CRC must cover the bytes the device already has, so it starts over binFile.bytes
        // from 0 to offset.
        crc32.update(firstBlob.bytes, 0, offset);
        // Reset to 1 after each check, so with prnEnabled the CRC is compared after every packet.
        int packetsUntilCheck = 1;
        sending:
        while (true) {
            long position = offset;
            FirmwareObject blob = this.binFile;
            if (blob == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinFile");
                throw null;
            }
            if (position < blob.size) {
                // Packets are packetSize bytes except the last. For example, with binFile.size at
                // 1000 and offset 0 the packets are 400, 400 and 200 bytes.
                int length = OtaConstants.packetSize;
                long remaining = blob.size - position;
                if (remaining < length) {
                    length = (int) remaining;
                }
                // The CRC takes in the packet before it is written. The mismatch branch below
                // rebuilds it from scratch, so it never includes a packet twice.
                crc32.update(blob.bytes, offset, length);
                FirmwareObject sliceBlob = this.binFile;
                if (sliceBlob == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinFile");
                    throw null;
                }
                byte[] packet = CommonUtils.sliceBytes(offset, length, sliceBlob.bytes);
                // --retries >= 0 runs the write at most three times (retries 2, 1, 0) before
                // giving up.
                int retries = 3;
                while (--retries >= 0) {
                    // The transport must be a BaseGattCallback2 for this cast to succeed.
                    OtaTransport transfer = (OtaTransport) commandTransport.a;
                    if (((BaseGattCallback2) transfer).writeWithoutResponse(OtaConstants.otaServiceUuid, OtaConstants.writeCharacteristicUuid, packet)) {
                        offset += length;
                        double sent = offset;
                        FirmwareObject progressBlob = this.binFile;
                        if (progressBlob == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinFile");
                            throw null;
                        }
                        // Percent of binFile.size sent so far; for example 400 of 1000 bytes gives
                        // 40.
                        int percent = (int) (sent / (progressBlob.size * 0.01d));
                        this.listener.onProgress(percent, 1, 1);
                        // With packet receipt notification on, verify the device's CRC after each packet
                        if (--packetsUntilCheck == 0 && prnEnabled) {
                            // channel.a() yields the device's ObjectInfo, or null when none is
                            // read.
                            ObjectInfo checksum = channel.a();
                            // Masking and casting keeps the 32 CRC bits in an int so it can be
                            // compared with ObjectInfo.crc32; a CRC of 0xFFFFFFFF becomes -1.
                            int crcValue = (int) (crc32.getValue() & 4294967295L);
                            if (checksum == null || crcValue != checksum.crc32) {
                                // On a mismatch the offset moves back to this packet's start and
                                // the CRC is rebuilt over bytes 0 to offset, so the next pass
                                // resends the same packet. For example, after a failed check on
                                // bytes 400 to 799, offset returns to 400.
                                offset -= length;
                                crc32.reset();
                                FirmwareObject resetBlob = this.binFile;
                                if (resetBlob == null) {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinFile");
                                    throw null;
                                }
                                crc32.update(resetBlob.bytes, 0, offset);
                                String message = "reset index = " + offset;
                                Log.e("BLE_OTA:" + "Data loss", String.valueOf(message));
                            }
                            packetsUntilCheck = 1;
                        }
                        // Leaves the retry loop and goes on with the next packet.
                        continue sending;
                    }
                }
                // Reached only after all three writes of one packet fail.
                Log.d("BLE_OTA:" + "sendInitData", "send package error");
                return false;
            }
            // Once every byte is sent, command byte 3 asks for the device's checksum, which is
            // read through channel.a() only if the command is accepted.
            ObjectInfo checksum = commandTransport.d(new byte[]{3}) ? channel.a() : null;
            int crcValue = (int) (crc32.getValue() & 4294967295L);
            if (checksum != null && crcValue == checksum.crc32) {
                // The object counts as done only if command byte 4 is accepted and its reply
                // passes g with 4.
                return commandTransport.d(new byte[]{4}) && i_2.g((byte) 4, commandTransport.e());
            }
            StringBuilder sb = new StringBuilder("check crc error ");
            sb.append(crcValue);
            sb.append(' ');
            sb.append(checksum != null ? Integer.valueOf(checksum.crc32) : null);
            CommonUtils.logBleOta(2, "DeviceManager", sb.toString());
            // Without per-packet checks, a final mismatch restarts the whole object from zero once,
            // including a new create command. With them, a mismatch is returned as failure.
            if (!prnEnabled && !this.restartingBin) {
                CommonUtils.logBleOta(2, "DeviceManager", "retry PRN");
                this.restartingBin = true;
                // The nested call sees restartingBin true, so it cannot restart again; finally
                // clears the flag whether the call returns or throws.
                try {
                    return sendBinChunks(0);
                } finally {
                    this.restartingBin = false;
                }
            }
            return false;
        }
    }

    /**
     * Reports onStart first; every return path below ends with onFinish, after either onSuccess or
     * onError.
     */
    public final void updateFirmware(FirmwareObject datFile, FirmwareObject binFile) {
        this.datFile = datFile;
        this.binFile = binFile;
        OtaCallback listener = this.listener;
        listener.onStart();
        OtaTransport notifyTransfer = (OtaTransport) this.transport.a;
        if (!((BaseGattCallback2) notifyTransfer).enableNotification(OtaConstants.otaServiceUuid, OtaConstants.notifyCharacteristicUuid)) {
            listener.onError("set notification error");
        }
        i_2 channel = this.commandChannel;
        byte[] selectCommand = OtaConstants.selectCommand;
        // selectCommand is a shared static array. Byte 1 is set to 1 here for the dat object and
        // to 2 later for the bin object, so the value sent is whatever was written last.
        selectCommand[1] = 1;
        i_2 commandTransport = (i_2) channel.a;
        ObjectInfo datInfo = null;
        if (commandTransport.d(selectCommand)) {
            byte[] response = commandTransport.e();
            if (i_2.g((byte) 6, response)) {
                // The ints readInt returns for 3, 7 and 11 of a reply that passes g with 6 become
                // maxSize, offset and crc32.
                int maxSize = CommonUtils.readInt(3, response);
                int objectOffset = CommonUtils.readInt(7, response);
                int objectCrc = CommonUtils.readInt(11, response);
                datInfo = new ObjectInfo(maxSize, objectOffset, objectCrc);
            }
        }
        CommonUtils.logBleOta(4, "selectObject", String.valueOf(datInfo));
        if (datInfo != null) {
            CRC32 crc32 = new CRC32();
            int offset = datInfo.offset;
            // Resume only if the data already on the device matches the file
            if (offset > 0) {
                FirmwareObject headBlob = this.datFile;
                if (headBlob == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mDatFile");
                    throw null;
                }
                byte[] data = headBlob.bytes;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "byteArray");
                // Resuming needs an offset within both size and bytes, and a CRC over the first
                // offset bytes equal to the device's. For example, a reported offset of 800 with a
                // matching CRC resumes at 800, while a mismatch or an offset past the file
                // restarts at 0.
                if (offset > headBlob.size || offset > data.length) {
                    offset = 0;
                } else {
                    byte[] head = new byte[offset];
                    for (int index = 0; index < offset; index++) {
                        head[index] = data[index];
                    }
                    crc32.update(head);
                    if (((int) (crc32.getValue() & 4294967295L)) != datInfo.crc32) {
                        offset = 0;
                    }
                }
            } else {
                offset = 0;
            }
            byte[] checksumCommand = OtaConstants.checksumCommand;
            // The dat path passes 0 to writeShortLE and ignores whether the reply passes g with 2.
            // Unlike the bin path, it makes no per-packet checks.
            CommonUtils.writeShortLE(0, 1, checksumCommand);
            if (commandTransport.d(checksumCommand)) {
                i_2.g((byte) 2, commandTransport.e());
            }
            // The create command is sent only when starting over, never when resuming.
            if (offset == 0) {
                FirmwareObject createBlob = this.datFile;
                if (createBlob == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mDatFile");
                    throw null;
                }
                int size = (int) createBlob.size;
                byte[] createCommand = OtaConstants.datCreateCommand;
                CommonUtils.writeUInt32LE(createCommand, size);
                if (commandTransport.d(createCommand)) {
                    i_2.g((byte) 1, commandTransport.e());
                }
            }
            CRC32 dataCrc = new CRC32();
            FirmwareObject crcBlob = this.datFile;
            if (crcBlob == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mDatFile");
                throw null;
            }
            // Seeded with the bytes the device already holds, so the final comparison covers the
            // whole file.
            dataCrc.update(crcBlob.bytes, 0, offset);
            sending:
            while (true) {
                long position = offset;
                FirmwareObject blob = this.datFile;
                if (blob == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mDatFile");
                    throw null;
                }
                if (position < blob.size) {
                    int length = OtaConstants.packetSize;
                    long remaining = blob.size - position;
                    if (remaining < length) {
                        length = (int) remaining;
                    }
                    dataCrc.update(blob.bytes, offset, length);
                    FirmwareObject sliceBlob = this.datFile;
                    if (sliceBlob == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mDatFile");
                        throw null;
                    }
                    byte[] packet = CommonUtils.sliceBytes(offset, length, sliceBlob.bytes);
                    int retries = 3;
                    // Same three-try rule as the bin path, but dat packets report no progress.
                    while (--retries >= 0) {
                        OtaTransport transfer = (OtaTransport) commandTransport.a;
                        if (((BaseGattCallback2) transfer).writeWithoutResponse(OtaConstants.otaServiceUuid, OtaConstants.writeCharacteristicUuid, packet)) {
                            offset += length;
                            continue sending;
                        }
                    }
                    // Falls out of the if to the shared error exit below.
                    Log.d("BLE_OTA:" + "sendInitData", "send package error");
                } else {
                    // The dat object is verified the same way as the bin object: command 3 for the
                    // checksum, then command 4 on a match.
                    ObjectInfo checksum = commandTransport.d(new byte[]{3}) ? channel.a() : null;
                    int crcValue = (int) (dataCrc.getValue() & 4294967295L);
                    if (checksum != null && crcValue == checksum.crc32) {
                        if (commandTransport.d(new byte[]{4}) && i_2.g((byte) 4, commandTransport.e())) {
                            byte[] binSelectCommand = OtaConstants.selectCommand;
                            binSelectCommand[1] = 2;
                            ObjectInfo binInfo = null;
                            if (commandTransport.d(binSelectCommand)) {
                                byte[] response = commandTransport.e();
                                if (i_2.g((byte) 6, response)) {
                                    int maxSize = CommonUtils.readInt(3, response);
                                    int objectOffset = CommonUtils.readInt(7, response);
                                    int objectCrc = CommonUtils.readInt(11, response);
                                    binInfo = new ObjectInfo(maxSize, objectOffset, objectCrc);
                                }
                            }
                            Log.i("BLE_OTA:" + "selectObject", String.valueOf(binInfo));
                            if (binInfo != null) {
                                CRC32 binCrc = new CRC32();
                                int binOffset = binInfo.offset;
                                // The bin resume offset uses the same bounds and CRC test as the
                                // dat offset above.
                                if (binOffset > 0) {
                                    FirmwareObject binHeadBlob = this.binFile;
                                    if (binHeadBlob == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinFile");
                                        throw null;
                                    }
                                    byte[] binData = binHeadBlob.bytes;
                                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binData, "byteArray");
                                    if (binOffset > binHeadBlob.size || binOffset > binData.length) {
                                        binOffset = 0;
                                    } else {
                                        byte[] binHead = new byte[binOffset];
                                        for (int index = 0; index < binOffset; index++) {
                                            binHead[index] = binData[index];
                                        }
                                        binCrc.update(binHead);
                                        if (((int) (binCrc.getValue() & 4294967295L)) != binInfo.crc32) {
                                            binOffset = 0;
                                        }
                                    }
                                } else {
                                    binOffset = 0;
                                }
                                // sendBinChunks reports progress itself; its success is the only
                                // path to onSuccess.
                                if (sendBinChunks(binOffset)) {
                                    Log.i("BLE_OTA:" + "start", "success");
                                    listener.onSuccess();
                                    listener.onFinish();
                                    return;
                                }
                            }
                            // Reached when the bin select yields no ObjectInfo or sendBinChunks
                            // returns false.
                            listener.onError("send fw error");
                            listener.onFinish();
                            return;
                        }
                    } else {
                        // A dat CRC mismatch only logs here and then takes the error exit below.
                        Log.d("BLE_OTA:" + "DeviceManager", String.valueOf("check crc error " + crcValue + ' ' + (checksum != null ? Integer.valueOf(checksum.crc32) : null)));
                    }
                }
                // Shared exit for a failed dat write, a dat CRC mismatch or a rejected command
                // byte 4.
                Log.e("BLE_OTA:" + "sendData", "send init data error");
                listener.onError("send data error");
                listener.onFinish();
                return;
            }
        }
        // Reached when the dat select yields no ObjectInfo.
        CommonUtils.logBleOta(16, "sendData", "select object error");
        listener.onError("send data error");
        listener.onFinish();
    }
}
