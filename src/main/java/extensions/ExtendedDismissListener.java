/*
 * Adds no members, so it is a distinct type whose contract is exactly FragmentDismissListener's.
 */
package extensions;

public interface ExtendedDismissListener extends FragmentDismissListener {
}
