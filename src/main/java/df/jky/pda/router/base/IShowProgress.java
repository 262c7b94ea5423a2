package df.jky.pda.router.base;

/**
 * A contract for toggling a progress indicator, or showing one with a title.
 */
public interface IShowProgress {

    void showProgress(boolean show);

    void showProgress(String title);
}
