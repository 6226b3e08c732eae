// Stand-in for the ad mediation SDK, which no registry here serves: it keeps what init is given,
// loads and shows no ad, and makes no network call.
package ads.mediation.core;

import android.app.Application;

import java.util.List;

public class AdManager {
    public static Application application;
    public static String sdkKey;
    public static Class<?> splashClass;
    public static List<AdPlatformConfig> configs;
    public static Integer[] layoutIds;
    public static Class<?>[] adActivities;

    public static void init(Application application, String sdkKey, Class<?> splashClass,
            List<AdPlatformConfig> configs, Integer[] layoutIds, Class<?>[] adActivities) {
        AdManager.application = application;
        AdManager.sdkKey = sdkKey;
        AdManager.splashClass = splashClass;
        AdManager.configs = configs;
        AdManager.layoutIds = layoutIds;
        AdManager.adActivities = adActivities;
    }
}
