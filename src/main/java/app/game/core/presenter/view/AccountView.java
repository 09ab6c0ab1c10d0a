package app.game.core.presenter.view;

import com.minovik.answerguess.model.response.AccountResponse;

/**
 * The view contract for AccountPresenter: a loading state and the account result.
 */
public interface AccountView {
    void showLoading();

    void showAccount(AccountResponse response);
}
