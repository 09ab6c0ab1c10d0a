package lib.game.app.web.bridge;

import app.session.BasePresenter;

/**
 * A page that hands out its presenter (BaseActivity already does).
 */
public interface PresenterProvider {
    BasePresenter getPresenter();
}
