/*
 * Shows a list of language names: BaseQuickAdapter inflates app_item_language for each row, and
 * convert puts the string into tv_language_name.
 */
package df.jky.pda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.R;

import java.util.List;

public class LanguageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LanguageAdapter(List<String> data){
        super(R.layout.app_item_language, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_language_name, item);
    }
}
