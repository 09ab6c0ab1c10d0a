/*
 * Shows a consent dialog that cannot be cancelled. Its notice line links to the privacy policy and
 * the user agreement, and its body text describes what data is collected. The constructor stores
 * PrivacyHelper.isBaseMode() in baseMode. initListeners reads that flag to choose between the
 * plain confirm/cancel pair and a button block that needs its checkbox ticked before agreeing.
 * Agreeing records the choice through PrivacyHelper, then notifies the Callback, then dismisses.
 * The Builder only collects a context and a callback before constructing the dialog.
 */
package app.privacy.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torsalia.game.R;
import com.minovik.answerguess.browser.MinovikBrowserActivity;

import app.config.AppConfig;
import app.session.BaseDialog;
import app.session.BasePresenter;
import app.core.main.util.PrivacyHelper;
import app.location.AppContext;
import lib.game.app.base.api.ApiConfig;
import app.util.BuildFlags;

public class PrivacyDialog extends BaseDialog {
    /**
     * This field is static, so every instance shares it. The span offsets below depend on the
     * first seventeen characters, so each wording assigned here keeps the same prefix.
     */
    public static String noticeText = "您可阅读《隐私协议》和《用户协议》了解详细信息,如您同意,请点击同意允许我们调用相关权限。";
    public TextView descText;
    public TextView noticeView;
    public TextView confirmView;
    public TextView cancelView;
    public LinearLayout container;

    public RelativeLayout buttonBase;
    public CheckBox privacyCheck;
    public TextView confirmButtonBase;
    public TextView cancelButtonBase;

