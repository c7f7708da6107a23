/*
 * A zero-argument Kotlin function object; its single shared INSTANCE returns a new
 * DeviceInfoRepository2 on every invoke call.
 */
package device;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Builds the one DeviceInfoRepository2 behind DeviceInfoRepository2.lazyInstance. */
public final class DeviceInfoRepositoryInitializer extends Lambda implements Function0 {
    public static final DeviceInfoRepositoryInitializer INSTANCE = new DeviceInfoRepositoryInitializer();

    private DeviceInfoRepositoryInitializer() {
        // Arity 0 marks the lambda as taking no arguments.
        super(0);
    }

    @Override
    public Object invoke() {
        return new DeviceInfoRepository2();
    }
}
