package app.seedling.card;

/** Companion of IPeCardWidgetProvider; it holds no members. */
public final class IPeCardWidgetProviderCompanion {
}
