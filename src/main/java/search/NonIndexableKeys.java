package search;

import java.util.Collections;
import java.util.List;

/** Settings keys that the search index never shows, whatever pen is paired. */
public final class NonIndexableKeys {
    public static final List<String> KEYS = Collections.emptyList();

    private NonIndexableKeys() {
    }
}
