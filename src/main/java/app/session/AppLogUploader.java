/*
 * Sends the device's OAID to the server once per install and records each outcome as an analytics
 * event. fetchOaid asks the OAID helper for the identifier, and the helper's success callback
 * passes it to uploadAppLog, which starts the request and keeps its subscription in the shared
 * composite. The uploaded flag is loaded from Prefs at construction and persisted when the server
 * accepts the upload; once set, it stops every later attempt. The uploading flag blocks a second
 * fetch while an OAID lookup is in flight.
 */
package app.session;

import android.text.TextUtils;

import app.session.network.ApiService;
import app.session.network.ResultObserver;
import app.session.network.RetrofitClient;

import com.minovik.common.core.utils.OAIDHelper25;

import app.util.UmengAnalytics;
import app.location.AppContext;
import app.common.util.Prefs;
import app.common.util.rx.Schedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class AppLogUploader {
    /**
     * Created lazily by addDisposable on the first upload.
     */
    public CompositeDisposable disposables;
    public final ApiService api = RetrofitClient.getInstance().getApi();
    /**
     * Read once from Prefs when the singleton is built, so a value saved by an earlier run makes
     * both methods return at once.
     */
    public volatile boolean uploaded = Prefs.getBoolean("is_upload_app_log", false);
    public volatile boolean uploading;

    public static final class SingletonHolder {
        public static final AppLogUploader INSTANCE = new AppLogUploader();

        public static AppLogUploader getInstance() {
            return INSTANCE;
        }
    }

    public static AppLogUploader getInstance() {
        return SingletonHolder.getInstance();
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public final synchronized void uploadAppLog(String appLog) {
        // Cleared first so fetchOaid can run again after this call, whether or not a request goes
        // out; a null or empty OAID sends nothing.
        uploading = false;
        if (uploaded || TextUtils.isEmpty(appLog)) {
            return;
        }
        addDisposable(api.uploadDeviceInfo(UserStore.getInstance().getToken(), appLog)
                .subscribeOn(Schedulers.io)
                .observeOn(Schedulers.main)
                .subscribeWith(new ResultObserver<Void, Void>() {
                    @Override
                    public void onErrorThrown(Throwable throwable) {
                        super.onErrorThrown(throwable);
                        UmengAnalytics.getInstance().onEvent("device_collector_upload_throwable");
                    }

                    @Override
                    public void onFailureData(Void data) {
                        super.onFailureData(data);
                        UmengAnalytics.getInstance().onEvent("device_collector_upload_failed");
                    }

                    @Override
                    public void onSuccess(Void data) {
                        // Only a response the server accepts sets this flag. Errors and business
                        // failures just log an event and leave it false, so a later fetchOaid
                        // tries again.
                        uploaded = true;
                        Prefs.putBoolean("is_upload_app_log", true);

                        UmengAnalytics.getInstance().onEvent("device_collector_upload_success");
                    }
                }));
    }

    public synchronized void fetchOaid() {
        // uploading is set before the asynchronous OAID request and reset only inside
        // uploadAppLog, so a second call during a lookup returns here.
        if (uploaded || uploading) {
            return;
        }
        uploading = true;
        OAIDHelper25.requestOaid(AppContext.getContext(), new OAIDHelper25.Callback() {
            @Override
            public void onSuccess(String oaid) {
                uploadAppLog(oaid);
            }

            @Override
            public void onFailed() {
            }
        });
    }
}
