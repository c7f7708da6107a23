package plugins;

/** Companion object of IPeManagerRestorePlugin (its constants live on the outer class). */
public final class RestorePluginCompanion {
}
