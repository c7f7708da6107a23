package app.navigation.host;

import com.google.android.material.navigation.i_2;

/**
 * Declares no members of its own, so implementers take on exactly the contract of the extended
 * interface.
 */
public interface BottomNavigationHost extends i_2 {}
