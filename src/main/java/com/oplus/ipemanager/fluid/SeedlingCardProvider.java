/*
 * Exposes a content provider whose only working entry point is call(), through which the system UI
 * triggers the pencil-connect action of the seedling card. Query, insert, update, delete and
 * getType are inert stubs that return null or 0. call() first checks the calling package and the
 * assistant permission. Then, on connectPencil, it ends the seedling and, depending on
 * SeedlingCardManager.cardType, turns on Bluetooth or unlocks the screen and posts to the
 * manager's UI handler.
 */
package com.oplus.ipemanager.fluid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import app.seedling.card.SeedlingCardManager;
import app.seedling.card.SeedlingCardProviderCompanion;

import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import ipe.keyboard.IpeLog;

import collections.m_2;

public final class SeedlingCardProvider extends ContentProvider {
    public static final String CALLER = "com.android.systemui";
    public static final String TAG = "UPK_TV";
    public static final SeedlingCardProviderCompanion Companion = new SeedlingCardProviderCompanion();

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Context ctx;
        Bundle result = new Bundle();
        IpeLog.logDebug(TAG, "UPK Provider.call()");
        // Only SystemUI holding the assistant permission may call in
        if (!kotlin.jvm.internal.Intrinsics.areEqual(getCallingPackage(), CALLER) || ((ctx = getContext()) == null || ctx.checkCallingPermission("com.oplus.permission.safe.ASSISTANT") != 0)) {
            result.putString("result", "failed");
            return result;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual("connectPencil", method) && (ctx = getContext()) != null) {
            IpeLog.logDebug("UPK_IPeSeedlingCardManager", "clickConnect cardType:" + SeedlingCardManager.cardType);
            SeedlingCardManager.endSeedling(ctx);
            // Card types 4 and 11 enable Bluetooth, while types 5, 16 and 17 unlock the screen and
            // post message 10008. Any other type only ends the seedling, for example type 2, the
            // default when no type was stored.
            if (SeedlingCardManager.cardType == 4 || SeedlingCardManager.cardType == 11) {
                PencilUtils.enableBluetooth();
            }
            if (SeedlingCardManager.cardType == 5 || SeedlingCardManager.cardType == 16 || SeedlingCardManager.cardType == 17) {
                PencilUtils.unlockScreenIfLocked(ctx);
                Handler uiHandler = SeedlingCardManager.uiHandler;
                // The handler may not have been set yet, in which case the unlock still happens
                // but no message is posted.
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(10008);
                }
            }
        }
        // A method name other than connectPencil still reports success once the caller check has
        // passed, as does a null context at that point.
        result.putString("result", "success");
        return result;
    }
}
