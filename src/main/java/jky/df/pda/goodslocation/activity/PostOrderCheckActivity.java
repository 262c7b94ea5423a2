/*
 * Post-order check screen that works as a passive view: it inflates its layout, binds each widget
 * in init and exposes them through PostOrderCheckView getters, so PostOrderCheckPresenter can
 * drive the tab strip, order pager, goods list and note sections. Unlike the out-store check
 * screen, init wires no click listeners apart from the menu button, and it hides the main content
 * block until the presenter shows it. The activity also holds a list of PostOrderBean orders that
 * the presenter stores through setOrders. The order number is kept only in its TextView.
 */
package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.PostOrderBean;
import jky.df.pda.goodslocation.presenter.PostOrderCheckPresenter;
import jky.df.pda.goodslocation.view.PostOrderCheckView;

/**
 * Opened through ARouter by this path string rather than by a class reference.
 */
@Route(path = "/goods/postOrderCheck")
public class PostOrderCheckActivity extends BaseActivity implements PostOrderCheckView {
    private ScanEditText edtGoodsBarcode;
    private TextView tvOrderNo;
    private LinearLayout llTab;
    private TabLayout tabPick;
    private RecyclerView goodsList;
    private TextView tvWaveTag;
    private TextView tvGoodsTag;
    private LinearLayout llWaveView;
    private RelativeLayout rlSerialNumber;
    private LinearLayout rlOrderTitle;
    private TextView tvOrderSerial;
    private ImageView ivPullDown;
    private TextView tvNext;
    private TextView tvTotalCount;
    private ViewPager viewpagerOrder;
    private LinearLayout llContent;
    private TextView tvOwnerName;
    private LinearLayout layoutOwner;
    private LinearLayout llAssistInfoDisplay;
    private TextView tvCustomerNote;
    private LinearLayout llCustomerNote;
    private TextView tvCustomerServiceNotes;
    private LinearLayout llCustomerServiceNotes;
    private TextView tvAdditionalNotes;
    private LinearLayout llAdditionalNotes;
    private ImageView ivShowMore;
    private ImageView ivShowCancle;
    private TextView tvOrderFlag;
    private LinearLayout llOrderFlag;
    /**
     * The only non-widget state here: the list that setOrders last stored, which is null until
     * that first call.
     */
    private List<PostOrderBean> orders;

    @Override
    public int renderUi() {
        return R.layout.location_activity_post_order_check;
    }

