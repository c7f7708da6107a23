/*
 * Holds four content URIs, parsed once when the class is loaded; UpdateCallback passes the
 * summary, jump red dot and assignment URIs to ContentResolver.notifyChange so that their
 * observers hear about keyboard update changes.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.net.Uri;

/**
 * Abstract and with only static members, so it cannot be instantiated directly and acts purely as
 * a constant holder.
 */
public abstract class AttrUris {
    public static final Uri assignmentUri;
    public static final Uri jumpRedDotUri;
    public static final Uri summaryUri;
    public static final Uri visibilityUri;

    static {
        Uri parse = Uri.parse("content://com.oplus.ipemanager.btadsorb.keyboard.provider.visibility_attr_provider");
        visibilityUri = parse;
        Uri parse2 = Uri.parse("content://com.oplus.ipemanager.btadsorb.keyboard.provider.summary_attr_provider");
        summaryUri = parse2;
        Uri parse3 = Uri.parse("content://com.oplus.ipemanager.btadsorb.keyboard.provider.assignment_attr_provider");
        assignmentUri = parse3;
        Uri parse4 = Uri.parse("content://com.oplus.ipemanager.btadsorb.keyboard.provider.jump_red_dot_uri_attr_provider");
        jumpRedDotUri = parse4;
    }
}
