// Stand-in for MoPub's SdkConfiguration: built from an ad unit id the stand-in SDK has no use for.
package com.mopub.common;

public class SdkConfiguration {
    public static class Builder {
        /**
         * The id is discarded.
         */
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
