// Stand-in for the seedling SDK's SeedlingCardWidgetProvider, which cannot be had: the provider the card
// host (SystemUI) calls with a card's lifecycle events; each call() method names the callback it runs.
package com.oplus.pantanal.seedling;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.pantanal.seedling.bean.SeedlingCard;

import java.util.ArrayList;
import java.util.List;

public abstract class SeedlingCardWidgetProvider extends ContentProvider {
    public static final String METHOD_CARD_CREATE = "onCardCreate";
    public static final String METHOD_DESTROY = "onDestroy";
    public static final String METHOD_SHOW = "onShow";
    public static final String METHOD_HIDE = "onHide";
    public static final String METHOD_UPDATE_DATA = "onUpdateData";
    public static final String METHOD_SUBSCRIBED = "onSubscribed";
    public static final String METHOD_UNSUBSCRIBED = "onUnSubscribed";
    public static final String METHOD_CARD_OBSERVE = "onCardObserve";
    public static final String EXTRA_SERVICE_ID = "serviceId";
    public static final String EXTRA_DATA = "data";

    private final List<SeedlingCard> cards = new ArrayList<>();

    public void onCardCreate(Context context, SeedlingCard card) {
    }

    public void onDestroy(Context context, SeedlingCard card) {
    }

    public void onShow(Context context, SeedlingCard card) {
    }

    public void onHide(Context context, SeedlingCard card) {
    }

    public void onUpdateData(Context context, SeedlingCard card, Bundle data) {
    }

    public void onSubscribed(Context context, SeedlingCard card) {
    }

    public void onUnSubscribed(Context context, SeedlingCard card) {
    }

    public void onCardObserve(Context context, List<SeedlingCard> cards) {
    }

    /** Tells the provider which of its cards the host holds now. */
    public static void a(SeedlingCardWidgetProvider provider) {
        List<SeedlingCard> current;
        synchronized (provider.cards) {
            current = new ArrayList<>(provider.cards);
        }
        provider.onCardObserve(provider.getContext(), current);
    }

    private SeedlingCard findCard(String serviceId) {
        synchronized (cards) {
            for (SeedlingCard card : cards) {
                if (card.getServiceId() != null && card.getServiceId().equals(serviceId)) {
                    return card;
                }
            }
        }
        return new SeedlingCard(serviceId);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Context context = getContext();
        String serviceId = extras != null && extras.getString(EXTRA_SERVICE_ID) != null ? extras.getString(EXTRA_SERVICE_ID) : arg;
        SeedlingCard card = findCard(serviceId);
        switch (method) {
            case METHOD_CARD_CREATE:
                synchronized (cards) {
                    if (!cards.contains(card)) {
                        cards.add(card);
                    }
                }
                onCardCreate(context, card);
                break;
            case METHOD_DESTROY:
                synchronized (cards) {
                    cards.remove(card);
                }
                onDestroy(context, card);
                break;
            case METHOD_SHOW:
                onShow(context, card);
                break;
            case METHOD_HIDE:
                onHide(context, card);
                break;
            case METHOD_UPDATE_DATA:
                Bundle data = extras != null ? extras.getBundle(EXTRA_DATA) : null;
                onUpdateData(context, card, data != null ? data : new Bundle());
                break;
            case METHOD_SUBSCRIBED:
                onSubscribed(context, card);
                break;
            case METHOD_UNSUBSCRIBED:
                onUnSubscribed(context, card);
                break;
            case METHOD_CARD_OBSERVE:
                a(this);
                break;
            default:
                return super.call(method, arg, extras);
        }
        return new Bundle();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
}
