/*
 * Final error stage that logs the failure and returns null so the future completes normally.
 */
package app.devicedetail;

import ipe.keyboard.IpeLog;

import java.util.function.Function;

public final class SourceErrorHandler implements Function {
    @Override
    public final Object apply(Object error) {
        Throwable throwable = (Throwable) error;
        IpeLog.logErrorWithThrowable("DeviceDetailViewModel", "requestAllSource ", throwable);
        return null;
    }
}
