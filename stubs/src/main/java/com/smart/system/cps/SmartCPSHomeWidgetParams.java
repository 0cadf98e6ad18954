// Stand-in for the SmartCPS SDK's home widget parameters (see SmartCPS).
package com.smart.system.cps;

public class SmartCPSHomeWidgetParams {

    public static SmartCPSHomeWidgetParams obtain() {
        return new SmartCPSHomeWidgetParams();
    }
}
