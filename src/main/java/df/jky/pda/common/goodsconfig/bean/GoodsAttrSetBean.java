/*
 * Observable settings row that pairs a display label with a field code and a show flag. Each
 * setter notifies data binding with the matching BR id so bound views refresh. The constants are
 * the codes for the goods name, number, spec, unit, barcode, main barcode and image fields.
 */
package df.jky.pda.common.goodsconfig.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import df.jky.pda.router.BR;

/**
 * 商品属性设置类
 */
public class GoodsAttrSetBean extends BaseObservable {
    public static final String G_NAME = "g_name";            // 商品名称字段编码
    public static final String G_NO = "g_no";               // 商品编号字段编码
    public static final String G_SPEC = "g_spec";             // 商品规格字段编码
    public static final String G_UNIT = "g_unit";             // 商品单位字段编码
    public static final String G_BARCODE = "g_barcode";          // 商品条码字段编码
    public static final String G_MAIN_BARCODE = "g_main_barcode"; // 商品主条码字段编码
    public static final String G_IMAGE = "g_image";           // 商品图片字段编码

    /**
     * Transient, so Java serialization and any serializer that honours the modifier leave the
     * label out and keep only code and show.
     */
    private transient String attrName;

    private String code;

    private boolean show;

    public GoodsAttrSetBean(String attrName, boolean show, String code) {
        this.attrName = attrName;
        this.show = show;
        this.code = code;
    }

    @Bindable
    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
        notifyPropertyChanged(BR.attrName);
    }

    @Bindable
    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
        notifyPropertyChanged(BR.show);
    }

    @Bindable
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
        notifyPropertyChanged(BR.code);
    }

    @Override
    public String toString() {
        // Produces text such as GoodsAttrConfig{Name'true, g_name} for the label Name, shown, with
        // code g_name.
        return "GoodsAttrConfig{" + attrName + "'" + show + ", " + code + "}";
    }
}
