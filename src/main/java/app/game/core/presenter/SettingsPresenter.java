/*
 * Presenter for SettingsView that only hands the given view to BasePresenter and adds nothing.
 */
package app.game.core.presenter;

import app.session.BasePresenter;

import app.game.core.presenter.view.SettingsView;

public class SettingsPresenter extends BasePresenter<SettingsView> {

    public SettingsPresenter(SettingsView baseView) {
        super(baseView);
    }

}
