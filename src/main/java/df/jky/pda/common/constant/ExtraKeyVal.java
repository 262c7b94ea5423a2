/*
 * Defines the intent extra key "extra_from" and one integer value for it.
 */
package df.jky.pda.common.constant;

public class ExtraKeyVal {

    public static final String EXTRA_FROM = "extra_from";


    public static final int EXTRA_FROM_WAVE_PICK_SETTING = 1;
}
