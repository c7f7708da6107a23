// Stand-in for the seedling SDK's SeedlingIntent, which cannot be had: a request to the host to start
// or end the card of an action, with the card data and its options.
package com.oplus.pantanal.seedling.bean;

import android.os.Bundle;

import com.oplus.pantanal.seedling.update.SeedlingCardOptions;

import org.json.JSONObject;

public class SeedlingIntent {
    private final int id;
    private final String action;
    private final SeedlingIntentFlagEnum flag;
    private final Bundle extras;
    private final JSONObject data;
    private final SeedlingCardOptions options;

    public SeedlingIntent(int id, String action, SeedlingIntentFlagEnum flag) {
        this(id, action, flag, null, null, null);
    }

    public SeedlingIntent(int id, String action, SeedlingIntentFlagEnum flag, Bundle extras, JSONObject data,
            SeedlingCardOptions options) {
        this.id = id;
        this.action = action;
        this.flag = flag;
        this.extras = extras;
        this.data = data;
        this.options = options;
    }

    public int getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public SeedlingIntentFlagEnum getFlag() {
        return flag;
    }

    public Bundle getExtras() {
        return extras;
    }

    public JSONObject getData() {
        return data;
    }

    public SeedlingCardOptions getOptions() {
        return options;
    }
}
