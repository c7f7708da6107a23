/*
 * Empty holder type with no fields, constructors or methods declared.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment;

public final class PencilPanelFragmentCompanion {}
