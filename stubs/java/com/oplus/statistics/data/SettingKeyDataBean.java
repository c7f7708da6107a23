// Stand-in for the statistics SDK's setting-key record (com.oplus.statistics.data.SettingKeyDataBean).
package com.oplus.statistics.data;

public class SettingKeyDataBean {
}
