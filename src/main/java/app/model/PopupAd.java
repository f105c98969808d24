package app.model;

/**
 * One entry of the remote config's Popup_Ads list.
 */
public class PopupAd {
    public String appId;
    public String appName;
    public String appIcon;
    public String appDescription;
}
