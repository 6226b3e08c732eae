// Stand-in for the ad mediation SDK: a list of ad unit ids.
package ads.mediation.core;

import java.util.ArrayList;
import java.util.List;

public class AdIds {
    public List<String> ids = new ArrayList<>();

    public static AdIds fromArray(Object[] array) {
        AdIds adIds = new AdIds();
        for (Object id : array) {
            adIds.ids.add(String.valueOf(id));
        }
        return adIds;
    }
}
