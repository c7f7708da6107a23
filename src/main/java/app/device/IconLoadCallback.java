/*
 * Image-load callback for one button. On success it puts the loaded drawable into the button's
 * icon and records the URL on the button. It ignores start and error, so the current icon stays
 * unchanged.
 */
package app.device;

import android.graphics.drawable.Drawable;

import com.oplus.deviceui.NormalModeButton;

import collections.m_2;

import imageloader.ImageLoadCallback;

public final class IconLoadCallback implements ImageLoadCallback {

	public final String iconUrl;

	public final NormalModeButton button;

	public IconLoadCallback(final NormalModeButton button, final String iconUrl) {
		this.button=button;
		this.iconUrl=iconUrl;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onResult(final Drawable drawable) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(drawable, "result");
		button.setIcon(drawable);
		button.iconUrl = iconUrl;
	}

	@Override
	public final void onError() {
	}
}
