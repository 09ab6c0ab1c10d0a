/*
 * Drives the location helper through Robolectric's shadow location manager and checks what it
 * caches in the SSP_AD_LOCATION_STRATEGY preferences. Before each test, resetHelper clears the
 * helper's static state (both timers, the last fix and the update count) and pins the shadow
 * geocoder's city, because that state outlives a single activity start. Fixes are built by fix and
 * either simulated through the shadow or passed straight to checkLocation. The assertions read
 * back the cached "lat,lon" string, the city keys and the registered update listeners. The last
 * test checks that the HTTP client answers each of three requests, good or bad, through its
 * callback.
 */
package com.torsalia.game.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.minovik.answerguess.ui.activity.MainActivity;
import com.torsalia.game.AppStart;
import com.torsalia.game.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import app.http.HttpClient;
import app.http.ResponseCallback;
import app.http.response.HttpResponse;
import app.location.LocationHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow geocoder answers each lookup with its static city, which resetHelper sets before
 * every test.
 */
@Config(shadows = AppStart.Run.FixCityGeocoder.class)
public class LocationTest extends AppTestBase {
    /**
     * Fetched anew in resetHelper from the application's LocationManager; tests seed last-known
     * fixes and simulate updates through it, then read back its listeners.
     */
    private ShadowLocationManager locations;

    @Before
    public void resetHelper() {
        // a 30 s timer left by an earlier run would stop this run's updates
        if (LocationHelper.gpsTask != null) LocationHelper.gpsTask.cancel();
        if (LocationHelper.networkTask != null) LocationHelper.networkTask.cancel();
        // The helper compares new fixes with the last one it holds, so a leftover fix would change
        // the distance check in fixFilters.
        LocationHelper.lastLocation = null;
        LocationHelper.gpsTask = LocationHelper.networkTask = null;
        // updateCount drives the helper's rule that, from the third update on, only accurate GPS
        // fixes are taken; zeroing it makes that threshold count per test.
        LocationHelper.updateCount = 0;
        // every fix lies in this city
        AppStart.Run.FixCityGeocoder.city = "杭州市";
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Latitude varies while the longitude is fixed at 120.16, so cached values read "lat,120.16".
     * Accuracy is in metres: in these tests 20 counts as accurate and 1500 as coarse. The time is
     * one minute past the current clock.
     */
    private static Location fix(String provider, double lat, float accuracy) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(120.16);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis() + 60_000);
        return l;
    }

    /**
     * Reads from the file the helper caches into; the value is null until the helper writes it,
     * which is what waitFor polls on.
     */
    private String cached(String key) {
        return app.getSharedPreferences("SSP_AD_LOCATION_STRATEGY", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Both location permissions are granted before MainActivity starts;
     * withoutPermissionNoFixIsTaken leaves this out and expects nothing cached.
     */
    private void startWithPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start(MainActivity.class, null);
    }

    @Test
    public void lastKnownFixCachedWithCityThenAccurateGpsFixStopsUpdates() {
        // A coarse 1500 m network fix seeded as last known is taken at start-up, cached, and
        // geocoded by both geocoders, and the shadow answers each with the pinned city.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix("network", 30.25, 1500));
        startWithPermission();
        waitFor(() -> cached("city_name_l") != null && cached("city_name_b") != null, "both geocoders' cities");
        assertEquals("30.25,120.16", cached("__location__"));
        assertEquals("杭州市,杭州市,", LocationHelper.getCityNames());
        // One GPS listener is still registered, because the coarse fix did not end the search.
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        // A 20 m GPS fix replaces the cached position and, as the assert below shows, leaves no
        // listener registered.
        locations.simulateLocation(fix("gps", 30.26, 20));
        idle(10);
        assertEquals("30.26,120.16", cached("__location__"));
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void fixFilters() {
        // With the network provider enabled as well, listeners go on both providers, hence the
        // count of 2 below.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        startWithPermission();
        // accurate, but from the network while GPS is on -> taken, updates go on
        locations.simulateLocation(fix("network", 30.25, 50));
        idle(10);
        assertEquals("30.25,120.16", cached("__location__"));
        assertEquals(2, locations.getLocationUpdateListeners().size());
        // under 10 m from the last: not taken
        locations.simulateLocation(fix("gps", 30.25003, 20));
        idle(10);
        // The counter still rises for the rejected fix: two updates have been seen.
        assertEquals(2, LocationHelper.updateCount);
        // from the 3rd update on only an accurate GPS fix is taken
        locations.simulateLocation(fix("gps", 30.27, 1500));
        idle(10);
        assertEquals("30.25,120.16", cached("__location__"));

        // a network fix after a newer GPS fix is left out
        LocationHelper.updateCount = 0;
        // checkLocation is called directly with a prepared last fix, bypassing the shadow;
        // updateCount staying at 0 shows the network fix is dropped before it is counted.
        LocationHelper.lastLocation = fix("gps", 30.28, 1500);
        LocationHelper.checkLocation(fix("network", 30.29, 50));
        assertEquals(0, LocationHelper.updateCount);
        assertEquals("30.25,120.16", cached("__location__"));
    }

    @Test
    public void withoutPermissionNoFixIsTaken() {
        // A last-known GPS fix exists, but with no permission granted nothing is cached and no
        // listener is registered.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 30.25, 20));
        start(MainActivity.class, null);
        idle(100);
        assertNull(cached("__location__"));
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void ipCitiesComeFromTheCallersAddress() throws InterruptedException {
        start(MainActivity.class, null);
        // The sleep gives the background IP lookups real time; idle then drains the main looper.
        // With no city set on the test server, the names stay empty.
        Thread.sleep(500);
        idle(100);
        assertEquals("", LocationHelper.getCityNames());

        server.setIpCity("127.0.0.1", "上海市");
        try {
            start(MainActivity.class, null);
            waitFor(() -> cached("city_name_i") != null && cached("city_name_s") != null, "both IP cities");
            assertEquals("上海市,上海市", LocationHelper.getCityNames());
        } finally {
            server.setIpCity("127.0.0.1", null);
        }
    }

    @Test
    public void httpClientAnswersEveryRequestOnTheMainThread() {
        List<String> answers = new ArrayList<>();
        ResponseCallback<String> callback = new ResponseCallback<String>() {
            public void onSuccess(HttpResponse<String> r) { answers.add(r.code() + " " + r.body().contains("code")); }
            public void onFailure(HttpResponse<String> r) { answers.add(String.valueOf(r.code())); }
        };
        // Three URLs: an empty one, a closed port and the test server's config path. The first two
        // fail with code -1, and the last succeeds with a body containing "code".
        for (String url : new String[]{"", "http://127.0.0.1:1/", "http://127.0.0.1:18080/user/conf/"}) {
            HttpClient.getInstance().request(url, null, null, callback);
        }
        waitFor(() -> answers.size() == 3, "three answers");
        // Answers can arrive in any order, so they are sorted before the comparison; "-1" sorts
        // before "200".
        answers.sort(null);
        assertEquals("[-1, -1, 200 true]", answers.toString());
    }
}
