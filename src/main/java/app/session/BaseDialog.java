/*
 * Base for dialogs that inflate a subclass layout and bind its views with ButterKnife. The window
 * is stretched to full width over a 0.7 dim, and the dialog owns a presenter. onCreate builds the
 * presenter before the subclass hooks run in the order initListeners, setupData, setupViews, and
 * dismiss detaches it.
 */
package app.session;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.torsalia.game.R;

public abstract class BaseDialog<T extends BasePresenter> extends Dialog {
    public Context context;

    public T presenter;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (presenter != null) {
            presenter.detachView();
            // From here on the presenter is null. Dialog runs onCreate only on its first show, so
            // showing this same instance again does not create a new presenter.
            presenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(contentView);

        ButterKnife.bind(this, contentView);

        Window window = getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.7f;
        window.setAttributes(params);

        presenter = createPresenter();

        initListeners();
        setupData();
        setupViews();
    }

    public abstract T createPresenter();

    public abstract int getLayoutId();

    public abstract void initListeners();

    public void setupViews() {

    }

    public void setupData() {

    }

}
