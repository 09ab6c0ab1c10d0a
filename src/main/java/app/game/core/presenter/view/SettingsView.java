/*
 * View contract for SettingsPresenter that declares no methods at all.
 */
package app.game.core.presenter.view;

public interface SettingsView {
}
