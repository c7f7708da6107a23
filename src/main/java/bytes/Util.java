package bytes;

/** Byte helpers: the hexadecimal digit table used to print bytes. */
public final class Util {
    public static final char[] byteTable = "0123456789abcdef".toCharArray();

    private Util() {
    }
}
