/*
 * Drives the secondary sorting detail screen. init reads location JSON from the launching intent,
 * splits it into one GoodsDetailsBean per distinct SKU, hands that list to SortingGoodsAdapter and
 * labels the header with the wave or summary number. Each per-SKU bean is filtered to that SKU,
 * laid out on slots for rows 1 to the source maximum row, and summarised so each row keeps one
 * goods entry with summed counts. init must run first because it sets all three fields.
 */
package com.example.distribution.features.secondarysorting.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.WaveDetailBean;
import com.example.distribution.features.secondarysorting.adapter.SortingGoodsAdapter;
import com.example.distribution.features.secondarysorting.bean.GoodsDetailsBean;
import com.example.distribution.features.secondarysorting.view.SortingDetailsView;

import df.jky.pda.common.util.BeanUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SortingDetailsPresenter extends BasePresenter<SortingDetailsView> {
    private GoodsDetailsBean goodsDetailsBean;
    private List<GoodsDetailsBean> goodsDetailsBeanList;
    /**
     * Raw intent JSON, kept so getGoodsById can parse an independent copy for each SKU. Its
     * changes to locations and goods lists then never leak between SKUs or into goodsDetailsBean.
     */
    private String oldJsonStr;

    @Override
    public void init() {
        goodsDetailsBeanList = new ArrayList<>();
        oldJsonStr = getView().getActivity().getIntent().getStringExtra("DATA_BEAN");
        //储位数据json反转为list,然后开始处理
        goodsDetailsBean = GsonUtil.gsonToBean(oldJsonStr, GoodsDetailsBean.class);
        // When parsing yields null, init stops here, so neither the adapter nor the header text is
        // set.
        if (goodsDetailsBean == null) {
            return;
        }
        setGoodsList();
        setDetails();
    }

    /**
     * 数据汇总
     * @param goodsDetailsBean
     */
    private void fieldSummary(GoodsDetailsBean goodsDetailsBean) {
        for (WaveDetailBean waveDetailBean : goodsDetailsBean.getLocationList()) {

            waveDetailBean.setBillCount(goodsDetailsBean.getLocationList().size());

            if (!CollectionUtil.isEmpty(waveDetailBean.getGoodsList())) {
                double sellCount = 0d;
                double pickCount = 0d ;
                for (WaveDetailBean.GoodsListBean goodsListBean : waveDetailBean.getGoodsList()) {
                     if (sellCount == 0)
                     {
                         sellCount = goodsListBean.getSellCount() ;
                     }else {
                         sellCount = sellCount + goodsListBean.getSellCount();
                     }

                    if (pickCount == 0)
                    {
                        pickCount = goodsListBean.getPickCount() ;
                    }else {
                        pickCount = pickCount + goodsListBean.getPickCount();
                    }
                }

                WaveDetailBean.GoodsListBean goodsListBean  =  GsonUtil.gsonToBean(GsonUtil.gsonString(waveDetailBean.getGoodsList().get(0)),WaveDetailBean.GoodsListBean.class) ;
                if (goodsListBean !=null)
                {
                    goodsListBean.setSellCount(sellCount);
                    goodsListBean.setPickCount(pickCount);
                }

                waveDetailBean.getGoodsList().clear();
                waveDetailBean.getGoodsList().add(goodsListBean);
            }


        }
    }


    /**
     * 显示波次号或汇总单号
     */

    private void setDetails() {
        if (!CollectionUtil.isEmpty(goodsDetailsBean.getLocationList())) {
            // Only the first location decides the label: bill type 0 shows the wave number, and
            // any other value shows the print batch under the summary-sheet label.
            if (goodsDetailsBean.getLocationList().get(0).getBillType() == 0){
                getView().getTvWaveNo().setText(getString(R.string.dis_wave_no) + goodsDetailsBean.getLocationList().get(0).getWaveNo());
            }else{
                getView().getTvWaveNo().setText(getString(R.string.dis_summary_sheet) + goodsDetailsBean.getLocationList().get(0).getPrintBatch());
            }
        }
    }



    private void setGoodsList() {
        if (goodsDetailsBean == null) {
            return;
        }


        // The HashSet drops duplicate SKU ids, so each SKU gets one row, and row order follows the
        // set's iteration rather than the JSON order.
        Set<String> skuIds = new HashSet<>();
        for (WaveDetailBean locationBean : goodsDetailsBean.getLocationList()) {
            for (WaveDetailBean.GoodsListBean goodsListBean : locationBean.getGoodsList()) {
                skuIds.add(goodsListBean.getSkuId());
            }
        }
        for (String skuId : skuIds) {
            goodsDetailsBeanList.add(getGoodsById(skuId));
        }

        setAdapter();
    }

    private void setAdapter() {
        // Pane size comes from the top-level parsed bean and becomes the column count of every
        // nested grid.
        SortingGoodsAdapter sortingGoodsAdapter = new SortingGoodsAdapter(goodsDetailsBeanList,getView().getActivity(),goodsDetailsBean.getPaneSize());
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(manager);
        getView().getRecyclerView().setAdapter(sortingGoodsAdapter);
    }

    /**
     * 针对每种商品进行储位的调整
     * @param goodsId
     * @return
     */
    private GoodsDetailsBean getGoodsById(String goodsId){
        GoodsDetailsBean tempGoodsDetailsBean = GsonUtil.gsonToBean(oldJsonStr,GoodsDetailsBean.class);
        //将源储位商品的点进行过滤
        List<WaveDetailBean>  whereList = new ArrayList<>();
        for (WaveDetailBean waveDetailBean : tempGoodsDetailsBean.getLocationList()) {
            WaveDetailBean v = new WaveDetailBean() ;
            waveDetailBean.setSortDetails(true);
            BeanUtil.copy(v ,waveDetailBean);//开始拷贝
            // Only entries whose skuId equals goodsId go into v's sorting-details list, so a
            // location without this SKU ends up with an empty list.
            for (WaveDetailBean.GoodsListBean goodsListBean : waveDetailBean.getGoodsList()) {
                if (goodsId.equals(goodsListBean.getSkuId())) {
                      v.getSortingDetailsGoodsList().add(goodsListBean);
                }
            }
            whereList.add(v) ;
        }

        int sourceMaxRowNo  = 0  ;

        if ( !CollectionUtil.isEmpty(tempGoodsDetailsBean.getLocationList()) ) {
            // The maximum row number is read from the first location only; with no locations it
            // stays 0 and the result holds no rows.
            sourceMaxRowNo = tempGoodsDetailsBean.getLocationList().get(0).getSourceMaxRowNo() ;
        }

        List<WaveDetailBean>  orderList = new ArrayList<>();
        // One slot per row number from 1 to sourceMaxRowNo, so 3 gives rows 1, 2 and 3. A row with
        // no matching location stays an empty bean marked for sort details.
        for (int i = 1 ; i<= sourceMaxRowNo;++i)
        {
            WaveDetailBean waveDetailBean  = new WaveDetailBean() ;
            waveDetailBean.setRowNo(i);
            waveDetailBean.setSortDetails(true);
            orderList.add(waveDetailBean) ;
        }


        for (WaveDetailBean waveDetailBean : whereList)
        {
            // Swapping in the filtered list makes getGoodsList return only this SKU's entries for
            // the summary and the adapter.
            waveDetailBean.setGoodsList(waveDetailBean.getSortingDetailsGoodsList());
        }

        for(WaveDetailBean waveDetailBean : orderList ){
         for (WaveDetailBean waveDetailBean1 : whereList){
             // Each slot takes its data from the location with the same row number, using the same
             // BeanUtil.copy argument order as the earlier copy call. Locations whose row falls
             // outside 1 to sourceMaxRowNo fill no slot.
             if (waveDetailBean.getRowNo() == waveDetailBean1.getRowNo()){
                 BeanUtil.copy(waveDetailBean,waveDetailBean1);
             }
         }
        }



        // The barcode is left empty, and row count and pane size come from the fresh parse.
        return  new GoodsDetailsBean(fieldSummary(orderList), tempGoodsDetailsBean.getRowNo(), tempGoodsDetailsBean.getPaneSize(), "");
    }


    /**
     * 数据汇总
     * @param orderList
     */
    private List<WaveDetailBean> fieldSummary(List<WaveDetailBean>  orderList) {

        // rowNos holds every slot's row number as a string, so for each slot the row check below
        // matches exactly once, on its own row.
        Set<String> rowNos = new HashSet<>();
        for (WaveDetailBean waveDetailBean : orderList) {
            rowNos.add(waveDetailBean.getRowNo()+"");//获取排坐标
        }
        for (WaveDetailBean waveDetailBean : orderList) {
            //商品多于一个时，汇总到第一个商品
            if ( !CollectionUtil.isEmpty(waveDetailBean.getGoodsList()) && waveDetailBean.getGoodsList().size()>1) {
                //遍历行,将相同排的储位的数据汇总到第一个商品信息里
                for (String rowNo:rowNos){
                    //判断是否为同一排储位，是否进行同排同商品的数据汇总
                    if (rowNo.equals(waveDetailBean.getRowNo()+"")){
                       // Assigning the first value while the total is zero and adding afterwards
                       // gives a plain sum: sell 2 and 3 with pick 1 and 0 leave sell 5 and pick
                       // 1.
                       double sellCount = 0d, pickCount = 0d;
                         for (WaveDetailBean.GoodsListBean goodsListBean : waveDetailBean.getGoodsList()) {
                             if (sellCount ==0)
                             {
                                 sellCount = goodsListBean.getSellCount() ;
                             }else {
                                 sellCount = sellCount + goodsListBean.getSellCount();
                             }

                             if (pickCount ==0)
                             {
                                 pickCount = goodsListBean.getPickCount() ;
                             }else {
                                 pickCount = pickCount + goodsListBean.getPickCount();
                             }
                         }

                        // The first entry carries the totals and becomes the slot's only element;
                        // its other fields stay those of that first entry.
                        WaveDetailBean.GoodsListBean goodsListBean  = waveDetailBean.getGoodsList().get(0) ;
                        goodsListBean.setSellCount(sellCount) ;
                        goodsListBean.setPickCount(pickCount);
                        waveDetailBean.getGoodsList().clear();
                        waveDetailBean.getGoodsList().add(goodsListBean);
                    }
                }

            }
        }
       // Returns the same list it was given, changed in place.
       return  orderList ;
    }
}
