/*
 * Declares a single callback for a no-permission outcome.
 */
package df.jky.pda.label.callback;

public interface GoCallBack {
    void onNoPermission();
}
