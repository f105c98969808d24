// Stand-in for Unity Ads (not served by any registry here): only the members the app calls.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
