package com.torsalia.game;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.distribute.Distribute;
import com.microsoft.appcenter.utils.storage.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.common.util.Prefs;
import app.location.LocationHelper;
import gameserver.GameServer;
import gameserver.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in Robolectric, prints what the screen shows.
 * <pre>mvn -q test-compile exec:exec@start -Dstart="[Activity] [key=value ...]"</pre>
 * Activity: a simple name in com.minovik.answerguess.ui.activity, com.minovik.answerguess.browser or
 * com.torsalia.game.wxapi (default MainActivity). key=value: an intent extra, typed boolean or int
 * when it reads as one, else String ({@code key:s=value} keeps it a String). Reserved keys:
 * {@code seconds=N} run length (default 8), {@code coins=N} / {@code level=N} sign in a fresh server
 * user with those coins and level (privacy agreed, WeChat login done), {@code log=true} Android logs,
 * {@code perms=grant|deny} the user's answer to a permission request, {@code fix=LAT,LNG} location
 * granted before and the device's last network fix there, {@code fix_city=NAME} the device geocoder's
 * city for any fix, {@code ip_city=NAME} this machine's city in the server's address table; with one of
 * the last three the run ends by printing {@code LocationHelper.getCityNames()}.
 * Not a test: the runner class is nested, and surefire leaves nested classes out.
 */
public class AppStart {
    static final int PORT = 18080;
    static final String[] PACKAGES = {"com.minovik.answerguess.ui.activity", "com.minovik.answerguess.browser",
            "com.torsalia.game.wxapi"};
    static final long STEP_MS = 500;

    public static void main(String[] args) {
        Map<String, String> options = options(args);
        // Started outside the Robolectric sandbox, so it is up before the app is created.
        GameServer server = GameServer.start(PORT);
        server.trustInThisProcess();
        System.setProperty("appstart.appcenter", server.appCenterUrl());
        int code = 1;
        try {
            if (options.containsKey("coins") || options.containsKey("level")) {
                User u = server.createUser(null, Integer.parseInt(options.getOrDefault("coins", "0")),
                        Integer.parseInt(options.getOrDefault("level", "1")));
                System.setProperty("appstart.user", String.join("\n", u.token, String.valueOf(u.id), u.name,
                        u.inviteCode, u.wxOpenId, String.valueOf(u.level)));
                System.out.println("signed in as " + u);
            }
            if (options.containsKey("ip_city")) {
                server.setIpCity("127.0.0.1", options.get("ip_city"));
            }
            System.setProperty("appstart.args", String.join("\n", args));
            Result result = new JUnitCore().run(Run.class);
            for (Failure f : result.getFailures()) {
                System.out.println(f.getTrace());
            }
            code = result.wasSuccessful() ? 0 : 1;
        } catch (Throwable e) {
            e.printStackTrace(System.out);
        } finally {
            server.stop();
        }
        System.exit(code);
    }

    /**
     * App Center talks to the game-server stand-in at url, which plays its services; an installed
     * group lets Distribute check for releases without the browser's first update setup.
     */
    static void useAppCenterStandIn(Application app, String url) {
        AppCenter.setLogUrl(url);
        Distribute.setApiUrl(url);
        SharedPreferencesManager.initialize(app);   // App Center does it on its own thread, maybe later
        SharedPreferencesManager.putString("Distribute.distribution_group_id", "group");
    }

