/*
 * Shows the goods of one order as a list for the post-order check screen, with the order chosen by
 * the integer argument. onCreate takes the order list from the hosting PostOrderCheckActivity and
 * picks that order's goods. It then registers on the default EventBus. onCreateView builds the
 * outer adapter and binds those goods. Each row shows configurable goods attributes, a small or
 * large image, a position and a nested batch list. Events delivered on the main thread can switch
 * the order, switch large-image mode or reload the orders, and every event rebinds the whole list.
 */
package jky.df.pda.goodslocation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.PostOrderCheckActivity;
import jky.df.pda.goodslocation.bean.EventMsg;
import jky.df.pda.goodslocation.bean.PostOrderBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 复核显示货位fragment
 */
public class PostOrderCheckFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the order index.
     */
    private static final String ARG_PARAM = "param";
    /**
     * Index into orders of the order whose goods are shown; it stays 0 when the fragment has no
     * arguments.
     */
    private int mParam;
    /**
     * Order list read from the host activity, both in onCreate and on a "wave_refresh" event.
     */
    private List<PostOrderBean> orders;

    /**
     * Goods of the currently shown order, handed to simpleAdapter through setNewData.
     */
    private List<PostOrderBean.GoodsListBean> goodsList;

    private BaseQuickAdapter<PostOrderBean.GoodsListBean, BaseViewHolder> simpleAdapter;

    /**
     * Replaced on every row bind, so it only refers to the batch adapter of the most recently
     * bound row.
     */
    private BaseQuickAdapter<PostOrderBean.BatchBean, BaseViewHolder> adapter;

    //是否显示大图
    private boolean imageModel = false;

    /**
     * Goods attribute display settings, read once when the fragment object is constructed.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();


    /**
     * Keeps the order index in the arguments Bundle, which the framework restores when it
     * recreates the fragment.
     */
    public static PostOrderCheckFragment newInstance(int param) {
        PostOrderCheckFragment fragment = new PostOrderCheckFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam = getArguments().getInt(ARG_PARAM);
        }
        // Orders are fetched only while the list is missing or empty; a host that is not
        // PostOrderCheckActivity leaves it null.
        if (orders == null || orders.size() == 0) {
            if (getActivity() instanceof PostOrderCheckActivity) {
                orders = ((PostOrderCheckActivity) getActivity()).getOrders();
            }
        }
        // Any failure here, such as a null list or an index past its end, is only printed and
        // leaves goodsList unchanged, null on first creation.
        try {
            goodsList = orders.get(mParam).getGoodsList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().register(this);

        // Large-image mode starts from the cached preference and defaults to small images.
        imageModel = BooleanCache.getBoolean("POST_ORDER_CHECK_BIG_PIC", false);
    }

    /**
     * The action string selects the handling; every non-null message ends by rebinding the list,
     * so even an unknown action refreshes the rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {

        if (bean != null) {
            switch (bean.getAction()) {
                case "order_location": {
                    // The payload is an order index; only goodsList changes, not mParam, so a
                    // later "wave_refresh" goes back to the order given in the arguments.
                    int position = (int) bean.getData();
                    goodsList = orders.get(position).getGoodsList();
                    break;
                }
                case "imageModel":
                    // The payload is a Boolean; the new mode takes effect when setNewData below
                    // rebinds the rows.
                    imageModel = (Boolean)bean.getData();
                    break;
                case "wave_refresh": {
                    if (getActivity() instanceof PostOrderCheckActivity) {
                        orders = ((PostOrderCheckActivity) getActivity()).getOrders();
                    }

                    // With a null or empty reloaded list, the previous goodsList is kept and
                    // simply rebound.
                    if (orders != null && orders.size() > 0) {
                        goodsList = orders.get(mParam).getGoodsList();
                    }
                    break;
                }
                default:
            }

            simpleAdapter.setNewData(goodsList);
        }
        // Runs for every message, null included, and clears sticky events on the default bus for
        // all subscribers, not only this fragment.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.location_fragment_postorder_check, container, false);
        init(view);
        return view;
    }

    private void init(View view) {

        RecyclerView goodsRv = view.findViewById(R.id.goods_list);
        // The adapter must exist before the click listener and the RecyclerView binding below use
        // it.
        initAdapter();

        simpleAdapter.setOnItemChildClickListener((adapter,childView,position)->{
            if(childView.getId() == R.id.iv_image_small){
                // The tag holds the large image URL stored when the row was bound.
                ShowImageActivity.startActivity(getActivity(),
                        (String)childView.getTag(R.id.router_image_tag));
            }
        });

        goodsRv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        goodsRv.addItemDecoration(ItemDecorationUtil.spaceBottom());

        goodsRv.setAdapter(simpleAdapter);
        // Binds whatever onCreate chose, which may be null if no order could be read.
        simpleAdapter.setNewData(goodsList);
    }

    /**
     * Each text field follows the global config; for the images, a config that allows images shows
     * exactly one of the large or small view, chosen by imageModel, and one that forbids them
     * shows neither.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_image,mGoodsConfig.isShowImage() && imageModel);
        helper.setVisible(R.id.iv_image_small,mGoodsConfig.isShowImage() && ! imageModel);
    }

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<PostOrderBean.GoodsListBean, BaseViewHolder>(R.layout.location_item_post_check_goods) {

            @Override
            protected void convert(final BaseViewHolder helper, final PostOrderBean.GoodsListBean item) {

                helper.setText(R.id.tv_goods_name, item.getGoodsName());
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.common_g_unit) + "：" + item.getUnit());
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.common_specs) + item.getSkuName());
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + item.getGoodsNo());
                helper.setText(R.id.tv_big_count, Util.getString(R.string.location_goods_count) + CountUtil.countToStr(item.getSellCount()));
                // The barcode passes through BarcodeUtil.baseBarcode before display.
                helper.setText(R.id.tv_barcode,Util.getString(R.string.location_goods_barcode)+ BarcodeUtil.baseBarcode(item.getSkuBarcode()));

                // The small image is loaded on every bind even in large-image mode, and its tag
                // keeps the large URL for the click handler.
                ImageView mImageView = helper.getView(R.id.iv_image_small);
                ImageUtil.setImage(mImageView, ImageBeanUtil.getUrl(item.getImg()));
                mImageView.setTag(R.id.router_image_tag,ImageBeanUtil.getLargeUrl(item.getImg()));
                // These two visibilities are set again by setGoodsInfoShowSetting below, which
                // also applies the image config.
                helper.setVisible(R.id.iv_image, imageModel);
                helper.setVisible(R.id.iv_image_small, ! imageModel);
                helper.addOnClickListener(R.id.iv_image_small);

                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                // The assist-unit line is hidden when its text is null or empty.
                helper.setVisible(R.id.tv_assistunit,!TextUtils.isEmpty(item.getUnitAssistShow()));

                // Only the row at adapter position 0 gets the orange background; all other rows
                // use the standard item background.
                helper.setBackgroundRes(R.id.item_contain,helper.getAdapterPosition()==0?R.drawable.common_bg_orange_circle:R.drawable.common_bg_wave_item);
                if(imageModel){
                    //大图每次重新加载
                    ImageUtil.setImage((ImageView) helper.getView(R.id.iv_image), ImageBeanUtil.getLargeUrl(item.getImg()));
                }


                // The batch area and its divider appear only for a non-null, non-empty batch list.
                if (item.getBatchList() != null && item.getBatchList().size() > 0) {
                    helper.setVisible(R.id.layout_batch, true);
                    helper.setVisible(R.id.v_line, true);
                } else {
                    helper.setVisible(R.id.layout_batch, false);
                    helper.setVisible(R.id.v_line, false);
                }

                // The position text is always set with its prefix but hidden when the name is
                // empty.
                helper.setVisible(R.id.tv_goods_position,!TextUtils.isEmpty(item.getPositionsName()));
                helper.setText(R.id.tv_goods_position, " ："+item.getPositionsName());
                // Each bind gives the nested list a new layout manager and adapter; nested
                // scrolling is off, so it moves with the outer list.
                RecyclerView mRecyclerView = helper.getView(R.id.recycleview);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setNestedScrollingEnabled(false);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                adapter = new BaseQuickAdapter<PostOrderBean.BatchBean, BaseViewHolder>(R.layout.location_item_batch, item.getBatchList()) {

                    @Override
                    protected void convert(BaseViewHolder helper, PostOrderBean.BatchBean item) {
                        // Batch "B01" shows as "( B01 ) x " followed by its count as formatted by
                        // CountUtil.
                        helper.setText(R.id.tv_batch_no, "( " + item.getBatchNo() + " ) x " + CountUtil.countToStr(item.getBatchCount()));
                    }
                };
                mRecyclerView.setAdapter(adapter);
            }
        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering to this destroyed fragment, then clears sticky
        // events on the default bus.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
