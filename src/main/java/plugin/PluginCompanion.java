package plugin;

/** Companion object of BackupAndRestorePluginImpl (its constants live on the outer class). */
public final class PluginCompanion {
}
