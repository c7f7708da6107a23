package backup;

/** Companion object of AbstractBackupPlugin (its constants live on the outer class). */
public final class FragmentDismissListener {
}