    /** The key=value args; the first arg, when it has no '=', goes under "activity". */
    static Map<String, String> options(String[] args) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0) {
                m.put(args[i].substring(0, eq), args[i].substring(eq + 1));
            } else if (i == 0 && !args[i].isEmpty()) {
                m.put("activity", args[i]);
            }
        }
        return m;
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, shadows = Run.FixCityGeocoder.class)
    public static class Run {
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        /** perms=grant|deny: how the user answers the system's permission request. */
        private String perms;
        private Toast lastToast;
        private long toastSeenAt;

        /** The device's own geocoder: every fix lies in fix_city, or in no city without it. */
        @Implements(Geocoder.class)
        public static class FixCityGeocoder {
            public static String city;

            @Implementation
            protected List<Address> getFromLocation(double lat, double lng, int max) {
                if (city == null) {
                    return Collections.emptyList();
                }
                Address a = new Address(Locale.CHINA);
                a.setLocality(city);
                return Collections.singletonList(a);
            }
        }

        @Test
        public void run() throws Exception {
            String raw = System.getProperty("appstart.args", "");
            Map<String, String> options = options(raw.isEmpty() ? new String[0] : raw.split("\n"));
            if ("true".equals(options.remove("log"))) {
                ShadowLog.stream = System.out;
            }
            long seconds = Long.parseLong(options.getOrDefault("seconds", "8"));
            options.remove("seconds");
            options.remove("coins");
            options.remove("level");
            perms = options.remove("perms");
            String fix = options.remove("fix");
            FixCityGeocoder.city = options.remove("fix_city");
            String ipCity = options.remove("ip_city");
            boolean location = fix != null || FixCityGeocoder.city != null || ipCity != null;
            Application app = RuntimeEnvironment.getApplication();
            useAppCenterStandIn(app, System.getProperty("appstart.appcenter"));
            signIn(app, System.getProperty("appstart.user"));
            if (fix != null) {
                placeFix(app, fix.split(","));
            }

            Class<? extends Activity> first = findActivity(options.getOrDefault("activity", "MainActivity"));
            options.remove("activity");
            Intent intent = new Intent(app, first);
            options.forEach((key, value) -> putExtra(intent, key, value));
            System.out.println("[0.0s] " + app.getClass().getSimpleName() + " up, game server on 127.0.0.1:" + PORT
                    + ", starting " + first.getSimpleName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            launch(intent, 0);

            String last = null;
            for (long t = STEP_MS; t <= seconds * 1000; t += STEP_MS) {
                try {
                    // real time for the network threads, then the main looper's clock
                    Thread.sleep(150);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
                } catch (Throwable e) {
                    System.out.println(stamp(t) + " error on the main looper:");
                    printError(e);
                }
                followActivities(app, t);
                String screen = describe(t);
                if (!screen.equals(last)) {
                    System.out.println(stamp(t) + " " + screen);
                    last = screen;
                }
            }
            if (location) {
                System.out.println(stamp(seconds * 1000) + " location cities: " + LocationHelper.getCityNames());
            }
        }

        /** fix=LAT,LNG: location permission granted before, and the device's last network fix there. */
        private static void placeFix(Application app, String[] latLng) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            Location l = new Location(LocationManager.NETWORK_PROVIDER);
            l.setLatitude(Double.parseDouble(latLng[0]));
            l.setLongitude(Double.parseDouble(latLng[1]));
            l.setAccuracy(1500);
            l.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
        }

        /** Writes the signed-in state the app keeps for a user made by the server (see main). */
        private static void signIn(Application app, String user) {
            if (user == null) {
                return;
            }
            String[] f = user.split("\n");
            app.getSharedPreferences(Prefs.FILE_NAME, Context.MODE_PRIVATE).edit()
                    .putString("user_token", f[0]).putInt("user_id", Integer.parseInt(f[1]))
                    .putString("user_name", f[2]).putString("user_invite_code", f[3])
                    .putString("user_wx_open_id", f[4]).putInt("user_current_level", Integer.parseInt(f[5]))
                    .putBoolean("is_wechat_login", true).putBoolean("privacyConformed", true)
                    .commit();
        }

        private static Class<? extends Activity> findActivity(String name) throws ClassNotFoundException {
            if (name.contains(".")) {
                return Class.forName(name).asSubclass(Activity.class);
            }
            for (String pkg : PACKAGES) {
                try {
                    return Class.forName(pkg + "." + name).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
            throw new ClassNotFoundException(name + " in " + Arrays.toString(PACKAGES));
        }

        private static void putExtra(Intent intent, String key, String value) {
            if (key.endsWith(":s")) {
                intent.putExtra(key.substring(0, key.length() - 2), value);
            } else if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }

        /** Builds the activity up to resumed and visible; the one below is paused. */
        private void launch(Intent intent, long t) {
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                if (!stack.isEmpty()) {
                    top().pause();
                }
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                if (t > 0) {
                    System.out.println(stamp(t) + " -> " + cls.getSimpleName());
                }
            } catch (Throwable e) {
                System.out.println(stamp(t) + " cannot start " + intent);
                printError(e);
            }
        }

        /** Starts what the app asked to start, closes finished activities, resumes the new top. */
        private void followActivities(Application app, long t) {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (perms != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    answerPermissions(app, next, t);
                } else if (next.getComponent() == null) {
                    System.out.println(stamp(t) + " intent for outside the app: " + next);
                } else {
                    launch(next, t);
                }
            }
            boolean closed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() && !a.isDestroyed()) {
                    try {
                        stack.remove(i).close();
                    } catch (Throwable e) {
                        printError(e);
                    }
                    System.out.println(stamp(t) + " finished " + a.getClass().getSimpleName());
                    closed = true;
                }
            }
            if (closed && !stack.isEmpty()) {
                try {
                    top().resume();
                } catch (Throwable e) {
                    printError(e);
                }
            }
        }

        /** Plays the user answering the system's permission dialog, as perms= says. */
        private void answerPermissions(Application app, Intent request, long t) {
            String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            boolean grant = "grant".equals(perms);
            if (grant) {
                shadowOf(app).grantPermissions(names);
            }
            int[] results = new int[names.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            System.out.println(stamp(t) + " permissions " + (grant ? "granted: " : "denied: ") + String.join(", ", names));
            Activity a = top().get();
            a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, names, results);
        }

        private ActivityController<? extends Activity> top() {
            return stack.get(stack.size() - 1);
        }

        /** "TopActivity | its visible texts | dialog: ... | toast: ...". */
        private String describe(long t) {
            StringBuilder sb = new StringBuilder();
            if (stack.isEmpty()) {
                sb.append("(no activity)");
            } else {
                Activity a = top().get();
                sb.append(a.getClass().getSimpleName());
                appendTexts(sb, " | ", a.getWindow().getDecorView());
            }
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getWindow() != null) {
                    appendTexts(sb, " | dialog: ", d.getWindow().getDecorView());
                }
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != lastToast) {
                lastToast = toast;
                toastSeenAt = t;
            }
            if (toast != null && t - toastSeenAt < (toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000)) {
                String text = ShadowToast.getTextOfLatestToast();
                if (text != null) {
                    sb.append(" | toast: ").append(text);
                } else if (toast.getView() != null) {
                    appendTexts(sb, " | toast: ", toast.getView());
                }
            }
            return sb.toString();
        }

        private static void appendTexts(StringBuilder sb, String label, View root) {
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            sb.append(label).append(texts.isEmpty() ? "(no text)" : String.join(" / ", texts));
        }

        /** Texts of the visible TextViews (Buttons, EditTexts: their hint when empty) under v. */
        private static void collectTexts(View v, List<String> out) {
            if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0f) {
                return;
            }
            if (v instanceof TextView) {
                CharSequence s = ((TextView) v).getText();
                if ((s == null || s.length() == 0) && v instanceof EditText && ((EditText) v).getHint() != null) {
                    s = "[" + ((EditText) v).getHint() + "]";
                }
                String text = s == null ? "" : s.toString().replaceAll("\\s+", " ").trim();
                if (!text.isEmpty()) {
                    out.add(text.length() > 80 ? text.substring(0, 80) + "…" : text);
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    collectTexts(g.getChildAt(i), out);
                }
            }
        }

        /** The stack trace down to where Robolectric or JUnit called in, with its causes. */
        private static void printError(Throwable e) {
            for (Throwable c = e; c != null; c = c.getCause() == c ? null : c.getCause()) {
                System.out.println((c == e ? "" : "Caused by: ") + c);
                for (StackTraceElement frame : c.getStackTrace()) {
                    if (frame.getClassName().startsWith("org.robolectric.") || frame.getClassName().startsWith("org.junit.")) {
                        break;
                    }
                    System.out.println("\tat " + frame);
                }
            }
        }

        private static String stamp(long t) {
            return "[" + (t / 1000) + "." + (t % 1000 / 100) + "s]";
        }
    }
}
