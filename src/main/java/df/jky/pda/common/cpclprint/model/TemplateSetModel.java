/*
 * Wraps the three GET requests behind template selection: the class tree, the templates of one
 * subclass, and one template's detail. Each method builds a string parameter map and passes it
 * with its callback to DFHttp, so results arrive asynchronously and the class keeps no state
 * between calls.
 */
package df.jky.pda.common.cpclprint.model;

import df.jky.pda.common.R;
import df.jky.pda.common.cpclprint.bean.TemplateClassBean;
import df.jky.pda.common.cpclprint.bean.TemplateDetailBean;
import df.jky.pda.common.cpclprint.bean.TemplateListBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板设置Model
 */
public class TemplateSetModel {

    /**
     * 获取模板分类接口
     *
     * @param httpCallBack 回调
     */
    public void getTemplateClass(DFHttpCallBack<DFResponse<List<TemplateClassBean>>> httpCallBack) {
        // The class request takes no parameters, but an empty map is still passed.
        HashMap<String, String> params = new HashMap<>(16);
        DFHttp.get(R.string.common_template_get_temp_class, params, httpCallBack);
    }

    /**
     * 获取模板列表接口
     *
     * @param mobileClassId 类型ID
     * @param page          页码
     * @param httpCallBack  回调
     */
    public void getTemplateList(String mobileClassId, int page, DFHttpCallBack<DFResponse<List<TemplateListBean>>> httpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("mobileClassId", mobileClassId);
        // Numbers are sent as strings and pageSize is fixed at 1000; the presenter only ever
        // requests page 0, so at most the first 1000 templates of a subclass are fetched.
        params.put("pageIndex", "" + page);
        params.put("pageSize", "1000");

        DFHttp.get(R.string.common_template_get_temp_list, params, httpCallBack);
    }

    /**
     * 获取模板详情接口
     *
     * @param id           模板ID
     * @param httpCallBack 回调
     */
    public void getTemplateDetail(String id, DFHttpCallBack<DFResponse<TemplateDetailBean>> httpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("templateId", id);

        DFHttp.get(R.string.common_template_get_template, params, httpCallBack);
    }
}
