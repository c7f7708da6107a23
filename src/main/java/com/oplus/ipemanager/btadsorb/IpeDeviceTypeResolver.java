/*
 * Resolves a device id to an IpeDeviceType by turning it into two keys with collections.m_2.r0 and
 * q0, looking each up through DeviceCardDataManager, and preferring the first lookup unless it
 * gives OTHER.
 */
package com.oplus.ipemanager.btadsorb;

import com.oplus.ipemanager.btadsorb.data.IpeDeviceType;
import devicecard.DeviceCardDataManager;
import ipc.pencilpanel.DeviceCardStub;

public final class IpeDeviceTypeResolver extends DeviceCardStub {
    @Override
    public final IpeDeviceType getIpeDeviceType(String deviceId) {
        // Both lookups always run, even when the first already gives a specific type; each check
        // throws if its helper returns null.
        String sha256Str = collections.m_2.r0(deviceId);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sha256Str, "getSHA256Str(...)");
        IpeDeviceType typeBySha256 = DeviceCardDataManager.getIpeDeviceTypeByDeviceId(sha256Str);
        String sha256Original = collections.m_2.q0(deviceId);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sha256Original, "getSHA256Original(...)");
        IpeDeviceType typeByOriginal = DeviceCardDataManager.getIpeDeviceTypeByDeviceId(sha256Original);
        // fall back to the original-hash lookup when the primary hash gives no known type
        if (typeBySha256 == IpeDeviceType.OTHER) {
            return typeByOriginal;
        }
        return typeBySha256;
    }
}
