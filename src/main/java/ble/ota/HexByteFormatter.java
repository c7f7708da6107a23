package ble.ota;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Formats one byte as two hex digits, upper case when asked; the transform of
 * CommonUtils.toHexString. Example: 0x0a gives "0a", or "0A" in upper case.
 */
public final class HexByteFormatter extends Lambda implements Function1 {
    public final boolean upperCase;

    public HexByteFormatter(boolean upperCase) {
        super(1);
        this.upperCase = upperCase;
    }

    @Override
    public Object invoke(Object value) {
        return String.format(upperCase ? "%02X" : "%02x", (Byte) value);
    }
}
