/*
 * Stand-in for the vivo ad SDK's banner request.
 */
package com.vivo.mobilead.banner;

public class BannerAdParams {
    final String posId;

    private BannerAdParams(String posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final String posId;

        public Builder(String posId) {
            this.posId = posId;
        }

        /** The stand-in shows a single creative, so there is nothing to rotate. */
        public Builder setRefreshIntervalSeconds(int seconds) {
            return this;
        }

        public BannerAdParams build() {
            return new BannerAdParams(posId);
        }
    }
}
