package speech;

/** Companion of SpeechActiveProvider; it holds no members. */
public final class SpeechActiveProviderCompanion {
}
