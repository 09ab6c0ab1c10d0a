package app.location2;

import android.content.Context;
import android.location.LocationManager;

public class LocationHelper {
    public static LocationHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The holder class is loaded on first access, so the single instance is created lazily and
     * exactly once.
     */
    public static class InstanceHolder {
        public static final LocationHelper instance = new LocationHelper();

        public static LocationHelper getInstance() {
            return instance;
        }
    }

    public void prepareLocation(Context context) {
        // 仅获取 LocationManager，结果未被使用
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
