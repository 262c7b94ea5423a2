/*
 * Presenter for the package registration screen that passes every request, with its arguments and
 * callback unchanged, to a PackageRegisterModel. The model is created once in the constructor and
 * reused for the presenter's whole life, and the presenter adds no checks, caching or state of its
 * own. Callers get results only through the DFHttpCallBack they supply, and each method returns as
 * soon as the model has started the request. Because init does nothing, the presenter can be used
 * directly after construction.
 */
package com.example.distribution.packageregister.presenter;

import com.example.distribution.packageregister.bean.FixPackMaterialBean;
import com.example.distribution.packageregister.bean.PackageCommitResultBean;
import com.example.distribution.packageregister.bean.QueryPackMaterialBean;
import com.example.distribution.packageregister.bean.RecommendPackMaterialBean;
import com.example.distribution.packageregister.bean.SelectOrderBean;
import com.example.distribution.packageregister.model.PackageRegisterModel;

import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.List;

public class PackageRegisterPresenter extends BasePresenter<AppBaseView> {

    /**
     * One model per presenter, final so it cannot be swapped after construction.
     */
    private final PackageRegisterModel mPackageRegisterModel;

    public PackageRegisterPresenter() {
        mPackageRegisterModel = new PackageRegisterModel();
    }

    /**
     * Kept empty; all setup already happens in the constructor.
     */
    @Override
    public void init() {

    }

    public void selectOrder(String order, String ownerId, String lastScanType, String scanOptionJson, DFHttpCallBack<DFResponse<SelectOrderBean>> callBack) {
        mPackageRegisterModel.selectOrder(order, ownerId, lastScanType, scanOptionJson, callBack);
    }

    public void getGoodsAttr(DFHttpCallBack<DFResponse<List<FixPackMaterialBean>>> callBack) {
        mPackageRegisterModel.getGoodsAttr(callBack);
    }

    public void getGoodsAttrByBarcode(String barcode, DFHttpCallBack<DFResponse<List<QueryPackMaterialBean>>> callBack) {
        mPackageRegisterModel.getGoodsAttrByBarcode(barcode, callBack);
    }

    /**
     * Submits the registration; the four strings reach the model as given, with no encoding or
     * checks here.
     */
    public void selectAll(String packageRegDTO, String material, String camera, String isCheckExpire, DFHttpCallBack<DFResponse<PackageCommitResultBean>> callBack) {
        mPackageRegisterModel.selectAll(packageRegDTO, material, camera, isCheckExpire, callBack);
    }

    public void getOwner(String ownerCode, DFHttpCallBack<DFResponse<UserOwnerBean>> callBack) {
        mPackageRegisterModel.getOwner(ownerCode, callBack);
    }

    public void getRecommendPackMaterial(String orderId, String inputType, DFHttpCallBack<DFResponse<RecommendPackMaterialBean>> callBack) {
        mPackageRegisterModel.getRecommendPackMaterial(orderId, inputType, callBack);
    }

}
