/*
 * Looks up source positions by name. searchAction starts from the base class's commonPara() map,
 * adds the name under positionsName and posts it, delivering the result only through the callback.
 */
package jky.df.pda.goodslocation.model;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.SourcePositionBean;

public class SrcPositionModel extends IPositionModel {

    @Override
    public void searchAction(String pName,DFHttpCallBack<DFResponse<SourcePositionBean>> l){
        Map<String,String> params = commonPara();
        params.put("positionsName",pName);
        DFHttp.post(R.string.location_source_position, params, l);
    }
}
