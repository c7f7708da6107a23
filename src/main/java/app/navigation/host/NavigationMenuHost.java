/*
 * Adds no members; only renames NavigationBarView's item-reselected listener type.
 */
package app.navigation.host;

import com.google.android.material.navigation.NavigationBarView;

public interface NavigationMenuHost extends NavigationBarView.OnItemReselectedListener {}
