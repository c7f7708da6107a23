/*
 * Holds what the device reports for a selected object: its maxSize, how many bytes it already
 * holds (offset) and the CRC32 of those bytes. FirmwareUpdater builds one from each select reply.
 * It resumes from offset only when crc32 matches its own CRC over that many file bytes. equals and
 * hashCode cover all three fields.
 */
package ble.ota;

import androidx.window.embedding.b_2;

public final class ObjectInfo {
    public final int crc32;
    public final int maxSize;
    public final int offset;

    public ObjectInfo(int maxSize, int offset, int crc32) {
        this.maxSize = maxSize;
        this.offset = offset;
        this.crc32 = crc32;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ObjectInfo)) {
            return false;
        }
        ObjectInfo objectInfo = (ObjectInfo) other;
        if (this.maxSize != objectInfo.maxSize) {
            return false;
        }
        if (this.offset != objectInfo.offset) {
            return false;
        }
        return this.crc32 == objectInfo.crc32;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.crc32) + b_2.c(this.offset, Integer.hashCode(this.maxSize) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ObjectInfo(maxSize=");
        sb.append(this.maxSize);
        sb.append(", offset=");
        sb.append(this.offset);
        sb.append(", CRC32=");
        return b_2.m(sb, this.crc32, ')');
    }
}
