// Stand-in for AppLovin MAX (not served by any registry here): only the members the app calls.
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";
}
