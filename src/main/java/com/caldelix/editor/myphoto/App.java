/*
 * Builds ad-mediation settings for two networks when the process starts and hands them to
 * AdManager.init together with the splash activity class. Each network gets an AdPlatformConfig
 * holding an app id, a weight and three id lists: unit, extended and alternate. Each list is
 * filled as strings and then converted with AdIds.fromArray. Both configs go into one list, which
 * is passed in a single init call with an integer array and two classes.
 */
package com.caldelix.editor.myphoto;

import androidx.multidex.MultiDexApplication;

import com.caldelix.editor.myphoto.activity.SplashActivity;
import com.smida.hanglo.An;
import com.smida.hanglo.Ap;

import ads.mediation.core.AdIds;
import ads.mediation.core.AdManager;
import ads.mediation.core.AdPlatform;
import ads.mediation.core.AdPlatformConfig;

import java.util.ArrayList;
import java.util.List;

public class App extends MultiDexApplication {

    /**
     * Runs once when the process starts, before any activity is created, so AdManager.init has
     * been called by the time SplashActivity opens.
     */
    @Override public void onCreate() {
        super.onCreate();

        List<AdPlatformConfig> configs = new ArrayList<>();

        // facebookExtendedIds becomes the extended list. It starts as a copy of facebookUnitIds and
        // then gets three more ids, so its 6 entries begin with the 3 ids in unitIds.
        List<String> facebookExtendedIds = new ArrayList<>();
        List<String> facebookUnitIds = new ArrayList<>();
        List<String> facebookAlternateIds = new ArrayList<>();
        AdPlatformConfig facebookConfig = new AdPlatformConfig();
        facebookConfig.appId = "YOUR_FACEBOOK_APP_ID";
        facebookConfig.platform = AdPlatform.FACEBOOK;
        // Facebook's weight of 20 is four times the AdMob weight of 5; how the weights are used is
        // decided inside AdManager.
        facebookConfig.weight = 20;
        facebookAlternateIds.add("YOUR_FACEBOOK_PLACEMENT_ID_1");
        facebookAlternateIds.add("YOUR_FACEBOOK_PLACEMENT_ID_2");
        facebookAlternateIds.add("YOUR_FACEBOOK_PLACEMENT_ID_3");
        facebookUnitIds.add("YOUR_FACEBOOK_PLACEMENT_ID_4");
        facebookUnitIds.add("YOUR_FACEBOOK_PLACEMENT_ID_5");
        facebookUnitIds.add("YOUR_FACEBOOK_PLACEMENT_ID_6");
        facebookExtendedIds.addAll(facebookUnitIds);
        facebookExtendedIds.add("YOUR_FACEBOOK_PLACEMENT_ID_7");
        facebookExtendedIds.add("YOUR_FACEBOOK_PLACEMENT_ID_8");
        facebookExtendedIds.add("YOUR_FACEBOOK_PLACEMENT_ID_9");
        facebookConfig.unitIds = AdIds.fromArray(facebookUnitIds.toArray());
        facebookConfig.extendedUnitIds = AdIds.fromArray(facebookExtendedIds.toArray());
        facebookConfig.alternateUnitIds = AdIds.fromArray(facebookAlternateIds.toArray());

        List<String> admobExtendedIds = new ArrayList<>();
        List<String> admobUnitIds = new ArrayList<>();
        List<String> admobAlternateIds = new ArrayList<>();
        AdPlatformConfig admobConfig = new AdPlatformConfig();
        admobConfig.appId = "YOUR_ADMOB_APP_ID";
        admobConfig.platform = AdPlatform.ADMOB;
        admobConfig.weight = 5;
        admobAlternateIds.add("YOUR_ADMOB_AD_UNIT_ID_1");
        admobAlternateIds.add("YOUR_ADMOB_AD_UNIT_ID_2");
        admobAlternateIds.add("YOUR_ADMOB_AD_UNIT_ID_3");
        admobUnitIds.add("YOUR_ADMOB_AD_UNIT_ID_4");
        admobUnitIds.add("YOUR_ADMOB_AD_UNIT_ID_5");
        admobUnitIds.add("YOUR_ADMOB_AD_UNIT_ID_6");
        // Unlike the Facebook block, nothing is appended after this copy, so AdMob's extended list
        // holds the same 3 ids as its unit list, in the same order.
        admobExtendedIds.addAll(admobUnitIds);
        admobConfig.unitIds = AdIds.fromArray(admobUnitIds.toArray());
        admobConfig.extendedUnitIds = AdIds.fromArray(admobExtendedIds.toArray());
        admobConfig.alternateUnitIds = AdIds.fromArray(admobAlternateIds.toArray());

        // List order follows the order configs are added: facebookConfig first, then admobConfig.
        configs.add(facebookConfig);
        configs.add(admobConfig);

        // Called last, so both configs are in configs with every id list already converted when
        // AdManager receives them; the splash class, a one-element integer array and the two
        // classes go in the same call.
        AdManager.init(this, "YOUR_SDK_KEY", SplashActivity.class, configs, new Integer[] {2131558430}, new Class[] {Ap.class, An.class});

    }

}
