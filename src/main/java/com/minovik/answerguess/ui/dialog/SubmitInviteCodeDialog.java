package com.minovik.answerguess.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.torsalia.game.R;

import app.session.BaseDialog;

/**
 * Holds the submit button and invite-code field. Its binding attaches no click handlers to them.
 */
public class SubmitInviteCodeDialog extends BaseDialog<Object> implements View.OnClickListener {
    protected SubmitInviteCodeDialog() {
        super(null);
    }

    @BindView(R.id.submit_bt)
    public Button btSubmit;
    @BindView(R.id.et_submit_invite_code)
    public EditText edSubmitInviteCode;
}
