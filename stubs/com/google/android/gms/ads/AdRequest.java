package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's request, which no registry here serves.
 */
public class AdRequest {

    public static class Builder {
        /**
         * The stub ignores the device id, while the real builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
