// Stand-in for the seedling SDK's SeedlingHostEnum, which cannot be had: the places that host a card.
package com.oplus.pantanal.seedling.bean;

public enum SeedlingHostEnum {
    StatusBar
}
