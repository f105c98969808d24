// Stand-in for AppLovin MAX (not served by any registry here): only the members the app calls.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
