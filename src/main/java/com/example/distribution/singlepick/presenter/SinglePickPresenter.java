/*
 * Drives the single-pick operations: each instance method shows the view's progress indicator,
 * sends one request through a SinglePickModel, hides the indicator on both success and failure,
 * and reports to the caller's CallBack. Most responses are judged by code 200, and failures become
 * a ResponseUtil message routed through the anonymous callback's onError into callBack.onFail.
 * Three submit methods share mReqSet, a set of MD5 digests of the JSON being sent, to drop an
 * identical payload while its earlier request is still outstanding; each digest is removed in
 * onComplete. finishOrder is static and uses neither the view nor the request set.
 */
package com.example.distribution.singlepick.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.example.distribution.singlepick.bean.ExcessNumBean;
import com.example.distribution.singlepick.bean.ExcessPositionBean;
import com.example.distribution.singlepick.bean.SkuStockBean;
import com.example.distribution.singlepick.bean.UpdateOccupyBean;
import com.example.distribution.singlepick.model.SinglePickModel;

import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SinglePickPresenter {
	/**
	 * Supplies the Activity for the HTTP callbacks and shows or hides progress; fixed for the
	 * presenter's life.
	 */
	private final AppBaseView mView;
    /**
     * Digests of payloads currently in flight for updatePickingGoods, doPriciseInventory and
     * doNoPriciseInventory; a digest is present from just before the request until its onComplete,
     * and an identical JSON string sent in that window is ignored.
     */
    private final Set<String> mReqSet;
    
    private final SinglePickModel mModel;
    
    public SinglePickPresenter(AppBaseView view) {
    	mView = view;
        mReqSet = new HashSet<String>(16);
        mModel = new SinglePickModel();
    }
    
    /**
     * 拣货数据提交
     * @param pickingGoodsJson
     * @param pickByPack
     * @param callBack
     */
    public void updatePickingGoods(final String pickingGoodsJson, 
    		final String pickByPack, CallBack<String> callBack) {
        // Keying on the MD5 of the exact JSON text means only identical strings count as
        // duplicates; a payload differing only in field order or whitespace is sent again, and
        // pickByPack is not part of the key.
        final String reqId = MD5Util.getMd5Value(pickingGoodsJson);
        if (mReqSet.contains(reqId)) {
            // A duplicate returns silently: no progress is shown and no callback method runs, so
            // the caller gets no response for this call.
            return;
        }

        // Marked before the request is issued, so a second call with the same JSON arriving before
        // the response is rejected.
        mReqSet.add(reqId);
        
    	mView.showProgress(true);
    	
    	mModel.updatePickingGoods(pickingGoodsJson, pickByPack, 
    			new DFHttpCallBack<DFResponse<String>>(mView.getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
            	mView.showProgress(false);
        		if(response.getCode() == 200) {
        			callBack.onSuccess(response.getResult().getData());
        		} else {
        			onError(ResponseUtil.error(response));
        		}
            }

            @Override
            public void onError(String msg) {
            	mView.showProgress(false);
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                // Freeing the digest here rather than in onSuccess or onError lets the same
                // payload be sent again only once this request has completed.
                mReqSet.remove(reqId);
            }
        });
    }
    
    /**
     * 拣货装箱操作
     * @param activity
     * @param callBack
     */
    public void finishPickingGoods(final Activity activity,final String orderId, final String packId,
    		final String storageSpace, final int boxAmount, CallBack<String> callBack) {
    	
    	mView.showProgress(true);
    	
    	// The model takes a plain CallBack here, so a non-200 response goes straight to
    	// callBack.onFail instead of through an onError override.
    	mModel.finishPickingGoods(activity, orderId, packId, storageSpace, boxAmount, 
    			new CallBack<DFResponse<String>>() {
    		@Override
    		public void onSuccess(DFResponse<String> response) {
    			mView.showProgress(false);
    			if(response.getCode() == 200) {
        			callBack.onSuccess(response.getResult().getData());
        		} else {
        			callBack.onFail(ResponseUtil.error(response));
        		}
    		}
    		@Override
    		public void onFail(String msg) {
    			mView.showProgress(false);
    			callBack.onFail(msg);
        	}
    	});
    }
    
    /**
     * 根据SN获取商品ID的sku
     * @param activity
     * @param sn sn
     * @param ownerId
	 * @param warehouseId
     * @param callBack
     */
    public void getSkuIdBySerialNo(Activity activity, final String sn,String ownerId, String warehouseId, CallBack<String> callBack) {
    	mView.showProgress(true);
    	mModel.getSkuIdBySerialNo(sn, ownerId, warehouseId, new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(activity, false) {
			@Override
			public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
				mView.showProgress(false);
        		if(response.getCode() == 200) {
        			List<SerizDetailBean> serizDetailBeanList = response.getResult().getData();
        			if(serizDetailBeanList != null && serizDetailBeanList.size() > 0) {
            			// Only the first serial-number record is consulted; any further records
            			// are ignored.
            			String skuId = serizDetailBeanList.get(0).getSkuId();
            			if(TextUtils.isEmpty(skuId)) {
            				// A blank skuId on the first record is reported with the same fixed
            				// sub-code as a null or empty list, set before onError so the caller
            				// can read it in onFail.
            				callBack.setSubCode("0051310028");
            				onError(ResponseUtil.error(response));
            			} else {
            				callBack.onSuccess(skuId);
            			}
        			} else {
        				// Same fixed sub-code as the blank-skuId case above.
        				callBack.setSubCode("0051310028");
        				onError(ResponseUtil.error(response));
        			}
        		} else {
        			// For a non-200 response the server's own sub-code is passed through instead.
        			callBack.setSubCode(response.getSubCode());
        			onError(ResponseUtil.error(response));
        		}
			}

			@Override
			public void onError(String msg) {
				mView.showProgress(false);
				callBack.onFail(msg);
			}
		});
    }

    /**
     * @param excessNumBean
     * @param callBack
     */
    public void excessNum(ExcessNumBean excessNumBean, final CallBack<List<ExcessPositionBean>> callBack) {
    	mView.showProgress(true);
    	mModel.excessNum(excessNumBean, new DFHttpCallBack<DFResponse<List<ExcessPositionBean>>>(mView.getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ExcessPositionBean>> response) {
            	mView.showProgress(false);
        		if(response.getCode() == 200) {
        			List<ExcessPositionBean> result = response.getResult().getData();
        			// A null list is replaced by an empty one, so onSuccess never receives null.
        			if(result == null) {
        				result = new ArrayList<ExcessPositionBean>();
        			}
        			callBack.onSuccess(result);
        		} else {
        			onError(ResponseUtil.error(response));
        		}
            }

            @Override
            public void onError(String msg) {
            	mView.showProgress(false);
                callBack.onFail(msg);
            }
        });
    }
    
    /**
     * 多余物-批量扫描提交
     * @param excessNumBeans
     * @param callBack
     */
    public void excessBatch(List<ExcessNumBean> excessNumBeans, CallBack<Object> callBack) {
    	mView.showProgress(true);
    	mModel.excessBatch(excessNumBeans, new DFHttpCallBack<DFResponse<Object>>(mView.getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
            	mView.showProgress(false);
        		if(response.getCode() == 200) {
        			// The response body is not used; a new Object is sent only as a success
        			// marker.
        			callBack.onSuccess(new Object());
        		} else {
        			onError(ResponseUtil.error(response));
        		}
            }

            @Override
            public void onError(String msg) {
            	mView.showProgress(false);
                callBack.onFail(msg);
            }
        });
    }
    
    /**
     * 多余物新增库位
     * @param updateOccupyBean
     * @param callBack
     */
    public void excessNewPosition(UpdateOccupyBean updateOccupyBean, final CallBack<Object> callBack) {
    	mView.showProgress(true);
    	mModel.excessNewPosition(updateOccupyBean, new DFHttpCallBack<DFResponse<Object>>(mView.getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
            	mView.showProgress(false);
        		if(response.getCode() == 200) {
        			// As in excessBatch, only a marker Object is delivered, not the response data.
        			callBack.onSuccess(new Object());
        		} else {
        			onError(ResponseUtil.error(response));
        		}
            }

            @Override
            public void onError(String msg) {
            	mView.showProgress(false);
                callBack.onFail(msg);
            }
        });
    }
    
    /**
     * 取消多余物库位占用
     * @param updateOccupyBeans
     * @param callBack
     */
    public void cancelExcessOccupy(List<UpdateOccupyBean> updateOccupyBeans, final CallBack<Object> callBack) {
    	mView.showProgress(true);
    	mModel.cancelExcessOccupy(updateOccupyBeans, new DFHttpCallBack<DFResponse<Object>>(mView.getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
            	mView.showProgress(false);
        		if(response.getCode() == 200) {
        			// The response data is discarded; the caller gets a marker Object on success.
        			callBack.onSuccess(new Object());
        		} else {
        			onError(ResponseUtil.error(response));
        		}
            }

            @Override
            public void onError(String msg) {
            	mView.showProgress(false);
                callBack.onFail(msg);
            }
        });
    }
    
    /**
     * 查询sku库位下库存数
     * @param warehouseId
     * @param ownerId
     * @param skuid
     * @param positionName
     * @param batchNo
     * @param isPrecise
     * @param callBack
     */
    public void getSkuStockOnPosition(String warehouseId, String ownerId, 
    		String skuid, String positionName, String batchNo, String isPrecise,
    		final CallBack<SkuStockBean> callBack) {
    	mView.showProgress(true);
    	mModel.getSkuStockOnPosition(warehouseId, ownerId, skuid, 
    			positionName, batchNo, isPrecise, new DFHttpCallBack<DFResponse<SkuStockBean>>(mView.getActivity()) {
            @Override
            public void onSuccess(DFResponse<SkuStockBean> response) {
            	mView.showProgress(false);
        		if(response.getCode() == 200) {
        			SkuStockBean result = response.getResult().getData();
        			// A null result becomes a default SkuStockBean, so onSuccess never receives
        			// null.
        			if(result == null) {
        				result = new SkuStockBean();
        			}
        			callBack.onSuccess(result);
        		} else {
        			onError(ResponseUtil.error(response));
        		}
            }

            @Override
            public void onError(String msg) {
            	mView.showProgress(false);
                callBack.onFail(msg);
            }
        });
    }
    
    /**
     * 精盘下架
     * @param pickingGoodsJson
     * @param callBack
     */
    public void doPriciseInventory(String pickingGoodsJson, 
    		final CallBack<List<ClassificationBean>> callBack) {
        // Same guard as updatePickingGoods on the same set, so an identical JSON string sent to
        // this method while one of the other two guarded methods has it in flight is also
        // rejected.
        final String reqId = MD5Util.getMd5Value(pickingGoodsJson);
        if (mReqSet.contains(reqId)) {
            return;
        }

        mReqSet.add(reqId);
        
    	mView.showProgress(true);
    	
    	mModel.doPriciseInventory(pickingGoodsJson, 
    			new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(mView.getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> response) {
            	mView.showProgress(false);
            	// Success checking and delivery to callBack are handed to ResponseUtil.process
            	// instead of the code-200 test used elsewhere.
            	ResponseUtil.process(response, callBack);
            }

            @Override
            public void onError(String msg) {
            	mView.showProgress(false);
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                mReqSet.remove(reqId);
            }
        });
    }
    
    /**
     * 无精度的盘点下架
     * @param pickingGoodsJson
     * @param callBack
     */
    public void doNoPriciseInventory(String pickingGoodsJson, 
    		final CallBack<List<ClassificationBean>> callBack) {
        final String reqId = MD5Util.getMd5Value(pickingGoodsJson);
        if (mReqSet.contains(reqId)) {
            return;
        }

        mReqSet.add(reqId);
        
    	mView.showProgress(true);
    	
    	// Same flow as doPriciseInventory apart from the fixed "0" passed as the second model
    	// argument.
    	mModel.doNoPriciseInventory(pickingGoodsJson, "0",
    			new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(mView.getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> response) {
            	mView.showProgress(false);
            	ResponseUtil.process(response, callBack);
            }

            @Override
            public void onError(String msg) {
            	mView.showProgress(false);
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                mReqSet.remove(reqId);
            }
        });
    }
    
    /**
     * 完成拣货订单
     *
     * @param context
     * @param callBack
     */
    public static void finishOrder(Context context, final List<String> orderIds, String isCheckExpire,
                                   final CallBack<Map<String, Object>> callBack) {
        // Being static, it needs no view: no progress indicator is shown and the Context only
        // backs the HTTP callback.
        SinglePickModel.finishOrder(orderIds, isCheckExpire,
                new DFHttpCallBack<DFResponse<Map<String, Object>>>(context, false) {
            @Override
            public void onSuccess(DFResponse<Map<String, Object>> response) {
                if (response.getCode() == 200) {
                    callBack.onSuccess(response.getResult().getData());
                } else {
					String subCode = response.getSubCode();
					// For this one sub-code the caller receives, before onFail, the sub-code and a
					// JSON string of the expireOrderNos entry from the data map; any other failure
					// only reaches onFail.
					if ("0059310027".equals(subCode)) {
						callBack.setSubCode(response.getSubCode());
						Map<String, Object> data = response.getResult().getData();
						List<String> orderNos = null;
						if (data != null) {
							try {
								// A value that is not a List throws ClassCastException here; it is
								// printed and orderNos stays null.
								orderNos = (List<String>) data.get("expireOrderNos");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Set even when data was null or the cast failed, in which case orderNos
						// is still null.
						callBack.setErrorMessage(GsonUtil.gsonString(orderNos));
					}
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }
        });
    }
}
