// Stand-in for the device-UI library's image-loader callback (imageloader.ImageLoadCallback): told when
// an icon load starts, succeeds with a drawable, or fails. Only the members the project's code implements.
package imageloader;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
    void onStart();

    void onResult(Drawable drawable);

    void onError();
}
