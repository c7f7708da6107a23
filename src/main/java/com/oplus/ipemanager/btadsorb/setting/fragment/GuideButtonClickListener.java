/*
 * Handles taps on the buttons of the pencil add-to-find guide. Mode 0 only closes the guide. Any
 * other mode reads the discovered pencil's MAC address from the hosting activity's intent, builds
 * a VIEW deep link that carries it and starts that link, then closes the guide whether or not the
 * launch worked.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ipe.keyboard.IpeLog;

public final class GuideButtonClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 only dismisses, and any other value tries the deep link
     * first.
     */
    public final int mode;
    public final PencilAddToFindGuideFragment owner;

    public GuideButtonClickListener(PencilAddToFindGuideFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        String macAddress = null;
        PencilAddToFindGuideFragment fragment = this.owner;
        switch (this.mode) {
            case 0:
                // Close the guide only
                fragment.dismissAndFinish();
                return;
            default:
                // Open the add-device page of the Find app for the discovered pencil, then close the guide
                Activity activity = fragment.getActivity();
                // A detached fragment (no activity) or an activity with no intent leaves
                // macAddress null, which is then handled like an empty extra.
                if (activity != null && (intent = activity.getIntent()) != null) {
                    macAddress = intent.getStringExtra("discovery_pencil_mac_addr");
                }
                if (macAddress == null) {
                    macAddress = "";
                }
                // With no address the link has nothing to target, so the guide is just dismissed
                // after an error log.
                if (macAddress.length() == 0) {
                    IpeLog.logError("PencilAddToFindGuide", "goAddAndDismiss: empty mac");
                    fragment.dismissAndFinish();
                    return;
                }
                IpeLog.logDebug("PencilAddToFindGuide", "goAddAndDismiss mac ".concat(macAddress));
                // For a MAC string m this yields bluetoothId=m&thingType=7; appendQueryParameter
                // then encodes the whole string as one pageExtra value.
                String pageExtra = "bluetoothId=" + macAddress + "&thingType=7";
                Uri.Builder builder = Uri.parse("htfind://find.example/route").buildUpon().appendQueryParameter("pageType", "1").appendQueryParameter("pageId", "1");
                Context context = fragment.getActivity();
                // enterFrom falls back to a fixed package name when the fragment has lost its
                // activity.
                String packageName = context != null ? context.getPackageName() : null;
                Uri uri = builder.appendQueryParameter("enterFrom", packageName == null ? "com.oplus.ipemanager" : packageName).appendQueryParameter("newTask", "true").appendQueryParameter("pageExtra", pageExtra).build();
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW", uri);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so the target page starts in its
                    // own task.
                    intent2.addFlags(268435456);
                    fragment.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    IpeLog.logErrorWithThrowable("PencilAddToFindGuide", "deeplink ActivityNotFound: " + uri, e);
                } catch (SecurityException e2) {
                    IpeLog.logErrorWithThrowable("PencilAddToFindGuide", "deeplink SecurityException: " + uri, e2);
                } catch (IllegalArgumentException e3) {
                    IpeLog.logErrorWithThrowable("PencilAddToFindGuide", "deeplink IllegalArgumentException: " + uri, e3);
                } finally {
                    fragment.dismissAndFinish();
                }
                return;
        }
    }
}
