/*
 * Binds each goods line of an order-based shelving list to a row, showing fields according to a
 * goods display configuration. Tapping the quantity field opens a count dialog. When storage-unit
 * selection is on, the confirmed count is converted back to the item's unit, then stored as the
 * shelved amount and passed to the refresh callback, and the item is moved to the top of the list.
 * The locking flags on the data list are shared state: the lock icon and a confirmed count both
 * clear every row before locking one. setRefreshCallBack must be called before any count is
 * confirmed, because the confirm path calls the callback directly.
 */
package com.example.distribution.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.shelf.ShelfByOrderGoodsBean;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.util.NumberUtil;

import java.util.List;

/**
 * 营业上架--商品
 */
public class ShelfByOrderAdapter extends BaseQuickAdapter<ShelfByOrderGoodsBean, BaseViewHolder> {

	/**
	 * Display settings fetched once in the constructor; convert never reads the manager again, so
	 * a settings change only shows in a newly built adapter.
	 */
	private final GoodsAttrSetResult config;
	private RefreshCallBack refreshCallBack;

	private final Activity context;
	private final boolean isScanOnly;
	/**
	 * When true, both the shown and the entered quantities go through BarcodeUtil.countConvert
	 * between the item's unit name and its selected unit.
	 */
	private final boolean allowSelectStorageUnit;
	/**
	 * Stock figures are shown only when this equals "1".
	 */
	private final String showGoodsAmount;
	private final boolean isStockPositionSnWhite;

	public ShelfByOrderAdapter(Activity context, List<ShelfByOrderGoodsBean> data, boolean isScanOnly, String showGoodsAmount, boolean allowSelectStorageUnit) {
		super(R.layout.dis_item_shelf_by_order, data);
		this.context = context;
		this.isScanOnly = isScanOnly;
		this.showGoodsAmount = showGoodsAmount;
		this.allowSelectStorageUnit = allowSelectStorageUnit;
		this.config = GoodsAttrSetManager.getInstance().getAllConfig();
		isStockPositionSnWhite = GrayScaleCache.isStockPositionSnWhite();
	}

