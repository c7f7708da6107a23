package com.oplus.ipemanager.fluid;

import android.content.Context;
import android.os.Bundle;

import app.seedling.card.IPeCardWidgetProviderCompanion;
import app.seedling.card.SeedlingCardManager;

import com.oplus.pantanal.seedling.SeedlingCardWidgetProvider;
import com.oplus.pantanal.seedling.bean.SeedlingCard;
import com.oplus.pantanal.seedling.update.SeedlingCardOptions;

import ipe.keyboard.IpeLog;
import prefs.PreferenceUtils;

import java.util.List;

/**
 * Mirrors the card lifecycle into SeedlingCardManager's show status. The other callbacks only log.
 */
public final class IPeCardWidgetProvider extends SeedlingCardWidgetProvider {
    public static final String TAG = "IPeCardWidgetProvider";
    public static final IPeCardWidgetProviderCompanion Companion = new IPeCardWidgetProviderCompanion();

    @Override
    public void onCardCreate(Context context, SeedlingCard card) {
        IpeLog.logDebug(TAG, "onCardCreate");
        // Set true on create and false on destroy, so the flag tracks whether a card exists, not
        // whether it is visible. onShow and onHide leave it alone.
        SeedlingCardManager.setCardShowStatus(true);
    }

    @Override
    public void onDestroy(Context context, SeedlingCard card) {
        IpeLog.logDebug(TAG, "onDestroy");
        SeedlingCardManager.setCardShowStatus(false);
    }

    @Override
    public void onShow(Context context, SeedlingCard card) {
        IpeLog.logDebug(TAG, "onShow");
    }

    @Override
    public void onHide(Context context, SeedlingCard card) {
        IpeLog.logDebug(TAG, "onHide");
    }

    @Override
    public void onUpdateData(Context context, SeedlingCard card, Bundle data) {
        androidx.window.embedding.b_2.s("onUpdateData SeedlingCard id:", card.getServiceId(), TAG);
        SeedlingCardOptions cardOptions = SeedlingCardManager.cardOptions;
        // The card type is reloaded under the SeedlingCardManager class lock, so readers holding
        // the same lock never see a half-done update.
        synchronized (SeedlingCardManager.class) {
            IpeLog.logDebug("UPK_IPeSeedlingCardManager", "updateFluidCloud serviceId:" + card.getServiceId());
            // Reload the stored card type, defaulting to 2
            SeedlingCardManager.cardType = PreferenceUtils.getInt(context, 2, "sp_key_pencil_seeding_card_type");
        }
    }

    @Override
    public void onSubscribed(Context context, SeedlingCard card) {
        IpeLog.logDebug(TAG, "onSubscribed");
    }

    @Override
    public void onUnSubscribed(Context context, SeedlingCard card) {
        IpeLog.logDebug(TAG, "onUnSubscribed");
    }

    @Override
    public void onCardObserve(Context context, List<SeedlingCard> cards) {
        IpeLog.logDebug(TAG, "onCardObserve");
    }
}
