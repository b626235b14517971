// Stand-in for MoPub's MoPubNativeAdPositioning: the client-side ad positions.
package com.mopub.nativeads;

import java.util.ArrayList;
import java.util.List;

public class MoPubNativeAdPositioning {

    public static class MoPubClientPositioning {
        private final List<Integer> fixedPositions = new ArrayList<>();
        private int repeatInterval;

        public MoPubClientPositioning addFixedPosition(int position) {
            fixedPositions.add(position);
            return this;
        }

        public MoPubClientPositioning enableRepeatingPositions(int interval) {
            repeatInterval = interval;
            return this;
        }
    }
}
