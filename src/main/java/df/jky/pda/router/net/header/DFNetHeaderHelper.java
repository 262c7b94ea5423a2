/*
 * Supplies a fixed header map holding one clientId entry set in the constructor; value() returns
 * that mutable map itself, not a copy.
 */
package df.jky.pda.router.net.header;

import java.util.HashMap;
import java.util.Map;

public class DFNetHeaderHelper implements INetHeaderHelper<Map<String, String>> {

    private final Map<String, String> header = new HashMap<>(8);

    public DFNetHeaderHelper() {
        header.put("clientId", "jackyun_personal_digital_assistant");
    }

    @Override
    public Map<String, String> value() {
        return header;
    }
}
