package app.model;

/**
 * One entry of the remote config's Trending_Apps list.
 */
public class TrendingApp {
    public String appId;
    public String appName;
    public String appIcon;
    public String appDescription;
}
