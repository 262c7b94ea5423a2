/*
 * Binds each GroupMenuBean to one check-box row. The label is the bean's group tag mapped to a
 * localized string, and the checked state mirrors the bean's flag. Check-box taps are passed on as
 * child clicks so the owning screen can toggle the bean.
 */
package df.jky.pda.common.checkgoodsetting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.GroupMenuBean;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class GoodsShowInfosAdapter extends BaseQuickAdapter<GroupMenuBean, BaseViewHolder> {

    public GoodsShowInfosAdapter(List<GroupMenuBean> data) {
        super(R.layout.common_item_choice_grouping, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupMenuBean item) {
        helper.setText(R.id.checkBox, getGroopNameStr(item.getGroupTag()));
        helper.setChecked(R.id.checkBox, item.isCheck());
        // Registering the check box as a child-click view lets the presenter's item-child listener
        // receive the tap; this adapter never changes item.isCheck() itself.
        helper.addOnClickListener(R.id.checkBox);
    }

    /**
     * The tag is the receiver of equals, so it must be non-null; any tag not matched above, not
     * only the height one, falls through to the height string.
     */
    private String getGroopNameStr(String GroopName){
        if(GroopName.equals("别名")){
            return ContextHolder.getString(R.string.common_goods_alias);
        }else if(GroopName.equals("英文名")){
            return ContextHolder.getString(R.string.common_goods_english_name);
        }else if(GroopName.equals("重量")){
            return ContextHolder.getString(R.string.common_weight);
        }else if(GroopName.equals("长")){
            return ContextHolder.getString(R.string.common_length_str);
        }else if(GroopName.equals("宽")){
            return ContextHolder.getString(R.string.common_width_str);
        }else if(GroopName.equals("默认供应商")){
            return ContextHolder.getString(R.string.common_default_supplier);
        }else{
           //高
            return ContextHolder.getString(R.string.common_height_str);
        }
    }
}
