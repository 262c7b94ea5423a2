/*
 * Holds a fixed set of device identifier strings and exposes them as one list.
 */
package df.jky.pda.pdauser;

import java.util.Arrays;
import java.util.List;

/*PDA设备类型*/
public class PdaImei {

    /**ZJ手持*/
    private static final String ZJ_PDA = "A1000057206666";
    private static final String ZJ_PDA_2 = "865924030342930";
    private static final String ZJ_PDA_3 = "860357053881325";
    /**CX手持*/
    private static final String CX_PDA = "867351035715969";
    private static final String CX_PDA_3 = "358240051111110";
    /**CX手持*/
    private static final String CX_PDA_BAIFU = "350506740007481";
    /**CSL手持*/
    private static final String CSL_PDA = "357576031853417";
    private static final String CSL_PDA_MNQ = "440000000182137";
    private static final String CSL_PDA_ALPS = "860885052541284";


    /**
     * Returns a list built by Arrays.asList, so it has a fixed size and add or remove throws
     * UnsupportedOperationException. Its order follows the argument order below, not the
     * declaration order.
     */
    public static List<String> getImeiList() {
        return Arrays.asList(CX_PDA, CX_PDA_BAIFU, CX_PDA_3, CSL_PDA, CSL_PDA_MNQ, CSL_PDA_ALPS,
                ZJ_PDA, ZJ_PDA_2, ZJ_PDA_3);
    }
}
