/*
 * Holds process-wide static account settings written through the two setters and answers
 * account-type questions from them. isWdgjPro and isWdgjNormal both build on accountTypeJky, so
 * the pro flag only counts when the account type is WDGJ_J.
 */
package df.jky.pda.base;

public class PdaTypeUtil {
    private static String accountType="JACKYUN";
    private static boolean isWdgjPro=false;

    private static final String ACCOUNT_TYPE_JACKYUN = "JACKYUN";
    private static final String ACCOUNT_TYPE_WDGJ_J="WDGJ_J";

    public static void setAccountType(String accountType) {
        PdaTypeUtil.accountType = accountType;
    }

    public static void setIsWdgjPro(boolean isWdgjPro) {
        PdaTypeUtil.isWdgjPro = isWdgjPro;
    }

    /**
     * Any value other than WDGJ_J counts as true here, null included, because equals is called on
     * the constant rather than on the stored value.
     */
    public static boolean accountTypeJky(){
        if(ACCOUNT_TYPE_WDGJ_J.equals(accountType)){
            return false;
        }else{
            return true;
        }
    }

    public static boolean isWdgjPro() {
        return !accountTypeJky() && isWdgjPro;
    }

    public static boolean isWdgjNormal(){
        return ! accountTypeJky() && !isWdgjPro;
    }

    public static String getPdaTypeStr(){
        return "Jky";
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isJyk() {
        return true;
    }
}
