/*
 * Presenter for ContentView that passes its view to BasePresenter and adds nothing else.
 */
package app.game.core.presenter;

import app.session.BasePresenter;

import app.game.core.presenter.view.ContentView;

public class ContentPresenter extends BasePresenter<ContentView> {

    public ContentPresenter(ContentView baseView) {
        super(baseView);
    }
}
