/*
 * One object serves as a listener for several callback interfaces, and each callback reads the
 * same two final fields: a target object and a kind code. onDismiss and get switch on kind to
 * decide how to cast and use target. The other four callbacks ignore kind and cast target to one
 * fixed type each. An object is only usable for callbacks whose expected target type matches what
 * it was built with. Any other call fails with ClassCastException.
 */
package androidx.core.view.inputmethod;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;


import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.statement.COUIIndividualStatementDialog;
import com.garberex.appcompat.tablayout.COUITab;
import com.garberex.appcompat.tablayout.COUITabLayoutMediator;
import com.oplus.epona.Call;
import com.oplus.epona.ITransferCallback;
import com.oplus.epona.Response;
import com.oplus.epona.ipc.local.RemoteTransfer;
import com.oplus.ipemanager.btadsorb.galsatra.fragment.DiscoveryPanelFragment;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.BtOnlyKeyboardGalsaTraActivity;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.KeyboardGalsaTraActivity;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.pogopin.KeyboardConnectActivity;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.KeyboardDiscoveryPanelFragment;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.BtOnlyKeyboardDiscoveryPanelFragment;
import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.PencilPanelFragment;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilAddToFindGuideActivity;
import com.oplus.ipemanager.btadsorb.setting.fragment.ShowScribeUsagePreference;
import com.oplus.statistics.OplusTrack;
import com.oplus.statistics.data.PeriodDataBean;
import com.oplus.statistics.data.SettingKeyDataBean;
import com.oplus.statistics.record.ServiceRecorder;
import com.oplus.statistics.util.ApkInfoUtil;
import com.oplus.statistics.util.Supplier;
import com.oplus.statistics.util.VersionUtil;

import org.json.JSONException;

import app.keyboard.intro.KeyboardConnectPanelFragment;

import ipe.keyboard.IpeLog;

