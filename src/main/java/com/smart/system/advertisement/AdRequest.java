/*
 * Built once through AdRequestBuilder and then read by loaders. The configuration, position id and
 * listener are fixed at build time, while the ad position can be replaced later with
 * setAdPosition. Any builder field left unset is null.
 */
package com.smart.system.advertisement;

import com.smart.system.advertisement.config.AdConfigData;

/**
 * One feed request as a loader carries it from the partner's answer to the caller's listener.
 */
public class AdRequest {
    private final AdConfigData configData;
    private final String posId;
    private final JJAdManager.FeedAdListener listener;
    /**
     * Not final, unlike the other fields: the only part of a request that can change after build.
     */
    private AdPosition adPosition;

    private AdRequest(AdRequestBuilder builder) {
        configData = builder.configData;
        posId = builder.posId;
        adPosition = builder.adPosition;
        listener = builder.listener;
    }

    public AdPosition getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(AdPosition adPosition) {
        this.adPosition = adPosition;
    }

    public AdConfigData getConfigData() {
        return configData;
    }

    public String getPosId() {
        return posId;
    }

    /**
     * May be null when the builder got no listener; BaseAdLoader.dispatchAdViews checks for that
     * and then tells nobody.
     */
    public JJAdManager.FeedAdListener getListener() {
        return listener;
    }

    public static class AdRequestBuilder {
        private AdConfigData configData;
        private String posId;
        private AdPosition adPosition;
        private JJAdManager.FeedAdListener listener;

        public AdRequestBuilder configData(AdConfigData configData) {
            this.configData = configData;
            return this;
        }

        public AdRequestBuilder posId(String posId) {
            this.posId = posId;
            return this;
        }

        public AdRequestBuilder adPosition(AdPosition adPosition) {
            this.adPosition = adPosition;
            return this;
        }

        public AdRequestBuilder listener(JJAdManager.FeedAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Copies the builder's fields at this moment, so later builder calls don't change a
         * request already built.
         */
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
