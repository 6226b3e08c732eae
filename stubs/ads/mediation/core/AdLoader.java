// Stand-in for the ad mediation SDK's loader: it loads and shows no ad.
package ads.mediation.core;

import android.content.Context;

public class AdLoader {
    public Context context;
    public boolean loaded;

    public AdLoader(Context context, boolean interstitial, boolean preload) {
        this.context = context;
    }

    public void load() {
        loaded = true;
    }

    public void release() {
        loaded = false;
        context = null;
    }
}
