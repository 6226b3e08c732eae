// Stand-in for the ad mediation SDK: one ad network's settings.
package ads.mediation.core;

public class AdPlatformConfig {
    public String appId;
    public AdPlatform platform;
    public int weight;
    public AdIds unitIds;
    public AdIds extendedUnitIds;
    public AdIds alternateUnitIds;
}
