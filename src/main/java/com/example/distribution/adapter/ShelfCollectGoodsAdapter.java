/*
 * Binds collected goods rows for shelving, showing name, spec, barcode, batch, optional stock, and
 * shelved versus required quantity, with display settings read once at construction. Tapping the
 * quantity opens a count dialog that starts from the field's current text. A confirmed count is
 * stored directly as the shelved amount with no unit conversion. The item then becomes the only
 * locked row, moves to the top and is handed to the refresh callback before all rows are redrawn.
 * The batch lock icon toggles the same locking flags across the whole data list.
 */
package com.example.distribution.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.shelf.CollectGoodsBean;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.util.NumberUtil;

import java.util.List;

public class ShelfCollectGoodsAdapter extends BaseQuickAdapter<CollectGoodsBean, BaseViewHolder> {

	/**
	 * Display settings fetched once in the constructor; convert does not read them again.
	 */
	private final GoodsAttrSetResult config;
	private RefreshCallBack refreshCallBack;

	private final Activity context;
	private final boolean isScanOnly;
	/**
	 * Stock figures appear only when this equals "1".
	 */
	private final String showGoodsAmount;
	private final boolean isStockPositionSnWhite;

	public ShelfCollectGoodsAdapter(Activity context, List<CollectGoodsBean> data, boolean isScanOnly, String showGoodsAmount) {
		super(R.layout.dis_item_shelf_collect_goods, data);
		this.context = context;
		this.isScanOnly = isScanOnly;
		this.showGoodsAmount = showGoodsAmount;
		this.config = GoodsAttrSetManager.getInstance().getAllConfig();
		isStockPositionSnWhite = GrayScaleCache.isStockPositionSnWhite();
	}

	@Override
	protected void convert(BaseViewHolder helper, CollectGoodsBean item) {

		//显示设置
		helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
		helper.setVisible(R.id.tv_goods_name, config.isShowName());
		helper.setVisible(R.id.tv_goods_no, config.isShowNo());
		helper.setVisible(R.id.tv_rule, config.isShowSpec());
		helper.setVisible(R.id.tv_company, config.isShowUnit());
		helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
		GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(),config.isShowMainBarcode());

		//图片
		ImageView ivPic = helper.getView(R.id.iv_goods_pic);
		ImageUtil.setImage(ivPic, ImageBeanUtil.getUrl(item.getImgUrl()));
		ivPic.setOnClickListener(v -> ShowImageActivity.startActivity(context, item.getImgUrl()));

		//商品名称、规格、编码
		helper.setText(R.id.tv_goods_name, Util.getText(item.getGoodsName()));
		helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + Util.getText(item.getSkuName()));
		helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_goods_no) + Util.getText(item.getGoodsNo()));
		helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + Util.getText(item.getUnitName()));
		((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));

		//批次
		helper.setVisible(R.id.tv_batch, true);
		helper.setText(R.id.tv_batch, Util.getString(R.string.dis_batch) + item.getBatchNo());
		// Batch goods show a lock icon that reflects the locking flag. Other goods hide the icon,
		// and also hide the batch text when they have no batch number.
		if ("1".equals(item.getIsBatch())) {
			helper.setVisible(R.id.iv_batch_lock, true);
			if (item.isLocking()) {
				helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
			} else {
				helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
			}
		} else {
			if (TextUtils.isEmpty(item.getBatchNo())) {
				helper.setVisible(R.id.tv_batch, false);
			}
			helper.setVisible(R.id.iv_batch_lock, false);
		}

		//库存
		if ("1".equals(showGoodsAmount)) {
			helper.setVisible(R.id.layout_stock, true);
			helper.setText(R.id.tv_genuine_stock, Util.getString(R.string.common_genuine_stock) + CountUtil.countToStr(item.getQualityGoodsAmount()));
			helper.setText(R.id.tv_defective_stock, Util.getString(R.string.common_defective_stock) + CountUtil.countToStr(item.getDefectiveGoodsAmount()));
		}

		// 唯一码标志
		if ("1".equals(item.getIsSn()) && isStockPositionSnWhite) {
			helper.setVisible(R.id.snBatchFlag, true);
		} else {
			helper.setVisible(R.id.snBatchFlag, false);
		}

		//唯一码标志
		helper.addOnClickListener(R.id.snBatchFlag);

		// Locking clears every item first, so this path leaves at most one locked row; unlocking
		// touches only this item.
		helper.getView(R.id.iv_batch_lock).setOnClickListener(v -> {
			if (item.isLocking()) {
				item.setLocking(false);
			} else {
				for (CollectGoodsBean bean : getData()) {
					bean.setLocking(false);
				}

				item.setLocking(true);
			}

			notifyDataSetChanged();
		});

		//输入框
		helper.setText(R.id.tv_all_num, " / " + CountUtil.countToStr(item.getFetching()));
		helper.setText(R.id.et_goods_num, CountUtil.countToStr(item.getHaveYaken()));

		// Red while the shelved amount is below the required one (for example, 2 of 6), green once
		// it reaches or passes it.
		if (item.getHaveYaken() < item.getFetching()) {
			helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
		} else {
			helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
		}

		// Confirmed items move to index 0, so the orange frame marks the last edited row.
		if (helper.getAdapterPosition() == 0) {
			helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
		} else {
			helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
		}

		// Set after the red/green background so that it wins: goods with a barcode stay gray until
		// confirmed.
		if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
			helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
		}

		TextView view = helper.getView(R.id.et_goods_num);
		helper.getView(R.id.et_goods_num).setOnClickListener(v -> {
			if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
				ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
				return;
			}

			Double fetching = item.getFetching();
			// In scan-only mode, typing is allowed only when JudgeBarcodeUtil.extraByCount accepts
			// the required quantity.
			if (isScanOnly && !JudgeBarcodeUtil.extraByCount(fetching)) {
				ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
				return;
			}

			// The dialog starts from the text in the field, which convert filled from the stored
			// shelved amount.
			Double count = NumberUtil.parseDouble(view.getText().toString());
			DialogUtil.setCount(context, count, fetching, 0d, "", Util.getString(R.string.dis_quantity_hints), countDialog -> {

				Util.playSuccess();

				// A count below the number of recorded unique codes is refused with a toast asking
				// the user to delete codes on the unique-code screen; for example, 3 with 5 codes
				// stores nothing.
				if (countDialog < item.getSnList().size()) {
					ToastUtil.toastFail("请至唯一码界面删除唯一码以减少数量");
				} else {
					view.setText(CountUtil.countToStr(countDialog));
					item.setHaveYaken(countDialog);

					for (CollectGoodsBean bean : getData()) {
						bean.setLocking(false);
					}
					item.setLocking(true);
					// The move happens before the callback, so the callback sees the item already
					// at index 0.
					getData().remove(item);
					getData().add(0, item);

					refreshCallBack.refresh(item);
					notifyDataSetChanged();
				}
			});
		});
	}

	public void setRefreshCallBack(RefreshCallBack refreshCallBack) {
		this.refreshCallBack = refreshCallBack;
	}

	/**
	 * Receives the item right after its shelved amount was changed through the count dialog.
	 */
	public interface RefreshCallBack {
		void refresh(CollectGoodsBean goodsBean);
	}

}
