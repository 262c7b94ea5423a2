/*
 * Declares an empty public class that holds no fields, methods or state.
 */
package df.jky.pda;

public class DataBindingTriggerClass {

}
