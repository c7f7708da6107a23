package app.devicedetail;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.mydevices.sdk.devResource.bean.request.Aids;
import com.oplus.mydevices.sdk.devResource.bean.request.Condition;
import com.oplus.mydevices.sdk.devResource.bean.request.OafAgs;
import com.oplus.mydevices.sdk.devResource.core.OkHttpFinal;
import fileutil.AppContextHolder;
import ipe.keyboard.IpeLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

import collections.m_2;

public final class DeviceDetailViewModel extends ViewModel {
    private static final String TAG = "DeviceDetailViewModel";
    public String deviceAddress = "";

    public MutableLiveData detailLiveData = new MutableLiveData<>();
    public MutableLiveData sourceLiveData = new MutableLiveData<>();
    /**
     * Asynchronous and static, so it returns at once and touches no instance state. The body
     * carries the package name, version name, device aid and an MD5 of the MAC.
     */
    public static void requestAllSource(String mac) {
        IpeLog.logDebug(TAG, "requestAllSource");
        long startTime = System.currentTimeMillis();
        CompletableFuture future = new CompletableFuture<>();
        String macMd5 = "";
        ArrayList<Aids> aidsList = new ArrayList<>();
        String packageName = m_2.a_3.getPackageName();
        boolean debug = PencilUtils.DEBUG;
        Context context = AppContextHolder.appContext;
        PackageManager packageManager = context.getPackageManager();
        String versionName;
        try {
            // A missing package or null info gives an empty version name rather than failing the
            // request.
            PackageInfo packageInfo = packageManager.getPackageInfo(AppContextHolder.appContext.getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            } else {
                versionName = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            IpeLog.logErrorWithThrowable("IPeManager: Utils", "getVersionName", e);
            versionName = "";
        }
        Condition condition = new Condition(packageName, versionName);
        String aid = PencilUtils.getDeviceAid(mac);
        aidsList.add(new Aids(aid, 0));
        // macMd5 stays "" when mac is empty or hashing throws.
        if (!TextUtils.isEmpty(mac)) {
            try {
                byte[] bytes = mac.getBytes(StandardCharsets.UTF_8);
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(bytes);
                macMd5 = m_2.D1(digest.digest());
            } catch (NoSuchAlgorithmException e) {
                IpeLog.logErrorWithThrowable("MD5Utils", "getMD5Str, NoSuchAlgorithmException: ", e);
            } catch (Exception e) {
                IpeLog.logErrorWithThrowable("MD5Utils", "getMD5Str, Exception: ", e);
            }
        }
        OafAgs body = new OafAgs(aidsList, condition, 1, macMd5, 1);
        IpeLog.logDebug("DetailSourceManager", "createCommonBody, ags: " + body);
        IpeLog.logDebug("DetailSourceManager", "requestDetailSourceInfo");
        OkHttpFinal.Companion.getSInstance().request(body, new DetailSourceResponseCallback(future), false);
        // The response callback completes the future. The downloader stage then runs, the result
        // is posted, and any failure is logged.
        future.thenCompose(new DetailSourceDownloader(mac, 1)).whenComplete(new SourceLoadedCallback(startTime)).exceptionally(new SourceErrorHandler());
    }
}
