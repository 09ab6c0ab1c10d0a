/*
 * Declares the views of a dialog with name and ID-card text fields, a title, an info text view, a
 * confirm control and a close control, each bound by resource id, plus one click handler shared by
 * the confirm and close controls. The binding class fills these public fields and routes both
 * clicks to onViewClicked.
 */
package com.minovik.answerguess.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsalia.game.R;

import app.session.BaseDialog;

public abstract class IdentityConfirmDialog extends BaseDialog {
    protected IdentityConfirmDialog() {
        super(null);
    }

    @BindView(R.id.withdraw_dialog_tv_info_1)
    public TextView mTvInfo1;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.identity_dialog_bt)
    public TextView mTvBt;
    @BindView(R.id.tv_close)
    public TextView mTvClose;
    @BindView(R.id.keyboardParent)
    public LinearLayout llKeyboardParent;
    @BindView(R.id.identity_et_name)
    public EditText etIdentityName;
    @BindView(R.id.identity_et_idcard)
    public EditText etIdentityIdcard;
    @BindView(R.id.main_root)
    public RelativeLayout mRootView;
    @BindView(R.id.scroll_layout)
    public LinearLayout mScrollView;

    @OnClick({R.id.identity_dialog_bt, R.id.tv_close})
    public void onViewClicked(View view) {
        throw null;
    }

}
