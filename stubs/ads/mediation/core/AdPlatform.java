// Stand-in for the ad mediation SDK: the ad networks it mediates.
package ads.mediation.core;

public enum AdPlatform {
    FACEBOOK,
    ADMOB
}
