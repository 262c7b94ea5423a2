package jky.df.pda.goodslocation.model;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.SourcePositionBean;

/**
 * Looks up a destination position by name: it starts from the shared parameters returned by
 * commonPara, adds "positionsName", and posts the request.
 */
public class DesPositionModel extends IPositionModel {
    @Override
    public void searchAction(String positionName, DFHttpCallBack<DFResponse<SourcePositionBean>> callBack) {
        Map<String, String> params = commonPara();
        params.put("positionsName", positionName);
        DFHttp.post(R.string.location_des_position, params, callBack);
    }
}
