/*
 * Holds a customer's code, id and nickname. getName returns the nickname, so through IItemName the
 * customer is named by its nickname.
 */
package df.jky.pda.common.bean;

public class CustomerBean implements IItemName {
    private String customerCode;
    private String customerId;
    private String nickname;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns nickname, not customerCode or customerId, and returns null while nickname is unset.
     */
    @Override
    public String getName() {
        return nickname;
    }
}
