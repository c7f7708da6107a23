/*
 * Captures the generic type Map<String, List<String>> for Gson deserialization.
 */
package com.oplus.ipemanager.btadsorb.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class StringListMapTypeToken extends TypeToken<Map<String, ? extends List<? extends String>>> {
}
