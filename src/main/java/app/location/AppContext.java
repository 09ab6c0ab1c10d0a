package app.location;

import android.content.Context;

public class AppContext {

    public static Context appContext;

    public static AppContext getInstance() {
        return InstanceHolder.instance;
    }

    public static final class InstanceHolder {
        public static final AppContext instance = new AppContext();
    }

    public Context getAppContext() {
        Context appContext = AppContext.appContext;
        if (appContext == null) {
            throw new IllegalStateException("applicationContext is null, please call init SDK first.");
        }
        return appContext;
    }

    public void setAppContext(Context appContext) {
        AppContext.appContext = appContext;
    }
}
