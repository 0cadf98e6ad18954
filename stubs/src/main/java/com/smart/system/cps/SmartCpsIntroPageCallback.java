// Stand-in for the SmartCPS SDK's intro page callback (see SmartCPS).
package com.smart.system.cps;

public interface SmartCpsIntroPageCallback {
    void onCompleted();
}
