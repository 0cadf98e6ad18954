/*
 * A mutable holder filled with setters that each return this, so calls chain. The nested Oppo and
 * Vivo classes hold each channel's API settings in the same way. Nothing here checks that the
 * fields agree, for example that channel matches whichever of oppo and vivo is set, or that any
 * field is filled at all.
 */
package com.smart.system.commonlib.module.dp;

/**
 * Input of DpUtils.getDeeplink: the device ids, the channel (1 OPPO, 2 vivo), the package asked
 * about and the channel's API config, which the server hands out.
 */
public class ReqParams {
    private String oaid;
    private String imei;
    /**
     * An int field left unset stays 0, which is neither of the two channel values listed above.
     */
    private int channel;
    private String packageName;
    private Oppo oppo;
    private Vivo vivo;

    public String getOaid() {
        return oaid;
    }

    public ReqParams setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public ReqParams setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public int getChannel() {
        return channel;
    }

    public ReqParams setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public ReqParams setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public Oppo getOppo() {
        return oppo;
    }

    public ReqParams setOppo(Oppo oppo) {
        this.oppo = oppo;
        return this;
    }

    public Vivo getVivo() {
        return vivo;
    }

    public ReqParams setVivo(Vivo vivo) {
        this.vivo = vivo;
        return this;
    }

    /**
     * Settings for channel 1. Its setters return this Oppo, not the ReqParams, so build it in its
     * own chain and pass it to setOppo.
     */
    public static class Oppo {
        private String apiId;
        private String apiKey;
        private String ownerId;

        public String getApiId() {
            return apiId;
        }

        public Oppo setApiId(String apiId) {
            this.apiId = apiId;
            return this;
        }

        public String getApiKey() {
            return apiKey;
        }

        public Oppo setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public Oppo setOwnerId(String ownerId) {
            this.ownerId = ownerId;
            return this;
        }
    }

    /**
     * Settings for channel 2. Like Oppo, its setters chain on the Vivo itself, and the result is
     * handed over through setVivo.
     */
    public static class Vivo {
        private String accessToken;
        private String advertiserId;

        public String getAccessToken() {
            return accessToken;
        }

        public Vivo setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public String getAdvertiserId() {
            return advertiserId;
        }

        public Vivo setAdvertiserId(String advertiserId) {
            this.advertiserId = advertiserId;
            return this;
        }
    }
}