    @Override
    public void init() {
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.location_post_ordercheck_title));
        // The presenter field is read and cast when the button is clicked, so the menu only works
        // while that field holds a PostOrderCheckPresenter.
        addRightButton(R.mipmap.common_ic_menu, v -> ((PostOrderCheckPresenter) presenter).showPopView(v));
        edtGoodsBarcode = bindView(R.id.edt_goods_barcode);
        tvOrderNo = bindView(R.id.tv_order_no);
        llTab = bindView(R.id.ll_tab);
        tvWaveTag = bindView(R.id.tv_wave_tag);
        tvGoodsTag = bindView(R.id.tv_goods_tag);
        rlSerialNumber = bindView(R.id.rl_serial_number);
        tvOrderSerial = bindView(R.id.tv_order_serial);
        ivPullDown = bindView(R.id.iv_pull_down);
        tvNext = bindView(R.id.tv_next);
        tvTotalCount = bindView(R.id.tv_total_count);
        tabPick = bindView(R.id.tab_pick);
        viewpagerOrder = bindView(R.id.viewpager_order);
        rlOrderTitle = bindView(R.id.rl_order_title);
        llWaveView = bindView(R.id.ll_wave_view);
        goodsList = bindView(R.id.goods_list);
        llContent = bindView(R.id.ll_content);
        tvOwnerName = bindView(R.id.tv_owner_name);
        layoutOwner = bindView(R.id.layout_owner);
        llAssistInfoDisplay = bindView(R.id.ll_assist_info_display);
        tvCustomerNote = bindView(R.id.tv_customer_note);
        llCustomerNote = bindView(R.id.ll_customer_note);
        tvCustomerServiceNotes = bindView(R.id.tv_customer_service_notes);
        llCustomerServiceNotes = bindView(R.id.ll_customer_service_notes);
        tvAdditionalNotes = bindView(R.id.tv_additional_notes);
        llAdditionalNotes = bindView(R.id.ll_additional_notes);
        ivShowMore = bindView(R.id.iv_show_more);
        ivShowCancle = bindView(R.id.iv_show_cancle);

        tvOrderFlag = bindView(R.id.tv_order_flag);
        llOrderFlag = bindView(R.id.ll_order_flag);

        // Set in code, so this hint replaces any hint the layout declares for the scan field.
        edtGoodsBarcode.setHint(Util.getString(R.string.location_post_scan_hint));

        // GONE removes the content block from layout entirely; nothing in this class makes it
        // visible again, so the presenter must do so through getLlContent.
        llContent.setVisibility(View.GONE);
    }

    /**
     * Returns a new presenter on every call, so it cannot be used to reach the presenter already
     * in use; the menu lambda reads the presenter field instead.
     */
    @Override
    public PostOrderCheckPresenter getPresenter() {
        return new PostOrderCheckPresenter();
    }

    @Override
    public void setOrderNo(String orderNo) {
        tvOrderNo.setText(orderNo);
    }

    @Override
    public ScanEditText getScanEdit() {
        return edtGoodsBarcode;
    }

    /**
     * The tab strip and the pager are handed out separately, and init does not link them, so
     * connecting the two is left to the caller.
     */
    @Override
    public TabLayout getTabPick() {
        return tabPick;
    }

    @Override
    public ViewPager getViewPage() {
        return viewpagerOrder;
    }

    @Override
    public TextView getTvTotalCount() {
        return tvTotalCount;
    }

    @Override
    public TextView getTvNext() {
        return tvNext;
    }

    @Override
    public ImageView getIvDown() {
        return ivPullDown;
    }

    @Override
    public TextView getTvOrderSerial() {
        return tvOrderSerial;
    }

    @Override
    public TextView getTvWaveTag() {
        return tvWaveTag;
    }

    @Override
    public TextView getTvGoodsTag() {
        return tvGoodsTag;
    }

    @Override
    public LinearLayout getLlTab() {
        return llTab;
    }

    @Override
    public RelativeLayout getRlSerialNumber() {
        return rlSerialNumber;
    }

    @Override
    public LinearLayout getRlOrderTitle() {
        return rlOrderTitle;
    }

    @Override
    public LinearLayout getLlWaveView() {
        return llWaveView;
    }

    @Override
    public LinearLayout getLlContent() {
        return llContent;
    }

    @Override
    public RecyclerView getList() {
        return goodsList;
    }

    /**
     * Stores the reference without copying it, so later changes to the caller's list show through
     * getOrders; passing null clears the list.
     */
    @Override
    public void setOrders(List<PostOrderBean> orders) {
        this.orders = orders;
    }

    @Override
    public TextView getTvOwner() {
        return tvOwnerName;
    }

    @Override
    public LinearLayout getLlOwner() {
        return layoutOwner;
    }

    @Override
    public LinearLayout getLayoutAssistInfo() {
        return llAssistInfoDisplay;
    }

    @Override
    public LinearLayout getLayoutCustomerNote() {
        return llCustomerNote;
    }

    @Override
    public TextView getCustomerNoteView() {
        return tvCustomerNote;
    }

    @Override
    public LinearLayout getLayoutCustomerServiceNotes() {
        return llCustomerServiceNotes;
    }

    @Override
    public TextView getCustomerServiceNotesView() {
        return tvCustomerServiceNotes;
    }

    @Override
    public LinearLayout getLayoutAdditionalNotes() {
        return llAdditionalNotes;
    }

    @Override
    public TextView getAdditionalNotesView() {
        return tvAdditionalNotes;
    }

    @Override
    public ImageView getAssistInfoShowView() {
        return ivShowMore;
    }

    @Override
    public ImageView getAssistInfoHideView() {
        return ivShowCancle;
    }

    /**
     * Unlike the out-store screen's flag list, order flags here are a single TextView inside the
     * container returned by getLlOrderFlag.
     */
    @Override
    public TextView getOrderFlag() {
        return tvOrderFlag;
    }

    @Override
    public LinearLayout getLlOrderFlag() {
        return llOrderFlag;
    }

    /**
     * Not declared by PostOrderCheckView, so callers need the concrete activity type to reach it;
     * it returns null before setOrders is called.
     */
    public List<PostOrderBean> getOrders() {
        return orders;
    }

    /**
     * Reads the number back from the label, so it returns what setOrderNo last wrote, or the
     * layout's own text if setOrderNo was never called.
     */
    @Override
    public String getOrderNo() {
        return tvOrderNo.getText().toString();
    }

}
