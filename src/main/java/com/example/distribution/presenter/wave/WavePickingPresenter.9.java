package com.example.distribution.presenter.wave;

import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewPickGoodsBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.view.NewPickingView;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.printManager.PrintWaveManager;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.websocket.robot.RobotManager;
import df.jky.pda.router.websocket.robot.callback.RespCallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for the wave picking screen. It checks scanned SKUs and SNs against the current
 * position's goods list, records picks, drives the progress bar and builds the JSON submitted for
 * picking.
 */
public class WavePickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {
	private WaveBean dataBean;
	private WaveDetailListBean data;
	private RespCallBack mRespCallBack;
	private String pickData;

	private String transportAreaName;
	private String collectPosition;
	private String waveId;


	private List<NewWaveGoodsBean.GoodsListBean> goodsList;//列表项数据

	private NewWaveGoodsBean.GoodsListBean currentGoods;
	private List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchList;
	private List<NewWavePositionBean> positionList;

	private double progressNeedPick;//进度条需要的拣货数量
	private float progress;//进度条进度
	private List<NewPickGoodsBean> pickGoodsList;//提交给后台的商品数据
	private PrintWaveManager printWaveManager;

	private List<NewWaveGoodsBean> allGoodsList;//所有数据


	private NewWavePositionBean currentPositionBean;
	private BatchDialog<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> pickBatchDialog;//拣货批次弹窗
	private PickSetBean pickSetBean;
	private NewWaveGoodsBean.GoodsListBean outOfStockGoods;

	private HintDialog hintDialog;//提示弹窗

	/**
	 * 校验SN
	 */
	private void checkSn(String sn) {
		// The SN is verified against the wave's owner and the cached store before any local check
		// runs. A failed or empty reply goes through onError, which shows a toast and plays the
		// failure sound.
		GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(sn), dataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {

			@Override
			public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
				if (response.getCode() == 200) {
					List<SerizDetailBean> data = response.getResult().getData();
					if (data == null || data.size() == 0) {
						onError(ResponseUtil.errorNoData(response));
						return;
					}

					SerizDetailBean serizDetailBean = data.get(0);
					if (TextUtils.isEmpty(serizDetailBean.getSkuId())) {
						onError(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn));
						return;
					}
					// Position, residual quantity and warehouse are checked only when the SN has a
					// position. An SN without one goes straight to the SKU checks below.
					if (StringUtil.isNotEmpty(serizDetailBean.getPositionsId())) {// 唯一码有所在货位时,校验货位、库存与仓库
						if (!currentPositionBean.getPositionsId().equals(serizDetailBean.getPositionsId())) {
							ToastUtil.toastFail(String.format("当前唯一码所在货位%s，无法拣货！", serizDetailBean.getPositionsName() == null ? "为空" : serizDetailBean.getPositionsName()));
							return;
						}
						// Residual quantity is compared as the string "1", so any other value,
						// including null, rejects the SN.
						if (!"1".equals(serizDetailBean.getResidualQuantity())) {
							ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + sn + Util.getString(R.string.common_add_serial_serial_no_existed) + "/" + Util.getString(R.string.common_add_serial_serial_out), response.getResult().getContextId());
							return;
						}
						if (!DFCacheHelper.getStore().equals(serizDetailBean.getWarehouseId())) {
							ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
							return;
						}
					}

					for (NewWaveGoodsBean.GoodsListBean goodDetails : goodsList) {//扫描的唯一码不是拣货列表中的商品
						if (!goodDetails.getSkuId().equals(serizDetailBean.getSkuId())) {
							ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
							return;
						}
					}
					SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo(), "", serizDetailBean.getSkuId(), serizDetailBean.getPositionsId());
					// The scanned text may equal either serial number, compared ignoring case.
					// Both flags can end up set.
					if (sn.equalsIgnoreCase(serizDetailBean.getSerialNo())){
						serialAndSerial2Bean.setSearchSn1(true);
					}
					if (sn.equalsIgnoreCase(serizDetailBean.getSerialNo2())){
						serialAndSerial2Bean.setSearchSn2(true);
					}

