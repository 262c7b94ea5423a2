/*
 * Builds a fixed-length pattern from rule detail entries and checks tags against it one position
 * at a time. Serial-number entries add that many "X" placeholders, and any character matches those
 * positions. Custom-field text must match exactly, while goods-number and barcode text match
 * ignoring case. A tag must have exactly the pattern's length to match.
 */
package df.jky.pda.rfid.rule.matcher;

import df.jky.pda.rfid.rule.RuleKey;
import df.jky.pda.rfid.rule.bean.RfidRuleDetailBean;

import java.util.Arrays;
import java.util.List;

public class RuleMather implements IRuleMatcher {
    /**
     * rule, serialNum and caseSensitive are parallel: index i of each describes the same tag
     * position.
     */
    private final String rule;
    private final int[] serialNum;
    private final int[] caseSensitive;

    public RuleMather(List<RfidRuleDetailBean> cfgRfidRuleDetailList) {
        this.rule = buildRule(cfgRfidRuleDetailList);
        this.serialNum = new int[this.rule.length()];
        this.caseSensitive = new int[this.rule.length()];
        initMatchArrays(this.serialNum, this.caseSensitive, cfgRfidRuleDetailList);
    }

    /**
     * Example: serialNumberDigits "3" followed by goodsNo "AB" gives "XXXAB". Other keys add
     * nothing. A non-numeric digit count makes parseInt throw.
     */
    private String buildRule(final List<RfidRuleDetailBean> cfgRfidRuleDetailList) {
        StringBuilder rule = new StringBuilder();
        for (RfidRuleDetailBean once : cfgRfidRuleDetailList) {
            switch (once.getRuleKey()) {
                case RuleKey.SERIAL_NUMBER_DIGITS:
                    for (int i = Integer.parseInt(once.getRuleValue()); i > 0; i--) {
                        rule.append("X");
                    }
                    break;
                case RuleKey.CUSTOM_FIELD:
                case RuleKey.GOODS_NO:
                case RuleKey.SKU_BARCODE:
                    rule.append(once.getRuleValue());
                    break;
            }
        }
        return rule.toString();
    }

    /**
     * Walks the entries in the same order and with the same lengths as buildRule, so ind lands on
     * the same offsets; the two methods must change together. For "XXXAB", serialNum is
     * [1,1,1,0,0] and caseSensitive is all 0.
     */
    private void initMatchArrays(final int[] serialNum, final int[] caseSensitive, final List<RfidRuleDetailBean> cfgRfidRuleDetailList) {
        Arrays.fill(serialNum, 0);
        Arrays.fill(caseSensitive, 0);
        //数组索引
        int ind = 0;
        int len;
        for (RfidRuleDetailBean once : cfgRfidRuleDetailList) {
            switch (once.getRuleKey()) {
                case RuleKey.SERIAL_NUMBER_DIGITS:
                    len = Integer.parseInt(once.getRuleValue());
                    for (int i = ind; i < ind + len; i++) {
                        serialNum[i] = 1;
                    }
                    ind = ind + len;
                    break;
                case RuleKey.CUSTOM_FIELD:
                    len = once.getRuleValue().length();
                    for (int i = ind; i < ind + len; i++) {
                        caseSensitive[i] = 1;
                    }
                    ind = ind + len;
                    break;
                case RuleKey.GOODS_NO:
                case RuleKey.SKU_BARCODE:
                    ind = ind + once.getRuleValue().length();
                    break;
            }
        }
    }

    @Override
    public boolean isMatch(String tag) {
        return isRuleMatch(rule, tag, caseSensitive, serialNum);
    }

    //匹配标签
    private boolean isRuleMatch(final String rule, final String tag, int[] caseSensitive, int[] serialNum) {
        // Length mismatch rejects at once: "12AB" never matches "XXXAB".
        if (rule.length() != tag.length() || rule.length() != caseSensitive.length) {
            return false;
        }
        //用规则去匹配每一位
        for (int i = 0, len = rule.length(); i < len; i++) {
            // Serial positions accept any character, so "907ab" matches "XXXAB" because goodsNo
            // text compares ignoring case.
            if (serialNum[i] == 1) {
                continue;
            }
            if (!charMatch(rule.charAt(i), tag.charAt(i), caseSensitive[i])) {
                return false;
            }
        }
        return true;
    }

    //匹配字符
    private boolean charMatch(char r, char t, int caseSensitive) {
        boolean result;
        if (caseSensitive == 1) {
            //大小写敏感
            result = r == t;
        } else {
            //大小写不敏感
            result = (Character.toLowerCase(r) == Character.toLowerCase(t));
        }
        return result;
    }
}