    public Callback listener;
    /**
     * Set once in the constructor, so it is already fixed when initListeners reads it to pick the
     * button set.
     */
    public boolean baseMode;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        // The layout comes from AppConfig, so any layout it names must contain the view ids looked
        // up below.
        return AppConfig.privacyDialogLayout;
    }

    @Override
    public void initListeners() {
        descText = findViewById(R.id.tv_des);
        noticeView = findViewById(R.id.tv_notice);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        container = findViewById(R.id.ll_container);

        //底座模式
        buttonBase = findViewById(R.id.button_base);
        privacyCheck = findViewById(R.id.privacy_check_base);
        confirmButtonBase = findViewById(R.id.tv_confirm_base);
        cancelButtonBase = findViewById(R.id.tv_cancel_base);

        // The views of the base-mode block are null-checked because the layout may lack them.
        // confirmView, cancelView and container are used without checks, so the layout must
        // provide them.
        if (baseMode) {
            if (buttonBase != null) {
                buttonBase.setVisibility(View.VISIBLE);
            }
            confirmView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            // This writes the static field, so later dialogs in the same process start from this
            // checkbox wording even when they are not in base mode.
            noticeText = "您可阅读《隐私协议》和《用户协议》了解详细信息,如您同意,请勾选下方选择框并点击同意按钮。";
            container.setBackgroundColor(Color.parseColor("#F7F4EB"));
        } else {
            if (buttonBase != null) {
                buttonBase.setVisibility(View.GONE);
            }
            confirmView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
        }

        // The offsets are character indexes into noticeText. 您可阅读 fills 0–3, so 4..10 (end
        // exclusive) covers 《隐私协议》 at 4–9. The range 11..17 covers 《用户协议》 at 11–16 and skips 和 at
        // 10.
        SpannableString ss = new SpannableString(noticeText);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the policy page in the in-app browser, using the owner activity set in the
                // constructor.
                MinovikBrowserActivity.startBrowser(getOwnerActivity(), ApiConfig.privacyPolicyUrl);
            }
        }, 4, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                MinovikBrowserActivity.startBrowser(getOwnerActivity(), ApiConfig.userAgreementUrl);
            }
        }, 11, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Debug builds colour the two links with a different resource from other builds. The
        // ranges match the clickable spans.
        if (BuildFlags.isDebugBuild()) {
            ss.setSpan(new ForegroundColorSpan(AppContext.getColor(R.color.red_17)), 4, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(AppContext.getColor(R.color.red_17)), 11, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new ForegroundColorSpan(AppContext.getColor(R.color.red_11)), 4, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(AppContext.getColor(R.color.red_11)), 11, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Without LinkMovementMethod the ClickableSpans would still be drawn but would not respond
        // to taps.
        noticeView.setMovementMethod(LinkMovementMethod.getInstance());
        noticeView.setText(ss);

        String des = "亲爱的用户,欢迎你信任并使用《美食餐厅》,我们依据相关法律制定了《隐私政策》和《用户协议》，帮助你了解我们收集、使用、储存和共享个人信息的情况,请你在点击之前仔细阅读并充分理解相关条款,其中重点条款已为你标注·方便你了解自己的相关权利,我们将通过《隐私政策》向你说明:\n"
                + "1、你在使用我们产品或服务时,将会提供与具体功能相关的个人信息(可能涉及地理位置、读取通讯录、运动记录等),如您不希望开启相关功能,可停止使用对应服务,我们将不会开启与用户使用的服务无关的功能。当我们要将信息用于本策略未载明的其它用途,会事先征求您的同意。\n"
                + "2、我们可能会申请位置权限,用于向你推荐可能感兴趣的信息,仅通过ip地址确定城区县等信息,不会手机精确位置信息。\n"
                + "3、当我们要将基于特定目的收集而来的信息用于其他目的吋,会事先征求您的同意。您在注册软件户或使用服务的过程中,向我们提供的关个人信息,例如真实姓名丶手机号码、电子邮件、IP地址、MAC地址(下称\"个人信息\")等,我们将采取必要措施保护您的个人信息的安全。\n"
                + "4、我们会每天只收集一次手机的应用安装列表,获取本公司其他产品的包名,目的是方便验证您是否完成您在本应用的每日福利任务,便于您更快捷完成自己的任务,使您有更好的体验。\n"
                + "5、我们会收集手机的MAC地址,MAC地址是网络通信的唯一标识,为了保护您的相关权益,方便我们更好地为您服务。\n"
                + "6、上述权限以及存储空间、GPS等敏感权限均不会默认或强制开启收集。";
        descText.setText(des);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is stored as handled and agreed before the callback runs, and the dialog
                // is dismissed last.
                PrivacyHelper.onDialogHandled();
                PrivacyHelper.onAgreed();
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        // This cancel path calls the callback without PrivacyHelper.onDialogHandled, unlike the
        // base-mode cancel button below.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        //底座模式下面的两个按钮
        if (confirmButtonBase != null) {
            confirmButtonBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a ticked checkbox lets the base-mode confirm go ahead. Otherwise the
                    // dialog stays open and the user gets a one-second vibration, a shake
                    // animation on the checkbox and a toast.
                    if (privacyCheck.isChecked()) {
                        PrivacyHelper.onDialogHandled();
                        PrivacyHelper.onAgreed();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        dismiss();
                    } else {
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(1000);
                        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);  // 加载动画
                        privacyCheck.startAnimation(shake);
                        Toast.makeText(context, "请先勾选同意《隐私协议》选择框", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        if (cancelButtonBase != null) {
            cancelButtonBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the dialog as handled without recording agreement, then reports the
                    // cancel.
                    PrivacyHelper.onDialogHandled();
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dismiss();
                }
            });
        }
    }

    public void setListener(Callback l) {
        listener = l;
    }

    /**
     * The cast means a context that is not an Activity throws ClassCastException.
     * setCancelable(false) stops back presses and outside touches from closing the dialog, so only
     * the buttons dismiss it.
     */
    public PrivacyDialog(@NonNull Context context) {
        super(context);
        setOwnerActivity((Activity) context);
        setCancelable(false);
        baseMode = PrivacyHelper.isBaseMode();
    }


    public interface Callback {
        void onConfirm();

        void onCancel();
    }


    public static class Builder {
        public Callback listener;
        public final Context context;

        public Builder(Context c) {
            context = c;
        }

        public Builder setListener(Callback c) {
            listener = c;
            return this;
        }

        /**
         * The base-mode check in the constructor runs at this point. A null listener is allowed
         * because every click handler checks it.
         */
        public PrivacyDialog build() {
            PrivacyDialog dialog = new PrivacyDialog(context);
            dialog.setListener(listener);
            return dialog;
        }
    }
}
