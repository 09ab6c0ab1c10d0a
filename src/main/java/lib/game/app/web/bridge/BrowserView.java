package lib.game.app.web.bridge;

/**
 * The page hosting a bridged WebView, as the web clients and the JS bridge see it.
 */
public interface BrowserView {
    /** The page has finished loading. */
    void onPageFinished();

    /** Shows the page's title in the top bar. */
    void setTitle(String title);

    /** Shows or hides the top bar. */
    void setVisibility(boolean topToShow);

    /** The page failed to load. */
    void showErrorView();
}
