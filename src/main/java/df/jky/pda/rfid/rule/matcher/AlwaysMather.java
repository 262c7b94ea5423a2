/*
 * Accepts every tag without checking its content.
 */
package df.jky.pda.rfid.rule.matcher;

public class AlwaysMather implements IRuleMatcher {
    @Override
    public boolean isMatch(String tag) {
        return true;
    }
}
