package com.smart.system.advertisement.config;

import org.json.JSONObject;

/**
 * One source of a spot in the spot config: which partner (the source's "i", e.g. BMOB or TT)
 * serves the spot's ad id, with the partner's slot ("si") and app id ("ai"). adType is the spot's
 * type ("t": 1 splash, 5 feed, 6 banner; the feed view also knows 12 left image, 13 vertical).
 */
public class AdConfigData {
    public String adId;
    public int adType;
    public String partner;
    public String partnerPosId;
    public String partnerAppId;
    /**
     * Banner height as a share of its width when the caller sets no height.
     */
    public float bannerRatio = 0.25f;

    public AdConfigData() {
    }

    public AdConfigData(JSONObject spot, JSONObject source) {
        adId = spot.optString("i");
        adType = spot.optInt("t");
        partner = source.optString("i");
        partnerPosId = source.optString("si");
        partnerAppId = source.optString("ai");
    }

    public String getPartnerPosId() {
        return partnerPosId;
    }

    public float getBanner_ratio() {
        return bannerRatio;
    }

    @Override
    public String toString() {
        return adId + "/" + partner + ":" + partnerPosId;
    }
}
