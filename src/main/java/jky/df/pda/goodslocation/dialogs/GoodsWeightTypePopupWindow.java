/*
 * Popup list of weight-entry options in which each row shows a name and an on/off icon. The first
 * two rows act as a pair of choices: a row shows on when its value equals goodsWeightType. The
 * third row reflects a flag stored in BooleanCache instead.
 */
package jky.df.pda.goodslocation.dialogs;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.dialog.base.BasePopupWindow;
import df.jky.pda.router.util.ObjectUtil;

import java.util.List;

import jky.df.pda.goodslocation.R;

/**
 * 输入商品重量 弹框
 */
public class GoodsWeightTypePopupWindow extends BasePopupWindow<MenuBean> {

    private  String goodsWeightType;

    public GoodsWeightTypePopupWindow(List<MenuBean> data) {
        super(data);
    }

    /**
     * Set this before the rows are bound; rows already drawn only pick up the new value when the
     * adapter rebinds them.
     */
    public void setGoodsWeightType(String goodsWeightType) {
        this.goodsWeightType = goodsWeightType;
    }

    @Override
    protected BaseQuickAdapter<MenuBean, BaseViewHolder> getAdapter(List<MenuBean> data) {

        return new BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.location_item_setting_popupwindow, data) {
            @Override
            protected void convert(BaseViewHolder helper, MenuBean item) {
                helper.setText(R.id.tv_context, item.getName());
                 if(helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 1){
                     if(ObjectUtil.equals(item.getValue(),goodsWeightType)){
                         helper.setImageResource(R.id.iv_switch, R.mipmap.location_icon_open);
                     } else {
                         helper.setImageResource(R.id.iv_switch, R.mipmap.location_icon_close);
                     }
                }else if(helper.getAdapterPosition() == 2){
                    // The flag defaults to false, so this row shows off until the cache holds
                    // true. Rows from position 3 onward get no icon set here.
                    if(BooleanCache.getBoolean("\u6309\u5343\u514b\u5f55\u5165", false)){
                        helper.setImageResource(R.id.iv_switch, R.mipmap.location_icon_open);
                    }else{
                        helper.setImageResource(R.id.iv_switch, R.mipmap.location_icon_close);
                    }
                }
            }
        };
    }
}
