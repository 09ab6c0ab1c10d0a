/*
 * Turns the server's ResultResponse envelope into callbacks. onNext sends codes 200 and 0 to
 * onSuccess; any other code shows the server message as a toast, then calls onFailureData and
 * onFailureCode in that order. Transport errors go to onErrorThrown, and every hook except
 * onSuccess does nothing by default.
 */
package app.session.network;

import com.minovik.answerguess.model.response.ResultResponse;

import app.ui.toast.ToastUtils;

import io.reactivex.observers.DisposableObserver;

public abstract class ResultObserver<T, M> extends DisposableObserver<ResultResponse<T, M>> {
    public final void onBusinessError(int code, final T data) {
        onFailureData(data);
        onFailureCode(code);
    }

    @Override
    public void onNext(ResultResponse<T, M> response) {
        boolean success = response != null && (response.code == 200 || response.code == 0);
        if (success) {
            onSuccess(response.data);
        } else if (response != null) {
            ToastUtils.makeDefaultToast(response.msg);
            onBusinessError(response.code, response.data);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onErrorThrown(e);
    }

    @Override
    public void onComplete() {

    }

    public void onFailureData(final T data) {
    }

    public void onFailureCode(final int code) {
    }

    public abstract void onSuccess(final T data);

    public void onErrorThrown(final Throwable throwable) {
    }
}
