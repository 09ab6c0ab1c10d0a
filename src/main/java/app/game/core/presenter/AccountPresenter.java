/*
 * Presenter for AccountView whose protected constructor gives BasePresenter a null view.
 */
package app.game.core.presenter;

import app.session.BasePresenter;

import app.game.core.presenter.view.AccountView;

public class AccountPresenter extends BasePresenter<AccountView> {

    protected AccountPresenter() {
        super(null);
    }
}
