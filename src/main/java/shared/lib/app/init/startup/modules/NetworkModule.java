package shared.lib.app.init.startup.modules;

import android.app.Application;

import app.session.network.RetrofitClient;
import shared.lib.app.init.startup.AppModule;

/**
 * Builds the process-wide network client (OkHttp cache, interceptors, Retrofit) once AppContext is
 * set, so the first request does not pay for it.
 */
public class NetworkModule extends AppModule {

    // Building the client sends nothing, so it runs before consent.
    @Override
    public void create(Application application) {
        RetrofitClient.getInstance();
    }
}
