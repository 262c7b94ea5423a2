/*
 * Binds goods rows that show a count against available stock, and reduces the matching rows of a
 * source location list by those counts. convert fills each row from a PositionGoodsBean and
 * applies the display settings, the count-field colour, the lock icon and the unit pickers.
 * onItemChildClick opens the large image or toggles a row lock, and sourcePositionChange subtracts
 * a row's count from the matching source row. setNewData stores the DesPositionGoods that the lock
 * toggle reads, and setSourcePosition must run before sourcePositionChange, which reads src.
 * Touch-ups on a count field go to the listener given to setClickListen.
 */
package jky.df.pda.goodslocation.presenter.helper;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.DesPositionGoods;
import jky.df.pda.goodslocation.bean.PositionGoodsBean;
import jky.df.pda.goodslocation.bean.SourcePositionBean;
import jky.df.pda.goodslocation.fragment.ShelvesGoodsFragment;

public class GoodsShelvesAdapter extends BaseQuickAdapter<PositionGoodsBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener, ScanEditText.OnScanListener {
    /**
     * When true, each row shows its recommended location line.
     */
    private boolean recommend = false;
    /**
     * Set by setNewData; when non-null, row 0 gets the highlighted background, and the lock toggle
     * reads rows from its list.
     */
    private DesPositionGoods checkedGoods;
    /**
     * Display settings captured at construction and applied to every bound row.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    private CheckViewClickListen clickListen;
    /**
     * Reassigned on every bind, so it holds the count view of the most recently bound row.
     */
    private TextView etCheckedCount;
    private SourcePositionBean src;
    /**
     * setRefreshListener and setSourcePosition forward their values to it.
     */
    private final PositionCountChangeListener positonCountChangeListener = new PositionCountChangeListener(this);
    /**
     * Fixed at construction: true shows counts converted with the row's unit list and shows the
     * storage-unit pickers.
     */
    private final boolean allowSelectStorageUnit;
    /**
     * Read once from GrayScaleCache; when true, rows with isSn 1 show the SN flag.
     */
    private final boolean isStockPositionSnWhite;

