/*
 * Builder setters write straight into one params object, and build returns that same object.
 */
package com.vivo.mobilead.splash;

/** Stand-in for vivo's ad SDK (ad service): keeps the parameters it is given. */
public class SplashAdParams {
    public final String positionId;
    public int fetchTimeout;
    public String appTitle;
    public String appDesc;
    public int splashOrientation;

    private SplashAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final SplashAdParams params;

        public Builder(String positionId) {
            params = new SplashAdParams(positionId);
        }

        public void setFetchTimeout(int fetchTimeout) {
            params.fetchTimeout = fetchTimeout;
        }

        public void setAppTitle(String appTitle) {
            params.appTitle = appTitle;
        }

        public void setAppDesc(String appDesc) {
            params.appDesc = appDesc;
        }

        public void setSplashOrientation(int splashOrientation) {
            params.splashOrientation = splashOrientation;
        }

        public SplashAdParams build() {
            return params;
        }
    }
}