/** Shared callback implementation; {@code kind} selects which target and action is used. */
public final class a
        implements InputConnectionCompat.OnCommitContentListener,
        COUICheckBox.OnStateChangeListener, Call.Callback, COUIBottomSheetDialogFragment.OnDismissListener,
        COUITabLayoutMediator.OnConfigureTabCallback, Supplier {
    /**
     * Read only by onDismiss (cases 4 to 8, everything else falls to default) and by get (cases 11
     * to 15, everything else falls to default).
     */
    public final int kind;
    /**
     * Cast at each callback to the type that callback expects, so the caller must pair it with a
     * matching kind.
     */
    public final Object target;

    public a(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i8, Bundle bundle) {
        // kind plays no part here; the target must be the View that receives the committed
        // content.
        return commitToView((View) this.target, inputContentInfoCompat, i8, bundle);
    }

    /**
     * The listener that AndroidX core 1.7 makes with createOnCommitContentListenerUsingPerformReceiveContent
     * (core 1.5 here has only performReceiveContent): the IME's content goes to the view's receiver.
     */
    private static boolean commitToView(View view, InputContentInfoCompat info, int flags, Bundle opts) {
        Bundle extras = opts;
        // Read permission is requested only on API 25 and above, and only when the IME set the
        // grant flag. If the request throws, the method returns false and nothing is delivered.
        if (android.os.Build.VERSION.SDK_INT >= 25 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                info.requestPermission();
            } catch (Exception e) {
                return false;
            }
            // The caller's bundle is copied before the key is added, so opts itself is left
            // unchanged; a null opts gets a fresh empty bundle.
            extras = opts == null ? new Bundle() : new Bundle(opts);
            // Stores the unwrapped platform content info under this key in the payload's extras.
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (android.os.Parcelable) info.unwrap());
        }
        // Builds a single-item clip from the content URI, labelled with the IME's description.
        android.content.ClipData clip = new android.content.ClipData(info.getDescription(), new android.content.ClipData.Item(info.getContentUri()));
        androidx.core.view.ContentInfoCompat payload = new androidx.core.view.ContentInfoCompat.Builder(clip, androidx.core.view.ContentInfoCompat.SOURCE_INPUT_METHOD)
                .setLinkUri(info.getLinkUri()).setExtras(extras).build();
        // performReceiveContent returns whatever part the view did not consume. Null means
        // everything was taken, which is reported as true. A non-null remainder yields false.
        return androidx.core.view.ViewCompat.performReceiveContent(view, payload) == null;
    }

    @Override
    public void onConfigureTab(COUITab tab, int i8) {
        ShowScribeUsagePreference preference = (ShowScribeUsagePreference) this.target;
        // Turns off ellipsizing so long tab labels are not cut short with an ellipsis.
        tab.getView().getTextView().setEllipsize(null);
        String[] tabNames = preference.tabNames;
        // The tab position indexes straight into tabNames, so a position past the array's end
        // throws.
        tab.setText(tabNames[i8]);
        IpeLog.d("ShowScribeUsagePreference", "tab.text" + i8);
    }

    @Override
    public void onDismiss() {
        int i8 = this.kind;
        Object obj = this.target;
        switch (i8) {
            case 4:
                // kind 4 passes the fragment on unchanged.
                DiscoveryPanelFragment.onDestroy$lambda$0((DiscoveryPanelFragment) obj);
                return;
            case 5: {
                BtOnlyKeyboardDiscoveryPanelFragment fragment = (BtOnlyKeyboardDiscoveryPanelFragment) obj;
                Activity current = fragment.getActivity();
                // Only close the host when the panel was not dismissed by a configuration change
                if (current == null || !current.isChangingConfigurations()) {
                    // getActivity is read again here; if the fragment is detached it is null, the
                    // instanceof test fails and nothing is closed.
                    FragmentActivity host = fragment.getActivity();
                    if (host instanceof BtOnlyKeyboardGalsaTraActivity) {
                        // Zero enter and exit animations make the host vanish without a
                        // transition.
                        host.overridePendingTransition(0, 0);
                        host.finish();
                    }
                }
                return;
            }
            case 6: {
                KeyboardDiscoveryPanelFragment fragment = (KeyboardDiscoveryPanelFragment) obj;
                Activity current = fragment.getActivity();
                if (current == null || !current.isChangingConfigurations()) {
                    FragmentActivity host = fragment.getActivity();
                    if (host instanceof KeyboardGalsaTraActivity) {
                        host.overridePendingTransition(0, 0);
                        host.finish();
                    }
                }
                return;
            }
            case 7: {
                KeyboardConnectPanelFragment fragment = (KeyboardConnectPanelFragment) obj;
                Activity current = fragment.getActivity();
                if (current == null || !current.isChangingConfigurations()) {
                    FragmentActivity host = fragment.getActivity();
                    if (host instanceof KeyboardConnectActivity) {
                        host.overridePendingTransition(0, 0);
                        host.finish();
                    }
                }
                return;
            }
            case 8: {
                PencilPanelFragment fragment = (PencilPanelFragment) obj;
                Activity current = fragment.getActivity();
                // Same configuration-change guard as cases 5 to 7, but the pencil host is closed
                // through its own closePanel rather than finish.
                if (current == null || !current.isChangingConfigurations()) {
                    FragmentActivity host = fragment.getActivity();
                    if (host instanceof PencilPanelActivity) {
                        ((PencilPanelActivity) host).closePanel();
                    }
                }
                return;
            }
            // Catches every kind not listed above, including 0 to 3 and 9 and up, and always
            // treats target as the guide activity.
            default: {
                PencilAddToFindGuideActivity activity = (PencilAddToFindGuideActivity) obj;
                // Removes any pending post of dismissRunnable from the decor view, even when the
                // activity is kept because its configuration is changing.
                activity.getWindow().getDecorView().removeCallbacks(activity.dismissRunnable);
                if (!activity.isChangingConfigurations()) {
                    activity.overridePendingTransition(0, 0);
                    activity.finish();
                }
                return;
            }
        }
    }

    @Override
    public void onReceive(Response response) {
        // Forwards the response and target as they are; kind is ignored.
        RemoteTransfer.b((ITransferCallback) this.target, response);
    }

    @Override
    public void onStateChanged(COUICheckBox cOUICheckBox, int state) {
        // Passes the checkbox and its new state on with the dialog target.
        COUIIndividualStatementDialog.f((COUIIndividualStatementDialog) this.target, cOUICheckBox, state);
    }

    @Override
    public Object get() {
        Object obj = this.target;
        // Example: kind 13 with a JSONException target returns its toString text. Kind 16 or 0
        // takes the default branch and casts the target to NameNotFoundException.
        switch (this.kind) {
            case 11:
                return OplusTrack.q((PeriodDataBean) obj);
            case 12:
                return OplusTrack.B((SettingKeyDataBean) obj);
            case 13:
                // This is the only branch that builds its result here rather than delegating.
                return ((JSONException) obj).toString();
            case 14:
                return ServiceRecorder.b((Context) obj);
            case 15:
                return ApkInfoUtil.b((PackageInfo) obj);
            default:
                return VersionUtil.a((PackageManager.NameNotFoundException) obj);
        }
    }

}
