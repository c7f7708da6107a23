package plugins;

/** Companion object of IPeManagerBackupPlugin (its constants live on the outer class). */
public final class BackupPluginCompanion {
}
