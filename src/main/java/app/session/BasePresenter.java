/*
 * Holds the view, the shared ApiService and an optional group of disposables for presenters. The
 * constructor wraps the view in a dynamic proxy whose handler forwards each call to the real view.
 * detachView disposes any pending subscriptions.
 */
package app.session;

import app.session.network.ApiService;
import app.session.network.RetrofitClient;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BasePresenter<V> {
    public CompositeDisposable disposables;

    public V view;

    public ApiService api = RetrofitClient.getInstance().getApi();

    public BasePresenter(V v) {
        if (v != null) {
            // The proxy implements only the interfaces declared directly on the view's own class,
            // so V should be one of those for calls through view to resolve.
            InvocationHandler handler = new ProxyHandler(v);
            ClassLoader loader = handler.getClass().getClassLoader();
            //noinspection unchecked
            setView((V) Proxy.newProxyInstance(loader, v.getClass().getInterfaces(), handler));
        } else {
            setView(null);
        }
    }

    public final void setView(V v) {
        view = v;
    }

    public void detachView() {
        clearDisposables();
    }

    public void clearDisposables() {
        if (disposables != null && !disposables.isDisposed()) {
            // clear disposes the held subscriptions but keeps the group usable for new ones,
            // unlike dispose. The field stays null unless a subclass creates it.
            disposables.clear();
        }
    }

    /**
     * Forwards calls on the view interfaces to the wrapped view while it is set.
     */
    public static class ProxyHandler implements InvocationHandler {
        public Object target;

        public ProxyHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (target != null) {
                return method.invoke(target, args);
            }
            // With no target, every forwarded call returns null.
            return null;
        }
    }
}
