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

/**
 * Subclasses MultiDexApplication so multidex support is installed before onCreate runs and before
 * any ad code loads classes.
 */
public class App extends MultiDexApplication {

    @Override public void onCreate() {
        super.onCreate();

        List<AdPlatformConfig> lf = new ArrayList<>();

        // _3 becomes the extended list. It starts as a copy of _0 and then gets three more ids, so
        // its 6 entries begin with the 3 ids in unitIds.
        List<String> _3 = new ArrayList<>();
        List<String> _0 = new ArrayList<>();
        List<String> _1 = new ArrayList<>();
        AdPlatformConfig l1 = new AdPlatformConfig();
        l1.appId = "YOUR_FACEBOOK_APP_ID";
        l1.platform = AdPlatform.FACEBOOK;
        // The two configs carry weights 20 and 5, a 4:1 ratio.
        l1.weight = 20;
        _1.add("YOUR_FACEBOOK_PLACEMENT_ID_1");
        _1.add("YOUR_FACEBOOK_PLACEMENT_ID_2");
        _1.add("YOUR_FACEBOOK_PLACEMENT_ID_3");
        _0.add("YOUR_FACEBOOK_PLACEMENT_ID_4");
        _0.add("YOUR_FACEBOOK_PLACEMENT_ID_5");
        _0.add("YOUR_FACEBOOK_PLACEMENT_ID_6");
        _3.addAll(_0);
        _3.add("YOUR_FACEBOOK_PLACEMENT_ID_7");
        _3.add("YOUR_FACEBOOK_PLACEMENT_ID_8");
        _3.add("YOUR_FACEBOOK_PLACEMENT_ID_9");
        l1.unitIds = AdIds.fromArray(_0.toArray());
        l1.extendedUnitIds = AdIds.fromArray(_3.toArray());
        l1.alternateUnitIds = AdIds.fromArray(_1.toArray());

        List<String> _33 = new ArrayList<>();
        List<String> _00 = new ArrayList<>();
        List<String> _11 = new ArrayList<>();
        AdPlatformConfig l2 = new AdPlatformConfig();
        l2.appId = "YOUR_ADMOB_APP_ID";
        l2.platform = AdPlatform.ADMOB;
        l2.weight = 5;
        _11.add("YOUR_ADMOB_AD_UNIT_ID_1");
        _11.add("YOUR_ADMOB_AD_UNIT_ID_2");
        _11.add("YOUR_ADMOB_AD_UNIT_ID_3");
        _00.add("YOUR_ADMOB_AD_UNIT_ID_4");
        _00.add("YOUR_ADMOB_AD_UNIT_ID_5");
        _00.add("YOUR_ADMOB_AD_UNIT_ID_6");
        // Nothing is appended here, so for the second config the extended list holds the same 3
        // ids as unitIds.
        _33.addAll(_00);
        l2.unitIds = AdIds.fromArray(_00.toArray());
        l2.extendedUnitIds = AdIds.fromArray(_33.toArray());
        l2.alternateUnitIds = AdIds.fromArray(_11.toArray());

        // List order follows the order configs are added: l1 first, then l2.
        lf.add(l1);
        lf.add(l2);

        AdManager.init(this, "YOUR_SDK_KEY", SplashActivity.class, lf, new Integer[] {2131558430}, new Class[] {Ap.class, An.class});

    }

}
