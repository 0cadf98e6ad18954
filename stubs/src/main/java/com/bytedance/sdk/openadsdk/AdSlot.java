// Stand-in for Pangle/GroMore's ad request slot (com.bytedance.sdk.openadsdk.AdSlot), an ad SDK
// that no registry serves: only passed to adapters.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
}
