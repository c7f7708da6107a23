// Stand-in for the seedling SDK's SeedlingIntentFlagEnum, which cannot be had: whether an intent
// starts or ends a card.
package com.oplus.pantanal.seedling.bean;

public enum SeedlingIntentFlagEnum {
    START,
    END
}
