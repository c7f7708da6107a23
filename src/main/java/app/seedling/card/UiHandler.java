package app.seedling.card;

import android.os.Handler;
import android.os.Looper;

/** The seedling card's handler on the given looper; SeedlingCardProvider sends it message 10008. */
public final class UiHandler extends Handler {
    public UiHandler(Looper looper) {
        super(looper);
    }
}
