package com.syrorex.common;

import java.util.UUID;

import android.content.Context;
import android.provider.Settings;

/**
 * A stable id for this device, made from its ANDROID_ID, or random when there is none.
 */
public class DeviceUuidFactory {

	private final UUID mUuid;

	public DeviceUuidFactory(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A name-based UUID of the same ANDROID_ID is equal on every run. The random one differs
		// with each instance.
		mUuid = androidId == null ? UUID.randomUUID() : UUID.nameUUIDFromBytes(androidId.getBytes());
	}

	public UUID getDeviceUuid() {
		return mUuid;
	}
}
