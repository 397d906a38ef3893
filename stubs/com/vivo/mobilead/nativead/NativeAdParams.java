package com.vivo.mobilead.nativead;

/** Stand-in for vivo's ad SDK (ad service): keeps the parameters it is given. */
public class NativeAdParams {
    public final String positionId;

    private NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final NativeAdParams params;

        public Builder(String positionId) {
            params = new NativeAdParams(positionId);
        }

        public NativeAdParams build() {
            return params;
        }
    }
}
