/*
 * Click listener whose onClick does nothing.
 */
package com.oplus.ipemanager.btadsorb;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
