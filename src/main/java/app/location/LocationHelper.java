/*
 * Gets the device's position and city name from several sources and caches them in one
 * SharedPreferences file. startLocation fires three HTTP city lookups, reads which providers are
 * enabled and, given permission, calls requestLocation. requestLocation registers a
 * LocationUpdateTask per enabled provider, which acts as both listener and 30-second timeout, and
 * feeds in the best last-known fix. Each later fix passes through checkLocation, which filters it
 * and may stop updates; handleLocation stores the fix and asks an HTTP geocoder and the platform
 * Geocoder for a city. All state is static, and getCityNames joins the cached city names.
 */
package app.location;

import static android.content.Context.MODE_PRIVATE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.torsalia.game.R;

import app.http.ResponseCallback;
import app.http.HttpClient;
import app.http.response.HttpResponse;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LocationHelper {

    private static final String TAG = "LocationJava";
    private static final String PREF_FILE_NAME = "SSP_AD_LOCATION_STRATEGY";
    private static final String PREF_KEY_LOCATION = "__location__";
    private static final String PREF_KEY_CITY_L = "city_name_l";
    private static final String PREF_KEY_CITY_B = "city_name_b";
    private static final String PREF_KEY_CITY_S = "city_name_s";
    private static final String PREF_KEY_CITY_S2 = "city_name_s2";
    private static final String PREF_KEY_CITY_I = "city_name_i";

    /**
     * Last fix handed to handleLocation; isNotInferior and isNewLocation compare each new fix
     * against it.
     */
    public static Location lastLocation;
    /**
     * Wall-clock millis set at the end of requestLocation; isNotInferior uses it to tell whether
     * the stored GPS fix arrived during the current request.
     */
    public static long lastUpdateTime;
    /**
     * Set by startLocation; getBestLastLocation, requestLocation and stopLocation dereference it,
     * so startLocation must run first.
     */
    public static LocationManager locationManager;
    /**
     * Listener of the current request for its provider. It is null when that provider is off or
     * updates have stopped, and the timeout checks for this.
     */
    public static LocationUpdateTask gpsTask;
    public static LocationUpdateTask networkTask;
    /** Runs the two tasks' timeouts; a stop cancels it, and with it its thread. */
    public static Timer timer;
    /**
     * Read once in startLocation; requestLocation registers only the providers marked enabled
     * here.
     */
    public static boolean gpsEnabled;
    public static boolean networkEnabled;
    /**
     * Incremented by checkLocation and requestLocation and never reset in this class, so the count
     * carries across requests.
     */
    public static int updateCount;

    /**
     * The HTTP callbacks call these thin wrappers; each writes one source's city under its own
     * preference key, replacing the earlier value.
     */
    public static void recordIpCity(String cityI) {
        saveCityNameI(cityI);
    }

    public static void recordCityS2(String cityS2) {
        saveCityNameS2(cityS2);
    }

    public static void recordCityS(String cityS) {
        saveCityNameS(cityS);
    }

    public static void recordCityB(String cityB) {
        saveCityNameB(cityB);
    }

    public static void onLocationReceived(Location location) {
        checkLocation(location);
    }

    public static Location getLastLocation() {
        return getBestLastLocation();
    }

    public static LocationManager getLocationManager() {
        return locationManager;
    }

    public static LocationUpdateTask getGpsTask() {
        return gpsTask;
    }

    public static LocationUpdateTask getNetworkTask() {
        return networkTask;
    }

    public static void stopUpdates() {
        stopLocation();
    }

    /**
     * A fix that passes isNotInferior and lies 10 m or more from lastLocation is handled while it
     * is among the first two counted. It also ends updates if its accuracy is under 1000 m and it
     * meets the GPS rule. From the third count on, it is handled only when it also ends updates.
     * Example: with GPS on, a network fix at 50 m accuracy as count 1 is handled but updates
     * continue; the same fix as count 3 is ignored.
     */
    public static void checkLocation(Location location) {
        if (isNotInferior(location)) {
            updateCount++;
            boolean enoughUpdates = updateCount >= 3;
            boolean accurate = isAccurate(location);
            boolean newLocation = isNewLocation(location);
            // with GPS enabled, only a GPS fix may end the updates
            boolean fromGpsIfEnabled = (!gpsEnabled || Objects.equals(LocationManager.GPS_PROVIDER, location.getProvider()));
            if (newLocation) {
                if (enoughUpdates) {
                    if (accurate && fromGpsIfEnabled) {
                        stopLocation();
                        handleLocation(location);
                    }
                } else {
                    if (accurate && fromGpsIfEnabled) {
                        stopLocation();
                    }
                    handleLocation(location);
                }
            }
        }
        LocationLogger.log(TAG, "check location " + updateCount);
    }

    /**
     * Sets lastLocation and the cache before either lookup, so later duplicate checks use this fix
     * even if both lookups fail. The HTTP and Geocoder lookups run independently and write
     * different keys, B and L.
     */
    public static void handleLocation(Location location) {
        lastLocation = location;
        saveLocationCache(location);
        // The query appends latitude and longitude joined by a comma to the base in the
        // geocoder_url resource, e.g. location=31.2,121.5.
        String url = AppContext.getContext().getString(R.string.geocoder_url) + "?output=json&location=" + location.getLatitude() + "," + location.getLongitude();
        HttpClient.getInstance().request(url, null, null, new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse<String> response) {
                try {
                    String result = response.body();
                    System.out.println(result);
                    // A substring test gates the parse; a missing result, addressComponent or
                    // other parse error throws into the empty catch, leaving the stored B city
                    // unchanged.
                    if (result.contains("status\":\"OK\",")) {
                        JSONObject jsonObject = new JSONObject(result);
                        String locality = jsonObject.getJSONObject("result").getJSONObject("addressComponent").optString("city");
                        if (!TextUtils.isEmpty(locality)) {
                            recordCityB(locality);
                        }
                        LocationLogger.log(TAG, "baidu location");
                        LocationLogger.log(TAG, jsonObject.toString());
                        LocationLogger.log(TAG, locality);
                    }
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onFailure(HttpResponse<String> response) {

            }
        });
        reverseGeocode(location);
    }

    /**
     * Stores the fix as latitude and longitude joined by a comma, using Java's default double
     * formatting.
     */
    public static void saveLocationCache(Location location) {
        AppContext.getInstance().getAppContext().getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE).edit().putString(PREF_KEY_LOCATION, location.getLatitude() + "," + location.getLongitude()).apply();
    }

    // Haversine distance: earth radius in miles times meters per mile
    public static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double dlat = Math.toRadians(lat2 - lat1);
        double dlon = Math.toRadians(lon2 - lon1);
        double a = (Math.sin(dlat / 2) * Math.sin(dlat / 2)) + (Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))) * (Math.sin(dlon / 2) * (Math.sin(dlon / 2)));
        // Central angle in radians from the haversine term a. Example: one degree of latitude
        // gives a ≈ 7.6e-5 and d ≈ 0.017453, so the result is about 0.017453 × 3958.75 × 1609 ≈
        // 111,170 m.
        double d = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return d * 3958.75 * 1609.0F;
    }

    public static void saveCityNameL(String locality) {
        AppContext.getInstance().getAppContext().getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE).edit().putString(PREF_KEY_CITY_L, locality).apply();
    }

    public static void saveCityNameI(String locality) {
        AppContext.getInstance().getAppContext().getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE).edit().putString(PREF_KEY_CITY_I, locality).apply();
    }

    public static void saveCityNameB(String locality) {
        AppContext.getInstance().getAppContext().getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE).edit().putString(PREF_KEY_CITY_B, locality).apply();
    }

    public static void saveCityNameS2(String locality) {
        AppContext.getInstance().getAppContext().getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE).edit().putString(PREF_KEY_CITY_S2, locality).apply();
    }

    public static void saveCityNameS(String locality) {
        AppContext.getInstance().getAppContext().getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE).edit().putString(PREF_KEY_CITY_S, locality).apply();
    }

    /**
     * A missing key yields an empty string, which getCityNames treats as an unset city.
     */
    public static String getPref(String key) {
        return AppContext.getInstance().getAppContext().getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE).getString(key, "");
    }

    /**
     * Runs the blocking Geocoder call on HttpClient's executor instead of the caller's thread. It
     * asks for at most one address, saves that address's locality under the L key, and swallows
     * any exception.
     */
    public static void reverseGeocode(Location location) {
        HttpClient.getInstance().execute(() -> {
            try {
                Geocoder geocoder = new Geocoder(AppContext.getInstance().getAppContext(), Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                Address address = null;
                if (addresses != null && !addresses.isEmpty()) {
                    address = addresses.get(0);
                }
                if (address != null) {
                    LocationLogger.log(TAG, "native location");
                    LocationLogger.log(TAG, address.toString());
                    saveCityNameL(address.getLocality());
                }
            } catch (Exception ignore) {
            }
        });
    }

    @SuppressLint("MissingPermission")
    public static Location getBestLastLocation() {
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (network == null) {
            return gps;
        }
        if (gps == null) {
            return network;
        }
        return gps.getTime() <= network.getTime() ? network : gps;
    }

    public static void requestIpLocation() {
        HttpClient.getInstance().request(AppContext.getContext().getString(R.string.ip_location_url), null, null, new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse<String> response) {
                try {
                    String result = response.body();
                    JSONObject jsonObject = new JSONObject(result);
                    String cityName = jsonObject.optString("city");
                    if (!TextUtils.isEmpty(cityName)) {
                        recordIpCity(cityName);
                    }
                    LocationLogger.log(TAG, "ip location , result = " + result + " , city = " + cityName);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onFailure(HttpResponse<String> response) {

            }
        });
    }

    /**
     * Follows the same pattern with ip_info_url, except the city is saved under the S key only
     * when the JSON code field is 200. optInt gives 0 for a missing code, so that reply is
     * skipped.
     */
    public static void requestUserAgentCity() {
        HttpClient.getInstance().request(AppContext.getContext().getString(R.string.ip_info_url), null, null, new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse<String> response) {
                try {
                    String result = response.body();
                    JSONObject jsonObject = new JSONObject(result);
                    String city = jsonObject.optString("city");
                    String desc = jsonObject.optString("desc");
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        if (!TextUtils.isEmpty(city)) {
                            recordCityS(city);
                        }
                    }
                    LocationLogger.log(TAG, "getCityByIp2 city  = " + city);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onFailure(HttpResponse<String> response) {

            }
        });
    }

    /**
     * Two-step lookup: the first response body becomes the URL of a second request, whose city
     * field is saved under the S2 key. A failure at either step ends the chain silently.
     */
    public static void requestIpCityChain() {
        HttpClient.getInstance().request("", null, null, new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse<String> response) {
                try {
                    String result = response.body();
                    LocationLogger.log(TAG, "" + result);
                    String url = ("" + result);
                    HttpClient.getInstance().request(url, null, null, new ResponseCallback<String>() {

                        @Override
                        public void onSuccess(HttpResponse<String> response) {
                            try {
                                String result = response.body();
                                JSONObject jsonObject = new JSONObject(result);
                                String city = jsonObject.optString("city");
                                if (!TextUtils.isEmpty(city)) {
                                    recordCityS2(city);
                                }
                                LocationLogger.log(TAG, "getCityByIp3 city  = " + city);
                            } catch (Exception ignore) {
                            }
                        }

                        @Override
                        public void onFailure(HttpResponse<String> response) {

                        }
                    });
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onFailure(HttpResponse<String> response) {

            }
        });
    }

    public static String getCityNames() {
        StringBuilder builder = new StringBuilder();
        String cityL = getPref(PREF_KEY_CITY_L);
        if (!TextUtils.isEmpty(cityL)) {
            builder.append(cityL).append(",");
        }
        String cityB = getPref(PREF_KEY_CITY_B);
        if (!TextUtils.isEmpty(cityB)) {
            builder.append(cityB).append(",");
        }
        String cityS = getPref(PREF_KEY_CITY_S);
        if (!TextUtils.isEmpty(cityS)) {
            builder.append(cityS).append(",");
        }
        String cityS2 = getPref(PREF_KEY_CITY_S2);
        if (!TextUtils.isEmpty(cityS2)) {
            builder.append(cityS2).append(",");
        }
        String cityI = getPref(PREF_KEY_CITY_I);
        if (!TextUtils.isEmpty(cityI)) {
            builder.append(cityI);
        }
        return builder.toString();
    }

    /**
     * The bound is strict: a fix reporting exactly 1000 m is not accurate.
     */
    public static boolean isAccurate(Location location) {
        if (location.getAccuracy() < 1000) {
            return true;
        }
        return false;
    }

    /**
     * Rejects null fixes, and a network fix that would follow a GPS fix timestamped after the
     * current request began; this keeps a fresh GPS fix from being replaced by a network one.
     * Every other combination passes, including any fix when there is no previous one.
     */
    public static boolean isNotInferior(Location location) {
        Location lastLocation = LocationHelper.lastLocation;
        if (location == null) {
            return false;
        }
        if (lastLocation == null) {
            return true;
        }
        if (lastLocation.getTime() > lastUpdateTime && lastLocation.getProvider().equals(LocationManager.GPS_PROVIDER) && Objects.equals(location.getProvider(), LocationManager.NETWORK_PROVIDER)) {
            LocationLogger.log(TAG, "inferior location");
            return false;
        }
        return true;
    }

    /**
     * Anything under 10 m from lastLocation counts as a duplicate, and with no previous fix every
     * fix is new. Example: a shift of 0.0001° latitude is about 11 m and counts as new.
     */
    public static boolean isNewLocation(Location location) {
        Location lastLocation = LocationHelper.lastLocation;
        if (lastLocation == null) {
            return true;
        }

        double distanceMeters = distanceMeters(lastLocation.getLatitude(), lastLocation.getLongitude(), location.getLatitude(), location.getLongitude());
        if (distanceMeters < 10) {
            LocationLogger.log(TAG, "duplicate location");
            return false;
        }
        return true;
    }

    /**
     * Synchronized because it is called from main-looper listener callbacks and from the Timer
     * thread. Cancelling the Timer drops both pending timeouts, and nulling the tasks makes a
     * later timeout check find nothing to stop. A cancelled Timer cannot be reused, so
     * requestLocation creates a new one.
     */
    public static synchronized void stopLocation() {
        if (timer != null) {
            timer.cancel();
        }
        if (gpsTask != null) {
            locationManager.removeUpdates(gpsTask);
        }
        if (networkTask != null) {
            locationManager.removeUpdates(networkTask);
        }
        gpsTask = null;
        networkTask = null;
        LocationLogger.log(TAG, "stop location");
    }

    @SuppressLint("MissingPermission")
    public static void requestLocation() {
        Location bestLastLocation = getBestLastLocation();
        LocationLogger.log(TAG, "request location");
        // An earlier request's updates and timeouts end here, so they cannot stop this one.
        stopLocation();
        // Both tasks share this Timer, and each is scheduled to fire once after 30 seconds.
        timer = new Timer(false);
        if (networkEnabled) {
            networkTask = new LocationUpdateTask();
            // Updates come at least 1000 ms apart with no minimum distance and are delivered on
            // the main looper; the same object serves as this provider's listener and its timeout.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0f, networkTask, Looper.getMainLooper());
            timer.schedule(networkTask, 30000);
        }
        if (gpsEnabled) {
            gpsTask = new LocationUpdateTask();
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0f, gpsTask, Looper.getMainLooper());
            timer.schedule(gpsTask, 30000);
        }
        // The last-known fix bypasses checkLocation's filters but still counts toward updateCount.
        // Only one later fix is then handled unconditionally before the third-count rule applies.
        if (bestLastLocation != null) {
            updateCount++;
            LocationLogger.log(TAG, "last location");
            handleLocation(bestLastLocation);
        }
        // Set after registering, so isNotInferior's GPS test measures against the start of this
        // request.
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * The HTTP city lookups run before the permission check, so they happen even without location
     * permission. On API 23 and later, fix-based lookups need both fine and coarse permission, and
     * a missing one returns without registering updates.
     */
    public static void startLocation(Context context) {
        LocationLogger.log(TAG, "start location");
        requestUserAgentCity();
        requestIpCityChain();
        requestIpLocation();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppContext.getInstance().getAppContext().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED || AppContext.getInstance().getAppContext().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                LocationLogger.log(TAG, "location fail , no permission");
                return;
            } else {
                requestLocation();
            }
        } else {
            requestLocation();
        }
    }

    /**
     * Each instance is one provider's LocationListener and also its one-shot Timer timeout.
     */
    public static class LocationUpdateTask extends TimerTask implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            LocationHelper.onLocationReceived(location);
            LocationLogger.log(LocationHelper.TAG, "location , onLocationChanged -> " + location.getProvider());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            // Proceeds if either permission is granted, unlike startLocation, which needs both.
            if ((AppContext.getInstance().getAppContext().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED && AppContext.getInstance().getAppContext().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED)) {
                return;
            }
            LocationLogger.log(LocationHelper.TAG, "location , onProviderEnabled -> " + provider);
            // Feeds the best last-known fix through checkLocation, where a null result is rejected
            // by isNotInferior. It then unregisters this listener, so this provider sends no more
            // updates for the request.
            LocationHelper.onLocationReceived(LocationHelper.getLastLocation());
            LocationHelper.getLocationManager().removeUpdates(this);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        // Timeout: stops any location updates still running
        @Override
        public void run() {
            // stopLocation cancels the Timer, so once one timeout stops updates, the other timeout
            // never runs.
            if (LocationHelper.getGpsTask() != null || LocationHelper.getNetworkTask() != null) {
                LocationHelper.stopUpdates();
            }
        }
    }

    public static LocationHelper getInstance() {
        return InstanceHolder.getInstance();
    }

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
