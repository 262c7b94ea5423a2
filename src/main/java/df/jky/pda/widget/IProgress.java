/*
 * Lets an object report, as a boolean, whether it is progressing.
 */
package df.jky.pda.widget;

public interface IProgress {
    boolean isProgressing();
}
