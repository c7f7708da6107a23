/*
 * Answers the settings call "getAssignment" with one status string about keyboard firmware
 * updates, stored under "com.oplus.settings.assignment". All the work is in call; the query,
 * insert, update, delete and type methods return 0 or null. call takes one of three paths. A
 * bonded Bluetooth keyboard named "Hi-HB436" reads KeyboardManager's upgradeStatus and
 * updateProgress and returns early. Any other bonded keyboard uses KeyboardUtils.isUpdateAvailable
 * with upgradeStatus and progress. With no bonded keyboard, the state comes from
 * KeyboardNodeHelper. Texts come from string resources, and status "1" formats a progress value
 * into the downloading text.
 */
package com.oplus.ipemanager.btadsorb.keyboard.provider;

import app.ota.task.DebugLog;

import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.window.embedding.b_2;

import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardNodeHelper;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import ipe.keyboard.IpeLog;

import java.util.Arrays;

import collections.m_2;

public class KeyboardAssignmentProvider extends ContentProvider {

    /**
     * Nothing is set up here: call gets the KeyboardManager singleton and the context when it
     * needs them.
     */
    public boolean onCreate() {
        return true;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Any method name other than "getAssignment" gets back an empty Bundle.
     */
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if ("getAssignment".equals(method)) {
            KeyboardManager mKeyboardManager = KeyboardManager.holder.getInstance();
            Context context = getContext();
            // Starts as an empty string, so the Bundle gets a non-null value even when no context
            // or resources are available.
            String assignment = "";
            String text = null;
            BluetoothDevice bondedKeyboard = KeyboardUtils.getBondedKeyboard();
            boolean isUpdateAvailable;
            String updateResult;
            if (bondedKeyboard != null) {
                String name = bondedKeyboard.getName();
                boolean pencilUtilsInitialized = PencilUtils.INSTANCE != null;
                // This branch returns its own result, so everything below it applies only to other
                // bonded keyboards and to the no-bonded-keyboard case.
                if (kotlin.jvm.internal.Intrinsics.areEqual(name, "Hi-HB436")) {
                    // When the provider has no context of its own, the Context in m_2.a_3 is used
                    // instead.
                    if (context == null) {
                        context = m_2.a_3;
                    }
                    b_2.s("getBtOnlyAssignment updateStatus=", mKeyboardManager.upgradeStatus, "KeyboardManager");
                    // Status "1" shows the downloading text, with updateProgress as the only
                    // format argument; the text is loaded from m_2.a_3 rather than from context.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(mKeyboardManager.upgradeStatus, "1")) {
                        Context appContext = m_2.a_3;
                        if (appContext != null) {
                            Resources resources = appContext.getResources();
                            if (resources != null) {
                                text = resources.getString(StringResourceIds.ipe_firmware_update_downloading_with_progress_1);
                            }
                        }
                        assignment = String.format(DebugLog.concat(text, "_"),
                                Arrays.copyOf(new Object[]{Integer.valueOf(mKeyboardManager.updateProgress)}, 1));
                    } else {
                        // Otherwise hasNewVersion chooses between the new-firmware text and the
                        // newest-firmware text; only the newest text gets "_" appended, so the two
                        // results differ in their suffix.
                        if (KeyboardUtils.hasNewVersion()) {
                            if (context != null) {
                                Resources resources = context.getResources();
                                if (resources != null) {
                                    String string = resources.getString(StringResourceIds.ipe_find_new_firmware);
                                    if (string != null) {
                                        assignment = string;
                                    }
                                }
                            }
                        } else {
                            if (context != null) {
                                Resources resources = context.getResources();
                                if (resources != null) {
                                    String string = resources.getString(StringResourceIds.ipe_firmware_update_newest);
                                    if (string != null) {
                                        assignment = string;
                                    }
                                }
                            }
                            assignment = assignment.concat("_");
                        }
                        kotlin.jvm.internal.Intrinsics.checkNotNull(assignment);
                    }
                    result.putString("com.oplus.settings.assignment", assignment);
                    return result;
                }
                // For other bonded keyboards, availability is checked by device name and the
                // status is turned into text with String.valueOf, so a null status becomes "null"
                // and falls to the default case of the switch below.
                isUpdateAvailable = KeyboardUtils.isUpdateAvailable(bondedKeyboard.getName());
                updateResult = String.valueOf(mKeyboardManager.upgradeStatus);
            } else {
                // With no bonded keyboard, both the availability and the last update result are
                // read from KeyboardNodeHelper.
                isUpdateAvailable = KeyboardNodeHelper.isKeyboardCanUpdate();
                updateResult = String.valueOf(KeyboardNodeHelper.getFmUpdateResult());
            }
            IpeLog.info("KeyboardManager", "getAssignment()  isKeyboardCanUpdate=" + isUpdateAvailable + " updateResult=" + updateResult);
            Resources resources;
            String newest;
            // The newest-firmware text is the default answer when no update is available; it stays
            // null if neither a context nor its resources exist.
            if (context != null && (resources = context.getResources()) != null) {
                newest = resources.getString(StringResourceIds.ipe_firmware_update_newest);
            } else {
                newest = null;
            }
            String status = DebugLog.concat(newest, "_");
            if (isUpdateAvailable) {
                // updateResult can't be null here because String.valueOf always returns a string.
                switch (updateResult) {
                    case "1": {
                        // The progress source depends on the path: a bonded keyboard uses
                        // mKeyboardManager.progress (not updateProgress as in the early branch),
                        // and otherwise the node's update progress is used.
                        Object progress = bondedKeyboard != null ? Integer.valueOf(mKeyboardManager.progress) : KeyboardNodeHelper.getKeyboardUpdateProgress();
                        Context appContext = m_2.a_3;
                        if (appContext != null) {
                            Resources appResources = appContext.getResources();
                            if (appResources != null) {
                                text = appResources.getString(StringResourceIds.ipe_firmware_update_downloading_with_progress_1);
                            }
                        }
                        // Formats the downloading text with the single progress argument, as in
                        // the early branch.
                        text = String.format(DebugLog.concat(text, "_"), Arrays.copyOf(new Object[]{progress}, 1));
                        break;
                    }
                    default:
                        // "0", "2" and any other result all show the new firmware hint
                        if (context != null) {
                            Resources contextResources = context.getResources();
                            if (contextResources != null) {
                                text = contextResources.getString(StringResourceIds.ipe_find_new_firmware);
                            }
                        }
                        break;
                }
                // When an update is available, this replaces the default, and it can be null if no
                // resources could be loaded.
                status = text;
            }
            b_2.s("getAssignment()  assignment=", status, "KeyboardManager");
            // A null status leaves assignment as the empty string, so null is never put into the
            // Bundle.
            if (status != null) {
                assignment = status;
            }
            result.putString("com.oplus.settings.assignment", assignment);
        }
        return result;
    }
}
