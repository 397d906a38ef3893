package com.vivo.mobilead.banner;

/** Stand-in for vivo's ad SDK (ad service): keeps the parameters it is given. */
public class BannerAdParams {
    public final String positionId;
    public int refreshIntervalSeconds;

    private BannerAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final BannerAdParams params;

        public Builder(String positionId) {
            params = new BannerAdParams(positionId);
        }

        public void setRefreshIntervalSeconds(int seconds) {
            params.refreshIntervalSeconds = seconds;
        }

        public BannerAdParams build() {
            return params;
        }
    }
}
