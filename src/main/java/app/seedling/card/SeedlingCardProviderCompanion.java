package app.seedling.card;

/** Companion of SeedlingCardProvider; it holds no members. */
public final class SeedlingCardProviderCompanion {
}
