// Stand-in for the Oplus compat SDK's exception: the API asked for is not available on this OS
// version.
package compat;

public class UnSupportedApiVersionException extends RuntimeException {
    public UnSupportedApiVersionException() {
        super();
    }

    public UnSupportedApiVersionException(String message) {
        super(message);
    }

    public UnSupportedApiVersionException(Throwable cause) {
        super(cause);
    }
}
