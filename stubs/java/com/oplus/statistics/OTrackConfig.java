// Stand-in for the statistics SDK (com.oplus.statistics): the configuration given to OplusTrack.init.
package com.oplus.statistics;

public final class OTrackConfig {
    private OTrackConfig() {
    }

    public static final class Builder {
        public OTrackConfig build() {
            return new OTrackConfig();
        }
    }
}
