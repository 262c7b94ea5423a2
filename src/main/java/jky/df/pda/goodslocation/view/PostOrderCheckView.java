/*
 * Screen contract for checking a posted order: a scan field, a RecyclerView, a TabLayout with a
 * ViewPager, plus title, owner, wave, note and assist-info rows. Apart from the widget getters,
 * setOrderNo, getOrderNo and setOrders carry the current order number and order list.
 */
package jky.df.pda.goodslocation.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

import jky.df.pda.goodslocation.bean.PostOrderBean;

public interface PostOrderCheckView extends AppBaseView {
    ScanEditText getScanEdit();
    RecyclerView getList();
    TextView getTvTotalCount();
    /**
     * The TabLayout and ViewPager are exposed separately, so linking tabs to pages is done by the
     * caller.
     */
    TabLayout getTabPick();
    ViewPager getViewPage();
    LinearLayout getRlOrderTitle();
    LinearLayout getLlContent();
    TextView getTvNext();
    ImageView getIvDown();
    TextView getTvGoodsTag();
    RelativeLayout getRlSerialNumber();
    TextView getTvOrderSerial();
    TextView getTvOwner();
    LinearLayout getLlOwner();
    TextView getTvWaveTag();
    LinearLayout getLlWaveView();
    TextView getCustomerNoteView();
    LinearLayout getLayoutCustomerNote();
    TextView getCustomerServiceNotesView();
    LinearLayout getLayoutCustomerServiceNotes();

    TextView getAdditionalNotesView();
    LinearLayout getLayoutAdditionalNotes();

    LinearLayout getLlTab();
    TextView getOrderFlag();
    LinearLayout getLlOrderFlag();
    ImageView getAssistInfoShowView();
    ImageView getAssistInfoHideView();
    LinearLayout getLayoutAssistInfo();
    void setOrderNo(String orderNo);
    /**
     * The only member here that takes a domain list (PostOrderBean); the interface does not say
     * whether the list is copied or kept.
     */
    void setOrders(List<PostOrderBean> orders);
    String getOrderNo();
}