					// The batch check runs only under this gray-scale switch and only for SNs that
					// carry a batch number. For example, a batch with batchPick 5 of batchAmount 5
					// refuses a sixth SN.
					if (GrayScaleCache.isStockPositionSnWhite()){
						// 是否找到唯一码对应的批次
						boolean isBatch = false;
						if (StringUtil.isNotEmpty(serialAndSerial2Bean.getBatchNo())) {
							flag:for (NewWaveGoodsBean.GoodsListBean detailsInfo : goodsList) {
								if (serialAndSerial2Bean.getSkuId().equals(detailsInfo.getSkuId()) && CollectionUtil.isNotEmpty(detailsInfo.getBatchInfoList())) {
									for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : detailsInfo.getBatchInfoList()) {
										if (serialAndSerial2Bean.getBatchNo().equals(bean.getBatchNo())) {
											if (bean.getBatchPick() + 1 > bean.getBatchAmount()) {
												ToastUtil.toastFail("该唯一码批次已拣货完成");
												return;
											}
											isBatch = true;
											break flag;
										}
									}
								}
							}
							if (!isBatch) {
								ToastUtil.toastFail("该唯一码批次不存在");
								return;
							}
						}
					}

					pickSnGoods(serialAndSerial2Bean, sn);
				} else {
					ToastUtil.toastFail(response.getMsgAndContextId());
				}
			}


			@Override
			public void onError(String str) {
				PrintUtil.toastMakeText(str);
				Util.playFail();
				super.onError(str);
			}
		});
	}


	/**
	 * 选择SKU或者条码拣货
	 *
	 */
	private void pickSnGoods(String str, String snStr) {
		boolean isExist = false;
		for (NewWaveGoodsBean.GoodsListBean detailsInfo : goodsList) {
			// Null flags default to "0" and are written back onto the list items, so the later
			// "1".equals checks treat missing flags as non-batch and non-SN.
			if (detailsInfo.getIsBatch() == null) {
				detailsInfo.setIsBatch("0");
			}
			if (detailsInfo.getIsSn() == null) {
				detailsInfo.setIsSn("0");
			}

			// SKU ids are matched ignoring case.
			if (detailsInfo.getSkuId().equalsIgnoreCase(str)) {
				detailsInfo.setConfirmGoods(false);
				currentGoods = detailsInfo;

				getView().getScanEditText().setText("");


				if ("1".equals(detailsInfo.getIsBatch())) {//是批次商品
					List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchInfoList = detailsInfo.getBatchInfoList();
					batchList = batchInfoList;
					if (batchInfoList == null) {//没有批次信息,按普通商品拣货
						doPickGoods(detailsInfo, detailsInfo.getPickCount() + 1, "0");
						return;
					} else {
						boolean isLocking = false;
						for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : batchInfoList) {
							if (bean.isLocking()) {//如果是选中的批次
								isLocking = true;
								if (bean.getBatchPick() + 1 <= bean.getBatchAmount()) {// 锁定拣货
									// Under "仅扫描一次" one scan sets the batch to its full amount;
									// otherwise it adds one. With amount 5 and 2 picked, that
									// gives 5 or 3. A locked batch with room is picked at once,
									// and a full locked batch leads to the batch dialog.
									doPickGoods(detailsInfo, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? bean.getBatchAmount() : bean.getBatchPick() + 1, bean.getBatchNo());
									return;
								} else {// 弹出选择批次窗口
									pickBatchDialog.setAdapter(batchList);
									pickBatchDialog.show();
								}
							}
						}
						if (!isLocking) {
							pickBatchDialog.setAdapter(batchList);
							pickBatchDialog.show();
						}
						isExist = true;
					}
				} else {
					doPickGoods(detailsInfo, detailsInfo.getPickCount() + 1, "0");
					return;
				}
			}
		}

		// When the scanned value matches no SKU in the current list, the next positions are
		// searched with the raw scan. The success sound plays only on the path that opened the
		// batch dialog, because the other paths return early.
		if (!isExist) {//如果不在该仓库的商品列表中
			//搜索下一个货位
			searchNextPositionGoods(snStr);
		} else {
			// 播放成功的音频
			Util.playSuccess();
		}
	}

	/**
	 * 选择SN拣货
	 *
	 */
	private void pickSnGoods(SerialAndSerial2Bean serialAndSerial2Bean, String snStr) {
		boolean isExist = false;
		for (NewWaveGoodsBean.GoodsListBean detailsInfo : goodsList) {
			if (detailsInfo.getIsBatch() == null) {
				detailsInfo.setIsBatch("0");
			}
			if (detailsInfo.getIsSn() == null) {
				detailsInfo.setIsSn("0");
			}

			if (detailsInfo.getSkuId().equalsIgnoreCase(serialAndSerial2Bean.getSkuId())) {
				isExist = true;
				detailsInfo.setConfirmGoods(false);
				currentGoods = detailsInfo;

				getView().getScanEditText().setText("");
				// Duplicate SNs are refused by list membership, but only when the SN has a
				// position.
				if (StringUtil.isNotEmpty(serialAndSerial2Bean.getPositionsId()) && detailsInfo.getSnList().contains(serialAndSerial2Bean)) {
					ToastUtil.toastFail(Util.getString(R.string.common_sn_has_scaned));
					return;
				}

				// Each SN is one unit. A scan that would push pickCount past needPick is refused
				// before the SN is added to snList, so a rejected scan leaves snList unchanged.
				if (detailsInfo.getPickCount() + 1 > detailsInfo.getNeedPick()) {//剩余可以拣货的数量
					ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
					return;
				}


				detailsInfo.getSnList().add(serialAndSerial2Bean);
				if ("1".equals(detailsInfo.getIsBatch())) {//是批次商品
					List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchInfoList = detailsInfo.getBatchInfoList();
					batchList = batchInfoList;
					if (batchInfoList == null) {//没有批次信息,按普通商品拣货
						doPickGoods(detailsInfo, detailsInfo.getPickCount() + 1, "0");
						return;
					} else {
						for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : batchInfoList) {
							// Batch numbers are compared with ObjectUtil.equals, so the SN's batch
							// must equal a batch entry's number.
							if (ObjectUtil.equals(bean.getBatchNo(), serialAndSerial2Bean.getBatchNo())) {
								doPickGoods(detailsInfo, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? bean.getBatchAmount() : bean.getBatchPick() + 1, bean.getBatchNo());
								return;
							}
						}
					}
				} else {
					doPickGoods(detailsInfo, detailsInfo.getPickCount() + 1, "0");
					return;
				}
			}
		}

		if (!isExist) {//如果不在该仓库的商品列表中
			//搜索下一个货位
			searchNextPositionGoods(snStr);
		} else {
			// 播放成功的音频
			Util.playSuccess();
		}
	}


	/**
	 * 拣货
	 *
	 * @param goods 拣货的商品
	 * @param count 拣货的数量
	 */
	private void doPickGoods(NewWaveGoodsBean.GoodsListBean goods, double count, String batchNo) {
		// In "按栏确认" mode the count is ignored and pickByGoods always gets 1. Every other mode
		// passes the computed count to wavePick.
		if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
			pickByGoods(goods, 1, batchNo);
		} else {
			wavePick(goods, count, batchNo);
		}
	}

	/**
	 * 显示进度条
	 */
	private void setProgressBar() {
		double pickCount = getPickCount();
		// Example: 30 picked of 40 needed gives 0.75, shown as 75 on the bar. When pickCount
		// reaches or passes the need, progress is clamped to 1 and the text shows need/need, so 42
		// of 40 reads "40 / 40". With a need of 0, progress always becomes 1.
		progress = (float) (pickCount / progressNeedPick);

		if (pickCount >= progressNeedPick) {
			progress = 1;
			getView().getTvProgress().setText(CountUtil.countToStr(progressNeedPick) + " / " + CountUtil.countToStr(progressNeedPick));
		} else {
			getView().getTvProgress().setText(CountUtil.countToStr(pickCount) + " / " + CountUtil.countToStr(progressNeedPick));
		}


		if (dataBean.getWaveStatus() == 2) {// 已领货状态: 剩余货位显示为0
			getView().getTvPositionProgress().setText(getString(R.string.dis_remain_position) + "0");
			getView().getTvChannel().setText(getString(R.string.dis_remian_channel));
		} else {
			getView().getTvPositionProgress().setText(getString(R.string.dis_remain_position) + getRemainingPosition());
			String channel = getChannel();
			getView().getTvChannel().setText(getString(R.string.dis_remian_channel) + channel);
		}

		// The exact float compare holds after the clamp above or when the ratio is exactly 1.
		if (progress == 1 && dataBean.getWaveStatus() != 2) {//进度条已满,并且不是已领货状态
			getView().getBtnPickOk().setVisibility(View.VISIBLE);
			boolean isPick = true;
			// In "按栏确认" mode the finish prompt is shown only when every detail row of every goods
			// item is unlocked.
			if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
				for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
					for (WaveGoodDetailBean detailBean : goods.getWaveGoodDetailDTOList()) {
						if (!detailBean.isUnlock()) {
							isPick = false;
							break;
						}
					}
				}
			}
			// 明细均已解锁, 且不隐藏完成拣货弹窗时弹窗提示
			if (isPick && !pickSetBean.isHideConfirmationPopup()) {
				// No dialog is shown on an activity that is already finishing.
				if (!getView().getActivity().isFinishing()) {
					outOfStockGoods(3);
				}
			}
		} else {
			getView().getBtnPickOk().setVisibility(View.GONE);
		}

		getView().getPbProgress().setProgress(progress * 100);
	}


	/**
	 * 获取拣货数量
	 *
	 * @return 拣货数量
	 */
	private double getPickCount() {
		double count = 0;

		for (NewWaveGoodsBean bean : allGoodsList) {
			List<NewWaveGoodsBean.GoodsListBean> goodList = bean.getGoodsList();
			for (NewWaveGoodsBean.GoodsListBean goods : goodList) {
				if (goods.isOutOfStock()) {//是缺货商品
					// Out-of-stock goods count with their full needPick, since shortage also
					// counts as handled. Need 5, picked 2 and marked out of stock adds 5.
					count = count + goods.getNeedPick();//已操作包括实拣和缺货
				} else {
					if (goods.getPickCount() > 0) {//是实拣的商品
						count = count + goods.getPickCount();
					}
				}
			}
		}
		return count;
	}

	/**
	 * 获取未拣完货位的货道,以逗号分隔
	 */
	private String getChannel() {
		Set<String> channelList = new HashSet<>();
		Set<String> channelIdList = new HashSet<>();
		for (NewWavePositionBean bean : positionList) {
			// A position is unfinished while needPick differs from pickCount plus its out-of-stock
			// quantity. Channel ids are collected first, then the names of every position on those
			// ids. HashSets drop duplicates, and the join order is not fixed.
			if (!DoubleUtil.equals(bean.getNeedPick(), (bean.getPickCount() + bean.getPositionOutStockQuantity())) && bean.getChannelId() != null) {
				channelIdList.add(bean.getChannelId());
			}
		}

		for (String channelId : channelIdList) {
			for (NewWavePositionBean bean : positionList) {
				if (channelId.equals(bean.getChannelId()) && !TextUtils.isEmpty(bean.getChannel())) {
					channelList.add(bean.getChannel());
				}
			}
		}

		StringBuilder stringBuilder = new StringBuilder();
		if (!CollectionUtil.isEmpty(channelIdList)) {
			for (String s : channelList) {
				stringBuilder.append(s);
				stringBuilder.append(",");
			}
		}
		// This drops the trailing comma, so "A,B," becomes "A,B". With no channels the result is
		// "".
		return TextUtils.isEmpty(stringBuilder) ? "" : stringBuilder.substring(0, stringBuilder.length() - 1);
	}

	/**
	 * 提示拣货完成
	 */
	private void automaticPickTip(int tagPick) {
		// 开启隐藏确认弹窗后,完成拣货时不再提示
		if (pickSetBean.isHideConfirmationPopup() && tagPick == 3) {
			return;
		}

		// 开启自动补全拣货数, 不需要再次确认完成拣货弹窗提示
		if (pickSetBean.isAutoFillCount()) {
			return;
		}

		hintDialog.setTitle(Util.getString(R.string.dis_picking_completion_tips));
		if (pickSetBean.isStorageSpace()) {
			hintDialog.setRlScanEditText(transportAreaName);
			hintDialog.setCollectPosition(collectPosition);
		}
		hintDialog.setTag("TAG_FINISH_PICK");
		if ("先拣后分".equals(pickSetBean.getWavePickStytle()))
			hintDialog.setAttachText(Util.getString(R.string.dialog_perform_secondary_sorting));
		hintDialog.show();
	}

	/**
	 * 获取要拣货的数据
	 *
	 * @return 拣货数据
	 */
	private String getPickGoods() {
		pickGoodsList.clear();
		//当前为第一页时
		if (getView().getViewPager().getCurrentItem() == 0) {
			pickData = GsonUtil.gsonString(goodsList);//以当前商品列表为准
		}
		if (TextUtils.isEmpty(pickData)) {
			return "";
		}
		List<NewWaveGoodsBean.GoodsListBean> lists = GsonUtil.jsonToList(pickData, NewWaveGoodsBean.GoodsListBean.class);
		if (CollectionUtil.isEmpty(lists)) {
			return "";
		}
		for (NewWaveGoodsBean.GoodsListBean goodsListBean : lists) {
			// Only rows whose pick count grew since load are sent, and each sends the increase.
			// For example, 7 now and 4 before sends 3.
			if (goodsListBean.getPickCount() > goodsListBean.getOldPickCount()) {//实拣大于原始的数量
				Map<String, List<SerialAndSerial2Bean>> snMap = null;
				if (CollectionUtil.isNotEmpty(goodsListBean.getSnList())) {
					snMap = new HashMap<>();
					for (SerialAndSerial2Bean serialBean : goodsListBean.getSnList()) {
						if (StringUtil.isNotEmpty(serialBean.getPositionsId()) && !"0".equals(serialBean.getPositionsId())) {
							// SNs are grouped under batchNo followed by positionsId. SNs with an
							// empty position or "0" are left out of every group.
							List<SerialAndSerial2Bean> snList = snMap.get(serialBean.getBatchNo() + serialBean.getPositionsId());
							if (snList == null) {
								snList = new ArrayList<>();
							}
							snList.add(serialBean);
							snMap.put(serialBean.getBatchNo() + serialBean.getPositionsId(), snList);
						}
					}
				}

				if ("按栏确认".equals(pickSetBean.getPickSubmit())) {//整栏拣货
					for (WaveGoodDetailBean goodDetailBean : goodsListBean.getWaveGoodDetailDTOList()) {
						if (goodDetailBean.getPickCount() > goodDetailBean.getOldPickCount()) {//实拣大于原始实拣
							NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
							newPickGoodsBean.setBatchNo(goodDetailBean.getBatchNo());
							newPickGoodsBean.setPickNum(goodDetailBean.getPickCount() - goodDetailBean.getOldPickCount());
							newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
							newPickGoodsBean.setRowNo(goodDetailBean.getRowNo());
							newPickGoodsBean.setGoodsNo(goodsListBean.getGoodsNo());
							newPickGoodsBean.setWaveId(waveId);
							newPickGoodsBean.setPositionName(goodsListBean.getPositionName());
							newPickGoodsBean.setSpecNo(goodsListBean.getSpecNo());
							newPickGoodsBean.setSkuId(goodsListBean.getSkuId());
							if (snMap != null) {
								newPickGoodsBean.setSnList(snMap.get(goodDetailBean.getBatchNo() + goodsListBean.getPositionsId()));
							}
							pickGoodsList.add(newPickGoodsBean);
						}
					}
				} else {
					if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {//是批次商品
						for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
							if (batchInfoListBean.getBatchPick() > batchInfoListBean.getOldBatchPick()) {//批次实拣大于原始的批次实拣
								NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
								newPickGoodsBean.setBatchNo(batchInfoListBean.getBatchNo());
								newPickGoodsBean.setPickNum(batchInfoListBean.getBatchPick() - batchInfoListBean.getOldBatchPick());
								newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
								newPickGoodsBean.setWaveId(waveId);
								newPickGoodsBean.setGoodsNo(goodsListBean.getGoodsNo());
								newPickGoodsBean.setPositionName(goodsListBean.getPositionName());
								newPickGoodsBean.setSpecNo(goodsListBean.getSpecNo());
								newPickGoodsBean.setSkuId(goodsListBean.getSkuId());
								if (snMap != null) {
									newPickGoodsBean.setSnList(snMap.get(batchInfoListBean.getBatchNo() + goodsListBean.getPositionsId()));
								}
								pickGoodsList.add(newPickGoodsBean);
							}
						}
					} else {//不是批次
						for (WaveDetailListBean detailListBean : goodsListBean.getWaveDetailList()) {
							// Out-of-stock details are never submitted.
							if (detailListBean.isOutOfStock()) {//是缺货操作
								continue;//缺货的不提交
							}
							if (detailListBean.getPickCount() > detailListBean.getOldPickCount()) {//实拣大于原始实拣
								NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
								newPickGoodsBean.setPickNum(detailListBean.getPickCount() - detailListBean.getOldPickCount());
								newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
								newPickGoodsBean.setRowNo("" + detailListBean.getRowNo());
								newPickGoodsBean.setWaveId(waveId);
								newPickGoodsBean.setGoodsNo(goodsListBean.getGoodsNo());
								newPickGoodsBean.setPositionName(goodsListBean.getPositionName());
								newPickGoodsBean.setSpecNo(goodsListBean.getSpecNo());
								newPickGoodsBean.setSkuId(goodsListBean.getSkuId());
								if (snMap != null) {
									newPickGoodsBean.setSnList(snMap.get(goodsListBean.getPositionsId()));
								}
								pickGoodsList.add(newPickGoodsBean);
							}
						}
					}
				}
			}
		}

		if (CollectionUtil.isEmpty(pickGoodsList)) {
			return "";
		} else {
			return GsonUtil.jsonToString(pickGoodsList);
		}
	}

	/**
	 * 是否可以打印
	 */
	private boolean isPrint() {
		// Printing needs a setting that names one wave type and matches this wave. Wave type 0
		// pairs with "仅一单一品波次" and 1 with "仅一单多品波次". An empty setting or "所有波次" never prints.
		if (TextUtils.isEmpty(pickSetBean.getWaveType()) || "所有波次".equals(pickSetBean.getWaveType())) {
			return false;
		} else {
			if (dataBean.getWaveType() == 0) {
				return "仅一单一品波次".equals(pickSetBean.getWaveType());
			} else if (dataBean.getWaveType() == 1) {
				return "仅一单多品波次".equals(pickSetBean.getWaveType());
			}
		}
		return false;
	}
	/**
	 * 销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		RealmUtil.close();
		if (printWaveManager != null) {
			printWaveManager.close();
		}
		// The callback is unregistered before the field is cleared, so the same registered
		// instance is the one removed.
		RobotManager.getInstance().unRegisterRespCallBack(mRespCallBack);
		mRespCallBack = null;
		//用于波次货位给用户展示的顺序，退出界面之后需要清空
		DFCacheHelper.setPrefString("WAVE_POSITION_SORT","");
	}
}
