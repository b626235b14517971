// Stand-in for MoPub's MoPubNativeAdPositioning: the client-side ad positions, unused since no ad is served.
package com.mopub.nativeads;

public class MoPubNativeAdPositioning {

    public static class MoPubClientPositioning {
        /**
         * The position is not recorded here.
         */
        public MoPubClientPositioning addFixedPosition(int position) {
            return this;
        }

        public MoPubClientPositioning enableRepeatingPositions(int interval) {
            return this;
        }
    }
}
