// Stand-in for the Epona IPC SDK (com.oplus.epona): keeps the application and routes a Request to
// the component it names. The system-side "Settings.System/Global/Secure" components, which the
// app calls when it may not write settings itself, are served here on the settings provider.
package com.oplus.epona;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

public final class Epona {
    private static Application application;

    private Epona() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Call newCall(Request request) {
        return new Call(request);
    }

    /** Runs one request on the component it names. */
    static Response dispatch(Request request) {
        if (application == null) {
            return Response.error("Epona is not initialized");
        }
        String component = request.getComponentName();
        String action = request.getActionName();
        Bundle in = request.getBundle();
        String key = in.getString("SETTINGS_KEY");
        ContentResolver cr = application.getContentResolver();
        Bundle out = new Bundle();
        try {
            switch (component == null ? "" : component) {
                case "Settings.System":
                    settings(Settings.System.class, cr, action, key, in, out);
                    break;
                case "Settings.Global":
                    settings(Settings.Global.class, cr, action, key, in, out);
                    break;
                case "Settings.Secure":
                    settings(Settings.Secure.class, cr, action, key, in, out);
                    break;
                default:
                    return Response.error("no component " + component);
            }
        } catch (IllegalArgumentException e) {
            return Response.error(e.getMessage());
        }
        return Response.success(out);
    }

    private static void settings(Class<?> table, ContentResolver cr, String action, String key, Bundle in, Bundle out) {
        boolean system = table == Settings.System.class;
        boolean global = table == Settings.Global.class;
        switch (action == null ? "" : action) {
            case "putInt":
                int value = in.getInt("SETTINGS_VALUE");
                out.putBoolean("result", system ? Settings.System.putInt(cr, key, value)
                        : global ? Settings.Global.putInt(cr, key, value) : Settings.Secure.putInt(cr, key, value));
                break;
            case "putString":
                String text = in.getString("SETTINGS_VALUE");
                out.putBoolean("result", system ? Settings.System.putString(cr, key, text)
                        : global ? Settings.Global.putString(cr, key, text) : Settings.Secure.putString(cr, key, text));
                break;
            case "getInt":
                int def = in.getInt("SETTINGS_DEFAULT_VALUE", in.getInt("SETTINGS_VALUE"));
                out.putInt("result", system ? Settings.System.getInt(cr, key, def)
                        : global ? Settings.Global.getInt(cr, key, def) : Settings.Secure.getInt(cr, key, def));
                break;
            case "getString":
                out.putString("result", system ? Settings.System.getString(cr, key)
                        : global ? Settings.Global.getString(cr, key) : Settings.Secure.getString(cr, key));
                break;
            default:
                throw new IllegalArgumentException("no action " + action);
        }
    }
}
