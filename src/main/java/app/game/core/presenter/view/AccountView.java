package app.game.core.presenter.view;

import com.minovik.answerguess.model.response.AccountResponse;

/**
 * The view contract for AccountPresenter: a failure and the account result.
 */
public interface AccountView {
    void showFailure();

    void showAccount(AccountResponse response);
}
