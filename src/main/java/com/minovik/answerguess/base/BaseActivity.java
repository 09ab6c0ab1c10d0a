package com.minovik.answerguess.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.session.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Activity base that owns its presenter: the layout is set and bound, then the presenter is
 * created, then the hooks run. The presenter is detached in onDestroy.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    public P presenter;

    private Unbinder unbinder;

    /** Set when the subclass has @Subscribe methods and was registered on EventBus. */
    private boolean registeredOnBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (systemLayoutFullScreen()) {
            layoutFullScreen();
        }
        setContentView(provideContentViewId());

        // Views are bound before the presenter and hooks run, so subclasses see bound fields.
        unbinder = ButterKnife.bind(this);

        presenter = createPresenter();

        // Registered before the hooks, so events posted while the page starts are delivered.
        // EventBus refuses subscribers without @Subscribe methods, so only those register.
        if (hasSubscriberMethods()) {
            EventBus.getDefault().register(this);
            registeredOnBus = true;
        }

        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registeredOnBus) {
            EventBus.getDefault().unregister(this);
            registeredOnBus = false;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    public P getPresenter() {
        return presenter;
    }

    public abstract P createPresenter();

    public abstract int provideContentViewId();

    /**
     * Hook for finding and setting up views; runs after binding and presenter creation.
     */
    public void initView() {

    }

    /**
     * Hook for loading the page's data; runs after initView.
     */
    public void initData() {

    }

    /**
     * True lets the content draw under a transparent status bar.
     */
    public boolean systemLayoutFullScreen() {
        return false;
    }

    private void layoutFullScreen() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private boolean hasSubscriberMethods() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
