// Stand-in for TopOn/AnyThink's download-confirm info (com.anythink.core.api), an ad SDK that no
// registry serves: only a type in a listener method.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
