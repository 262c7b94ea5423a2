/*
 * Shows the goods detail screen of a wave. init binds the header rows, the goods list, the action
 * buttons and a position-sort checkbox. The WaveAllGoodsView getters expose these views to the
 * WaveShowAllGoodsLayoutPresenter built by getPresenter. The only logic held here is the checkbox,
 * whose state is kept in the cached preference WAVE_POSITION_SORT so it persists between visits.
 * Each getter returns a field written only in init, so it is null until init has run.
 */
package com.example.distribution.activity.wave;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.wave.WaveShowAllGoodsLayoutPresenter;
import com.example.distribution.view.WaveAllGoodsView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.storage.DFCacheHelper;

/**
 * 商品详情界面
 **/

public class WaveAllGoodsActivity extends BaseActivity implements WaveAllGoodsView {

    private TextView tvWaveNo;
    private TextView tvLogisticsCompany;
    private TextView tvPassage;
    private TextView tvRuleName;
    private TextView tvOrderCount;

    private TextView tvLackTag;
    private LinearLayout layoutPassage;
    private LinearLayout layoutRuleName;
    private LinearLayout layoutLogisticsCompany;
    private LinearLayout layoutOrderCount;
    private LinearLayout liConsolidationSlots;
    private TextView tvConsolidationSlots;

    private ImageView icShow;
    private ImageView icHide;

    private RecyclerView recyclerView;
    private Button confirmBtn;
    private Button btnCheckLackGoods;

    private CheckBox cbPositionSort;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_wave_all_goods;
    }

    @Override
    public void init() {
        tvWaveNo = findViewById(R.id.tv_wave_no);
        tvLogisticsCompany = findViewById(R.id.tv_logistics_company);
        tvPassage = findViewById(R.id.tv_passage);
        tvRuleName = findViewById(R.id.tv_rule_name);
        tvLackTag = findViewById(R.id.tv_lack_tag);
        tvOrderCount = findViewById(R.id.tv_order_count);

        // The container fields take their ids from li_ and ll_ layout names that differ from the
        // field names, so renaming either side must keep these pairs matched.
        layoutPassage = findViewById(R.id.li_passage);
        layoutRuleName = findViewById(R.id.li_rule_name);
        layoutLogisticsCompany = findViewById(R.id.ll_logistics_company);
        layoutOrderCount = findViewById(R.id.li_order_count);
        tvConsolidationSlots = findViewById(R.id.tv_consolidation_slots);
        liConsolidationSlots = findViewById(R.id.li_consolidation_slots);

        icShow = findViewById(R.id.iv_show);
        icHide = findViewById(R.id.iv_hide);

        // The goods list is bound from dis_recycleview and handed out by getGoodsRecyclerView; its
        // adapter and layout manager are not set in this class.
        recyclerView = findViewById(R.id.dis_recycleview);
        confirmBtn = findViewById(R.id.bt_confirm);
        // Bound to btnCheckLackGoods but returned by getCheckLackedGoodsBtn, so searches by either
        // name find only one side.
        btnCheckLackGoods = findViewById(R.id.btn_check_lack_goods);
        cbPositionSort = findViewById(R.id.cb_position_sort);
        setTitleText(Util.getString(R.string.dis_wave_all_goods_layout_tag));

        // Checked unless the stored value is exactly "1". With no stored value, the default ""
        // makes it checked, and a stored "0" also makes it checked; only "1" unchecks it.
        cbPositionSort.setChecked(!"1".equals(DFCacheHelper.getString("WAVE_POSITION_SORT","")));

        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not write the preference back. From then on, checked stores "0" and unchecked stores
        // "1", the values the line above reads.
        cbPositionSort.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                DFCacheHelper.setPrefString("WAVE_POSITION_SORT", "0");
            } else {
                DFCacheHelper.setPrefString("WAVE_POSITION_SORT", "1");
            }
        });

    }

    @Override
    public WaveShowAllGoodsLayoutPresenter getPresenter() {
        return new WaveShowAllGoodsLayoutPresenter();
    }

    @Override
    public TextView getTvWaveNo() {
        return tvWaveNo;
    }

    @Override
    public TextView getTvLogisticsCompany() {
        return tvLogisticsCompany;
    }

    @Override
    public LinearLayout getLayoutLogisticsCompany() {
        return layoutLogisticsCompany;
    }

    @Override
    public TextView getTvPassage() {
        return tvPassage;
    }

    @Override
    public LinearLayout getLayoutPassage() {
        return layoutPassage;
    }

    @Override
    public TextView getTvRuleName() {
        return tvRuleName;
    }

    @Override
    public LinearLayout getLayoutRuleName() {
        return layoutRuleName;
    }

    @Override
    public TextView getTvOrderCount() {
        return tvOrderCount;
    }

    @Override
    public LinearLayout getLayoutOrderCount() {
        return layoutOrderCount;
    }

    @Override
    public ImageView getIcShow() {
        return icShow;
    }

    @Override
    public ImageView getIcHide() {
        return icHide;
    }

    @Override
    public RecyclerView getGoodsRecyclerView() {
        return recyclerView;
    }

    @Override
    public Button getConfirmBtn() {
        return confirmBtn;
    }

    @Override
    public Button getCheckLackedGoodsBtn() {
        return btnCheckLackGoods;
    }

    @Override
    public TextView getTvLackTag() {
        return tvLackTag;
    }

    @Override
    public LinearLayout getLayoutConsolidationSlots() {
        return liConsolidationSlots;
    }

    @Override
    public TextView getTvConsolidationSlots() {
        return tvConsolidationSlots;
    }

    @Override
    public boolean isManagerRequest() {
        return false;
    }
}