    public GoodsShelvesAdapter(boolean allowSelectStorageUnit) {
        super(R.layout.location_item_goods_shelves);
        setOnItemChildClickListener(this);
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        this.isStockPositionSnWhite = GrayScaleCache.isStockPositionSnWhite();
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setRefreshListener(ShelvesGoodsFragment.OnRefreshListener refreshListener) {
        positonCountChangeListener.setRefreshListener(refreshListener);
    }

    /**
     * Stores src for sourcePositionChange and also hands it to the count-change listener.
     */
    public void setSourcePosition(SourcePositionBean src) {
        positonCountChangeListener.setSorcePosition(src);
        this.src = src;
    }

    /**
     * Keeps the wrapper for the lock toggle and the highlight, and gives its goods list to the
     * base adapter; data must not be null because getGoodsList is called on it.
     */
    public void setNewData(DesPositionGoods data) {
        this.checkedGoods = data;
        super.setNewData(data.getGoodsList());
    }

    public void setClickListen(CheckViewClickListen clickListen) {
        this.clickListen = clickListen;
    }

    /**
     * Bound views are recycled, so the branches below set visibility in both the shown and the
     * hidden case.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final PositionGoodsBean item) {
        ImageView imageView = helper.getView(R.id.iv_goods_image);
        ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImgUrl()));
        // The large image URL is kept in the view tag and read back when the image is tapped.
        imageView.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImgUrl()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.location_goods_code_tag) + item.getGoodsNo());
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + item.getSkuName());
        helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + item.getUnit());
        CopyTextView tvGoodsBarcode = helper.getView(R.id.tv_goods_barcode);
        tvGoodsBarcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        // The batch line is hidden only when a row has no batch number and is not batch-managed; a
        // batch-managed row without a number shows the label with an empty value.
        if (TextUtils.isEmpty(item.getBatchNo()) && item.getIsBatch() != 1) {
            helper.setVisible(R.id.tv_batch_no, false);
        } else {
            helper.setText(R.id.tv_batch_no, Util.getString(R.string.location_goods_batch_tag) + (TextUtils.isEmpty(item.getBatchNo()) ? "" : item.getBatchNo()));
            helper.setVisible(R.id.tv_batch_no, true);
        }
        // Available stock is shown after a slash; when storage units are selectable it is
        // converted using the row's unit list, unit and storage unit.
        helper.setText(R.id.tv_goods_amount, "/" + (allowSelectStorageUnit ?
                CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(),
                        NumberUtil.parseDouble(item.getAvailableStock()))) : CountUtil.countToStr(item.getAvailableStock())));
        setGoodsInfoShowSetting(helper);
        GoodsAttrShowUtil.mainBarcode(helper,item.getMainBarcode(),mGoodsConfig.isShowMainBarcode());

        // The count gets the same conversion as the stock, so both sides of the slash use one
        // unit.
        helper.setText(R.id.et_checked_count, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(),
                item.getUnit(), item.getStorageUnit(), item.getCount())) : CountUtil.countToStr(item.getCount()));
        // The lock only appears for batch-managed rows that have showLock set.
        helper.setVisible(R.id.iv_goods_locked, item.isShowLock() && item.getIsBatch() == 1);
        helper.setImageResource(R.id.iv_goods_locked, item.isLocked() ? R.mipmap.common_ic_lock_close : R.mipmap.common_ic_lock_open);
        helper.setBackgroundRes(R.id.item_contain, checkedGoods != null && helper.getAdapterPosition() == 0 ?
                R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()));
        if (recommend) {
            helper.setText(R.id.tv_goods_recommend_position, Util.getString(R.string.location_goods_recommend_hw) + (!TextUtils.isEmpty(item.getRecommendPostionName()) ? item.getRecommendPostionName() : ""));
            helper.setVisible(R.id.tv_goods_recommend_position, true);
        } else {
            helper.setVisible(R.id.tv_goods_recommend_position, false);
        }
        helper.setVisible(R.id.snBatchFlag, isStockPositionSnWhite && (1 == item.getIsSn()));
        helper.addOnClickListener(R.id.iv_goods_locked);
        helper.addOnClickListener(R.id.iv_goods_image);
        helper.addOnClickListener(R.id.snBatchFlag);
        ScanEditText etCheckedCount = helper.getView(R.id.et_checked_count);
        etCheckedCount.setOnScanListener(this);
        this.etCheckedCount = helper.getView(R.id.et_checked_count);
        // Compares the unconverted values. Example: stock "10" and count 4 give red; count 10 or
        // more gives green.
        if (item.getCount() < NumberUtil.parseDouble(item.getAvailableStock())) {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
        } else {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
        }

        // Only ACTION_UP reports a tap, with the adapter position read at touch time; returning
        // false leaves the event to the EditText's own handling.
        this.etCheckedCount.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (clickListen != null) {
                    clickListen.click(item, etCheckedCount, helper.getAdapterPosition());
                }
            }
            return false;
        });
        // This replaces the unit visibility set by setGoodsInfoShowSetting: the plain unit text
        // shows when units are not selectable or the row has at most one unit, and the ll_unit
        // picker shows in the other case.
        if (mGoodsConfig.isShowUnit()) {
            helper.setVisible(R.id.tv_goods_unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_unit, StringUtil.val(item.getStorageUnit()));
            helper.addOnClickListener(R.id.ll_unit);
        }
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getSelectStorageUnit()));
        helper.addOnClickListener(R.id.ll_storage_unit);
    }

    /**
     * Applies the global show/hide settings; convert may later replace the unit text visibility.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    /**
     * Image taps open the large image from the view tag. Lock taps toggle the lock only while the
     * row's count is below its available stock, then redraw the whole list.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.iv_goods_image) {
            ShowImageActivity.startActivity(view.getContext(), view.getTag(R.id.router_image_tag).toString());
        } else if (id == R.id.iv_goods_locked) {
            // The row comes from checkedGoods, so setNewData must have run first.
            PositionGoodsBean checkGoods = checkedGoods.getGoodsList().get(position);
            if (checkGoods.getCount() < NumberUtil.parseDouble(checkGoods.getAvailableStock())) {
                checkedGoods.changeLock(position);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 变更源货位
     */
    public void sourcePositionChange(PositionGoodsBean checkGoods) {
        // Matches the first source row with the same SKU id (case ignored) and batch number, with
        // a null batch on the checked row treated as empty. It sets that row's stock to the
        // checked row's available stock minus its count. Example: stock 10 with count 4 leaves 6,
        // and count 10 leaves 0, so the row is removed.
        String batchNo = TextUtils.isEmpty(checkGoods.getBatchNo()) ? "" : checkGoods.getBatchNo();
        double changeCount = checkGoods.getCount();
        PositionGoodsBean remove = null;
        boolean isChange = false;
        List<PositionGoodsBean> designList = src.getGoodsList();
        for (PositionGoodsBean goodsListBean : designList) {
            if (!checkGoods.getSkuId().equalsIgnoreCase(goodsListBean.getSkuId())) {
                continue;
            }
            if (batchNo.equals(goodsListBean.getBatchNo())) {
                isChange = true;
                goodsListBean.setAvailableStock( DoubleUtil.sub(NumberUtil.parseDouble(checkGoods.getAvailableStock()), changeCount)+"");
                // The checked row's serial list replaces the source row's.
                goodsListBean.setSnArray(checkGoods.getSnArray());
                if (NumberUtil.parseFloat(goodsListBean.getAvailableStock()) <= 0) {
                    remove = goodsListBean;
                }
                break;
            }
        }
        // Removal waits until after the loop so the list is not changed while it is iterated.
        if (remove != null) {
            designList.remove(remove);
        }

        // With no matching source row and part of the stock left, a copy of the checked row is
        // added holding the remainder and count 0. Example: stock 10 with count 4 adds a row with
        // stock 6.
        if (!isChange && changeCount < NumberUtil.parseFloat(checkGoods.getAvailableStock())) {
            PositionGoodsBean goodsListBean = checkGoods.clone();

            goodsListBean.setAvailableStock((NumberUtil.parseFloat(goodsListBean.getAvailableStock()) - changeCount) + "");
            goodsListBean.setCount(0);
            designList.add(goodsListBean);
        }
    }

    @Override
    public boolean onScan(String result) {
        return false;
    }

    /**
     * Receives the bound row, its count view and the adapter position on each touch-up of the
     * count field.
     */
    public interface CheckViewClickListen {
        void click(PositionGoodsBean item, TextView etCheckedCount, int pos);
    }

}
