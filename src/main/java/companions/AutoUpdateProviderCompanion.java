package companions;

/** The Kotlin companion of a keyboard provider; it has no members of its own. */
public final class AutoUpdateProviderCompanion {
}
