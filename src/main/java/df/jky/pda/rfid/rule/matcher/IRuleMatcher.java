/*
 * Decides whether a tag string satisfies a rule.
 */
package df.jky.pda.rfid.rule.matcher;

public interface IRuleMatcher {
    boolean isMatch(final String tag);
}
