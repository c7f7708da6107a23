/*
 * Declares no members, so implementers meet only FragmentDismissListener's contract under a
 * separate type.
 */
package extensions;

public interface DerivedDismissListener extends FragmentDismissListener {
}
