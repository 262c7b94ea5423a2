/*
 * Names the kinds of code a scan field can accept, each constant holding the string resource id of
 * its label so HintUtil can join the labels into an input hint.
 */
package df.jky.pda.router.scan;

import df.jky.pda.util.R;

public enum Hint {

    SENDER(R.string.util_sender_no),

    LOGISTIC(R.string.util_logistic_no),

    WAVE(R.string.util_wave_no),

    CART(R.string.util_pick_cart_no),

    PACK(R.string.util_packer_no),

    AFTER_SALE(R.string.util_after_sale_no),

    ORIGINAL_ORDER(R.string.util_original_order_no),

    INNER_LOGISTIC(R.string.util_inner_logistic),

    SALE_NO(R.string.util_sale_no),

    SUMMARY_BATCH(R.string.util_summary_batch_no),

    ARRIVAL_ORDER(R.string.util_arrival_order),

    QUALITY_INSPECTION(R.string.util_quality_inspection),

    GOODS(R.string.util_goods_barcode),

    SN(R.string.util_serial_no),

    POSITION(R.string.util_position_barcode),

    STORAGE(R.string.util_storage_application_form),

    ASSOCIATED(R.string.util_associated_single_number),

    RECEIVE_NO(R.string.util_receive_no),

    PHONE(R.string.util_phone);


    /**
     * A string resource id rather than text, so it must be resolved through a context before
     * display.
     */
    private final int hint;


    Hint(int hint) {
        this.hint = hint;
    }


    public int getHint() {
        return hint;
    }
}
