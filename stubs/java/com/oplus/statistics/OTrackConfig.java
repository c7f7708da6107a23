// Stand-in for the Oplus statistics SDK's track configuration (TEMPORARY in branch h5: replaced by
// h1's stand-in when that branch is merged).
package com.oplus.statistics;

public class OTrackConfig {
    public static class Builder {
        public OTrackConfig build() {
            return new OTrackConfig();
        }
    }
}
