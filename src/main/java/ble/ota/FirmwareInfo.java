/*
 * Immutable value holder for a firmware package: version, number, digestType, an optional
 * ByteArrayInputStream and a list of files. equals, hashCode and toString all cover the same five
 * fields. Two instances are equal only when the three ints match, the streams are the same object
 * or both null, and the file lists are equal.
 */
package ble.ota;

import androidx.window.embedding.b_2;

import java.io.ByteArrayInputStream;
import java.util.List;

public final class FirmwareInfo {
    public final int digestType;
    public final List files;
    public final int number;
    public final ByteArrayInputStream stream;
    public final int version;

    /**
     * files must not be null and is stored as given; stream may be null.
     */
    public FirmwareInfo(int version, int number, int digestType, ByteArrayInputStream stream, List files) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(files, "files");
        this.version = version;
        this.number = number;
        this.digestType = digestType;
        this.stream = stream;
        this.files = files;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FirmwareInfo)) {
            return false;
        }
        FirmwareInfo firmwareInfo = (FirmwareInfo) other;
        if (this.version != firmwareInfo.version) {
            return false;
        }
        if (this.number != firmwareInfo.number) {
            return false;
        }
        if (this.digestType != firmwareInfo.digestType) {
            return false;
        }
        // areEqual treats two nulls as equal; otherwise ByteArrayInputStream's inherited equals
        // compares identity, so two streams over the same bytes still differ.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.stream, firmwareInfo.stream)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.files, firmwareInfo.files);
    }

    @Override
    public final int hashCode() {
        // Uses the same five fields as equals, so equal objects hash alike. stream contributes its
        // identity hash (or 0 when null), since ByteArrayInputStream does not override hashCode.
        return this.files.hashCode() + (((this.stream == null ? 0 : this.stream.hashCode()) + b_2.c(this.digestType, b_2.c(this.number, Integer.hashCode(this.version) * 31, 31), 31)) * 31);
    }

    @Override
    public final String toString() {
        return "MultiFirmwareInfo(version=" + this.version + ", number=" + this.number + ", digestType=" + this.digestType + ", stream=" + this.stream + ", files=" + this.files + ')';
    }
}