	/**
	 * The library calls this for every row it binds, and every listener is set again here, so each
	 * lambda captures the item of the current binding.
	 */
	@Override
	protected void convert(BaseViewHolder helper, ShelfByOrderGoodsBean item) {

		//显示设置
		helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
		helper.setVisible(R.id.tv_goods_name, config.isShowName());
		helper.setVisible(R.id.tv_goods_no, config.isShowNo());
		helper.setVisible(R.id.tv_rule, config.isShowSpec());
		helper.setVisible(R.id.tv_company, config.isShowUnit());
		helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
		GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

		//图片
		ImageView ivPic = helper.getView(R.id.iv_goods_pic);
		ImageUtil.setImage(ivPic, ImageBeanUtil.getUrl(item.getImgUrl()));
		ivPic.setOnClickListener(v -> ShowImageActivity.startActivity(context, item.getImgUrl()));

		//商品名称、规格、编码
		helper.setText(R.id.tv_goods_name, item.getGoodsName());
		helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + Util.getText(item.getSkuName()));
		helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_goods_no) + Util.getText(item.getGoodsNo()));
		helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + Util.getText(item.getUnitName()));
		helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
		((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));

		//批次
		helper.setVisible(R.id.tv_batch, true);
		helper.setText(R.id.tv_batch, Util.getString(R.string.dis_batch) + item.getBatchNo());
		helper.setVisible(R.id.iv_batch_lock, false);
		// Batch goods show a lock icon whose image follows the locking flag. Non-batch goods
		// without a batch number hide the batch line, while non-batch goods that have one keep the
		// text.
		if ("1".equals(item.getIsBatch())) {
			helper.setVisible(R.id.iv_batch_lock, true);
			if (item.isLocking()) {
				helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
			} else {
				helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
			}
		} else if (TextUtils.isEmpty(item.getBatchNo())) {
			helper.setVisible(R.id.tv_batch, false);
			helper.setVisible(R.id.iv_batch_lock, false);
		}

		// 唯一码标志
		if ("1".equals(item.getIsSn()) && isStockPositionSnWhite) {
			helper.setVisible(R.id.snBatchFlag, true);
		} else {
			helper.setVisible(R.id.snBatchFlag, false);
		}

		// Unlocking touches only this item. Locking first clears every item's flag, so this path
		// leaves at most one locked row, and then all rows are redrawn to update their icons.
		helper.getView(R.id.iv_batch_lock).setOnClickListener(v -> {
			if (item.isLocking()) {
				item.setLocking(false);
			} else {
				for (ShelfByOrderGoodsBean bean : getData()) {
					bean.setLocking(false);
				}

				item.setLocking(true);
			}

			notifyDataSetChanged();
		});


		//库存
		if ("1".equals(showGoodsAmount)) {
			helper.setVisible(R.id.layout_stock, true);
			helper.setText(R.id.tv_genuine_stock, Util.getString(R.string.common_genuine_stock) + CountUtil.countToStr(item.getQualityGoodsAmount()));
			helper.setText(R.id.tv_defective_stock, Util.getString(R.string.common_defective_stock) + CountUtil.countToStr(item.getDefectiveGoodsAmount()));
		}

		//输入框
		if (item.getHaveYaken() < item.getFetching()) {
			helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
		} else {
			helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
		}

		// Confirmed items are moved to index 0, so the orange frame marks the most recently edited
		// row.
		if (helper.getAdapterPosition() == 0) {
			helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
		} else {
			helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
		}

		// The shelved and required figures go through the same conversion, so they are always
		// shown in the same unit.
		helper.setText(R.id.et_goods_num, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getHaveYaken())) : CountUtil.countToStr(item.getHaveYaken()));
		helper.setText(R.id.tv_all_num, " / " + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getFetching())) : CountUtil.countToStr(item.getFetching())));
		helper.setText(R.id.tv_recommend_position, item.getPositionName());

		TextView view = helper.getView(R.id.et_goods_num);
		// This runs after the red/green choice and overrides it: goods with a barcode stay gray
		// until confirmed, while goods without a barcode can be typed in at once.
		if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
			helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
		}

		helper.getView(R.id.et_goods_num).setOnClickListener(v -> {
			if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
				ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
				return;
			}

			Double haveYaken = item.getHaveYaken();
			Double fetching = item.getFetching();

			// In scan-only mode, typing is allowed only when JudgeBarcodeUtil.extraByCount accepts
			// the required quantity.
			if (isScanOnly && !JudgeBarcodeUtil.extraByCount(fetching)) {
				ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
				return;
			}

			// The dialog works in the displayed unit, so the current and required counts are
			// converted the same way as the row text.
			double baseCount = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), haveYaken) : haveYaken;
			double countConvert = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), fetching) : fetching;
			DialogUtil.setCount(context, baseCount, countConvert, 0d, "", Util.getString(R.string.dis_over_shelf_quantity), count -> {
				Double _haveYaken = haveYaken;

				//单位转换
				if (allowSelectStorageUnit) {
					// An unchanged count keeps the stored amount without any conversion. Entering
					// exactly the converted required count stores the original required amount;
					// for example, with fetching 10 the result is exactly 10, not a value
					// converted back.
					if (count != baseCount) {
						if (count == countConvert) {
							_haveYaken = fetching;
						} else {
							// For a fractional entry over a non-zero start, only the difference is
							// converted back, with the unit arguments reversed, and added to the
							// stored amount, so the unchanged part stays exact. A whole number, or
							// a start of zero, converts the whole entry back instead.
							if (baseCount != 0 && !NumberUtil.isInteger(count)) {
								double diff = DoubleUtil.sub(count, baseCount);
								double convertedDiff = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), diff);
								_haveYaken = DoubleUtil.doubleAdd(_haveYaken, convertedDiff);

							} else {
								_haveYaken = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), count);
							}
						}
					}
				} else {
					// Without unit selection, the entry is already in the stored unit.
					_haveYaken = count;
				}

				Util.playSuccess();
				// Confirming an entry locks this row alone, the same single-lock rule the lock
				// icon uses.
				for (ShelfByOrderGoodsBean bean : getData()) {
					bean.setLocking(false);
				}

				item.setLocking(true);

				// The amount may not drop below the number of recorded unique codes. For example,
				// with 4 codes an entry of 3 is refused with a toast asking the user to delete
				// codes on the unique-code screen, and nothing is stored.
				if (_haveYaken < item.getSnList().size()) {
					ToastUtil.toastFail("请至唯一码界面删除唯一码以减少数量");
				} else {
					view.setText(CountUtil.countToStr(_haveYaken));
					item.setHaveYaken(_haveYaken);

					if (!CollectionUtil.isEmpty(item.getSnList()) && _haveYaken < item.getSnList().size()) {
						item.getSnList().clear();
					}

					// The callback sees the updated amount before the item moves to index 0 and
					// every row is rebound.
					refreshCallBack.refresh(item);
					getData().remove(item);
					getData().add(0, item);
					notifyDataSetChanged();
				}
			});

		});

		//单位
		if (config.isShowUnit()) {
			// The plain unit text and the unit picker are complementary, overriding the config
			// visibility set earlier. The picker shows only when unit selection is on and the item
			// has more than one unit; otherwise the text shows.
			helper.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
			helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
			helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
			// Taps on ll_unit, ll_storage_unit and snBatchFlag are not handled here but go to the
			// library's item-child click listener.
			helper.addOnClickListener(R.id.ll_unit);
		}

		helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
		helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getSelectStorageUnit()));
		helper.addOnClickListener(R.id.ll_storage_unit);

		//唯一码标志
		helper.addOnClickListener(R.id.snBatchFlag);
	}

	public void setRefreshCallBack(RefreshCallBack refreshCallBack) {
		this.refreshCallBack = refreshCallBack;
	}

	/**
	 * Receives an item right after its shelved amount has been changed through the count dialog.
	 */
	public interface RefreshCallBack {
		void refresh(ShelfByOrderGoodsBean goodsBean);
	}

}
