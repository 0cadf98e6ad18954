// Stand-in for GroMore's mediation constants (com.bytedance.sdk.openadsdk.mediation), an ad SDK
// that no registry serves: whether an adapter's ad can still be shown.
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {
    public enum AdIsReadyStatus {
        AD_IS_READY,
        AD_IS_NOT_READY
    }
}
