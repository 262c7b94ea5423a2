/*
 * Request body for generating serial numbers by rule: a NumberRulesBean with the rule settings
 * plus the list of goods the codes are for. The presenter builds one instance and fills the goods
 * list with its single ErpGoodsBean. It then turns the instance into JSON with GsonUtil.gsonString
 * and sends that string as the numberRulesJsonstr parameter.
 */
package df.jky.pda.common.addsn.bean;

import df.jky.pda.common.bean.ErpGoodsBean;

import java.util.List;

/**
 * 序列号自动生成
 */
public class SnAutoCreatRequestBean {

    private NumberRulesBean numberRules;
    /**
     * Goods the numbers are generated for; the presenter puts exactly one item here.
     */
    private List<ErpGoodsBean> numberRulesGoodsInfoDTO;

    public NumberRulesBean getNumberRules() {
        return numberRules;
    }

    public void setNumberRules(NumberRulesBean numberRules) {
        this.numberRules = numberRules;
    }

    public List<ErpGoodsBean> getNumberRulesGoodsInfoDTO() {
        return numberRulesGoodsInfoDTO;
    }

    public void setNumberRulesGoodsInfoDTO(List<ErpGoodsBean> numberRulesGoodsInfoDTO) {
        this.numberRulesGoodsInfoDTO = numberRulesGoodsInfoDTO;
    }

    /**
     * Rule settings for one generation run, filled only through the nine-argument constructor.
     * Every argument is a string, so their order is the only thing tying each value to its field.
     */
    public static class NumberRulesBean {
        /**
         * Despite its name, this carries the number of codes to create (etSnNumber), e.g. "5" for
         * five serial numbers.
         */
        private String ruleNumLength;
        private String ruleCode;
        private String isHand;
        private String levelOneFormat;
        private String levelTwoProject;
        private String levelThreeFormat;
        private String levelFourProject;
        private String levelFourFormat;
        private String levelFiveLength;

        /**
         * Positional mapping as called from the presenter: ruleNumLength gets the requested code
         * count, ruleCode the literal "serialNo" and isHand the literal "0". levelOneFormat gets
         * the prefix, levelTwoProject code segment 1, levelThreeFormat the joiner,
         * levelFourProject code segment 2, levelFourFormat the date format and levelFiveLength the
         * serial number length.
         */
        public NumberRulesBean(String ruleNumLength, String ruleCode, String isHand, String levelOneFormat, String levelTwoProject, String levelThreeFormat, String levelFourProject, String levelFourFormat, String levelFiveLength) {
            this.ruleNumLength = ruleNumLength;
            this.ruleCode = ruleCode;
            this.isHand = isHand;
            this.levelOneFormat = levelOneFormat;
            this.levelTwoProject = levelTwoProject;
            this.levelThreeFormat = levelThreeFormat;
            this.levelFourProject = levelFourProject;
            this.levelFourFormat = levelFourFormat;
            this.levelFiveLength = levelFiveLength;
        }

        public String getRuleNumLength() {
            return ruleNumLength;
        }

        public void setRuleNumLength(String ruleNumLength) {
            this.ruleNumLength = ruleNumLength;
        }

        public String getRuleCode() {
            return ruleCode;
        }

        public void setRuleCode(String ruleCode) {
            this.ruleCode = ruleCode;
        }

        public String getIsHand() {
            return isHand;
        }

        public void setIsHand(String isHand) {
            this.isHand = isHand;
        }

        public String getLevelOneFormat() {
            return levelOneFormat;
        }

        public void setLevelOneFormat(String levelOneFormat) {
            this.levelOneFormat = levelOneFormat;
        }

        public String getLevelTwoProject() {
            return levelTwoProject;
        }

        public void setLevelTwoProject(String levelTwoProject) {
            this.levelTwoProject = levelTwoProject;
        }

        public String getLevelThreeFormat() {
            return levelThreeFormat;
        }

        public void setLevelThreeFormat(String levelThreeFormat) {
            this.levelThreeFormat = levelThreeFormat;
        }

        public String getLevelFourProject() {
            return levelFourProject;
        }

        public void setLevelFourProject(String levelFourProject) {
            this.levelFourProject = levelFourProject;
        }

        public String getLevelFourFormat() {
            return levelFourFormat;
        }

        public void setLevelFourFormat(String levelFourFormat) {
            this.levelFourFormat = levelFourFormat;
        }

        public String getLevelFiveLength() {
            return levelFiveLength;
        }

        public void setLevelFiveLength(String levelFiveLength) {
            this.levelFiveLength = levelFiveLength;
        }
    }
}
