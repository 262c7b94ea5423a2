/*
 * Lets an item supply its icon as an int through getIconRes.
 */
package df.jky.pda.widget;

public interface IImageBean {
    int getIconRes();
}
