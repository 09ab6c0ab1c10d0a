package com.minovik.answerguess.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.torsalia.game.R;

import app.common.util.Prefs;
import app.common.util.rx.Schedulers;
import app.session.BaseDialog;
import app.session.BasePresenter;
import app.session.UserStore;
import app.session.network.ResultObserver;
import app.session.network.RetrofitClient;
import app.ui.toast.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * Holds the submit button and invite-code field. Its binding attaches no click handlers to them.
 */
public class SubmitInviteCodeDialog extends BaseDialog<BasePresenter> implements View.OnClickListener {
    /** Set once a code is accepted; MainActivity stops showing the prompt then. */
    public static final String KEY_SUBMITTED = "is_invite_code_submitted";
    /** invited_channel for a code typed into this prompt (the share QR pages send 0, 2 or 3). */
    public static final int INVITE_CHANNEL_PROMPT = 1;

    /** The pending submission; a tap while it runs is ignored. */
    private Disposable submitting;

    protected SubmitInviteCodeDialog() {
        super(null);
    }

    public SubmitInviteCodeDialog(Context context) {
        super(context);
    }

    @BindView(R.id.submit_bt)
    public Button btSubmit;
    @BindView(R.id.et_submit_invite_code)
    public EditText edSubmitInviteCode;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_submit_invite_code;
    }

    @Override
    public void initListeners() {
        btSubmit.setOnClickListener(this);
    }

    /**
     * An empty code is refused locally. Otherwise the code is sent; on success the flag is stored
     * and the dialog closes, on a refusal ResultObserver shows the server's message.
     */
    @Override
    public void onClick(View v) {
        String code = edSubmitInviteCode.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtils.makeErrorToast("请输入邀请码");
            return;
        }
        if (submitting != null && !submitting.isDisposed()) {
            return;
        }
        submitting = RetrofitClient.getInstance().getApi()
                .submitInviteCode(UserStore.getInstance().getToken(), code, INVITE_CHANNEL_PROMPT)
                .subscribeOn(Schedulers.io)
                .observeOn(Schedulers.main)
                .subscribeWith(new ResultObserver<Object, Void>() {
                    @Override
                    public void onSuccess(Object data) {
                        Prefs.putBoolean(KEY_SUBMITTED, true);
                        ToastUtils.makeDefaultToast("邀请码提交成功");
                        dismiss();
                    }

                    @Override
                    public void onFailureCode(int code) {
                        submitting = null;
                    }

                    @Override
                    public void onErrorThrown(Throwable throwable) {
                        submitting = null;
                        ToastUtils.makeErrorToast("网络异常，请稍后再试");
                    }
                });
    }

    @Override
    public void dismiss() {
        if (submitting != null) {
            submitting.dispose();
            submitting = null;
        }
        super.dismiss();
    }
}
