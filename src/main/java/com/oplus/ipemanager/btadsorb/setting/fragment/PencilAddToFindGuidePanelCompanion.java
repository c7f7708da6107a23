/*
 * An empty type whose only instance is held in PencilAddToFindGuidePanel.Companion.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

public final class PencilAddToFindGuidePanelCompanion {
}
