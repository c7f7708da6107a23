/*
 * The static block runs RefClass.load with this class and Toast once, at class initialization. Any
 * first call to getWindowParams triggers that initialization before returning the field.
 */
package app.window.toast;

import android.view.WindowManager;
import android.widget.Toast;

import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefMethod;

public abstract class ToastWindowParams {
    private static RefMethod<WindowManager.LayoutParams> getWindowParams;

    static {
        RefClass.load(ToastWindowParams.class, Toast.class);
    }

    public static RefMethod getWindowParams() {
        return getWindowParams;
    }

}
