/*
 * Callback for a view click; the clicked view may be null.
 */
package app.guide;

import android.view.View;

interface ViewCallback {
    fun onViewClicked(view: View?)
}
