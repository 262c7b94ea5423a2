/*
 * Drives the screen that generates serial numbers for one goods item from a rule. init reads the
 * goods, the already-scanned code lists and the quantity limits from the launching intent, then
 * prefills the form from the cached rule and wires the listeners. Clicks either open option
 * popups, which are built lazily, or run judgeRulesIsAllOk. That method validates the inputs and
 * checks the new total against the dual-code and over-quantity limits, after which createSn posts
 * the request. On a non-empty successful reply the rule is cached, and the generated serial
 * numbers plus the morePick flag go back to the caller with RESULT_OK before the activity
 * finishes.
 */
package df.jky.pda.common.addsn.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import df.jky.pda.common.R;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.addsn.bean.SnAutoCreatRequestBean;
import df.jky.pda.common.addsn.bean.SnCreatRuleBean;
import df.jky.pda.common.addsn.model.GoodsAddSerialModel;
import df.jky.pda.common.addsn.view.AutoCreatSnView;
import df.jky.pda.common.bean.ErpGoodsBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.cache.SnCreatRulesCache;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InputFilterMinMax;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeTypeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情 ： 自动生成编码
 */
public class AutoCreatSnPresenter extends BasePresenter<AutoCreatSnView> implements View.OnClickListener {
    private HeadPopupWindow codeSegment1PopupWindow;
    private HeadPopupWindow codeSegment2PopupWindow;
    private HeadPopupWindow dateFormatPopupWindow;
    private ErpGoodsBean goodsBean;
    private GoodsAddSerialModel addSnMode;
    private SnCreatRuleBean ruleBean;
    /**
     * Codes already scanned; init replaces a null list from the bundle with an empty one, so the
     * size() calls in the count checks always have a list.
     */
    private List<String> snList = new ArrayList<>();
    /**
     * Second-code list; it stays null when the bundle has no sn2List, and a non-null value
     * switches the count check to dual-code mode.
     */
    private List<String> snAnotherList;
    /**
     * maxCount and extraCount come from the bundle with default 0; extraCount selects how a total
     * above maxCount is handled in judgeRulesIsAllOk.
     */
    private double maxCount;
    private double extraCount;
    private String largeTip;
    /**
     * Set once the user accepts picking more than maxCount, so the question is not asked again; it
     * is returned to the caller with the result.
     */
    private boolean morePick;

    @Override
    public void init() {
        // All inputs come from the "snInfo" bundle; without it every field keeps its default.
        Bundle bundle = getView().getActivity().getIntent().getBundleExtra("snInfo");
        if (bundle != null) {
            String snGoodsBeanStr = bundle.getString("SnGoodsBean");
            if (!TextUtils.isEmpty(snGoodsBeanStr)) {
                goodsBean = GsonUtil.gsonToBean(snGoodsBeanStr, ErpGoodsBean.class);
            }
            snList = bundle.getStringArrayList("snList");
            snAnotherList = bundle.getStringArrayList("sn2List");

            maxCount = bundle.getDouble("maxCount", 0);
            largeTip = bundle.getString("largeTip", "");
            extraCount = bundle.getDouble("extraCount", 0);
            morePick = bundle.getBoolean("morePick", false);
            if (snList == null) {
                snList = new ArrayList<>();
            }
        }
        // Without goods nothing is wired up: no prefill, no listeners and no model, so taps on the
        // form do nothing.
        if (goodsBean == null) {
            return;
        }
        // initPreData reads ruleBean, so the cache lookup must come first.
        ruleBean = SnCreatRulesCache.getBean();
        initPreData();
        initClickListener();
        addSnMode = new GoodsAddSerialModel();
    }


    /**
     * 初始数据
     */
    private void initPreData() {
        getView().getTvCodeSegment1().setText(StringUtil.val(ruleBean.getCodeSegment1()));
        getView().getTvCodeSegment2().setText(R.string.common_current_time);
        getView().getTvDateFormat().setText(StringUtil.val(ruleBean.getDateFormat()));
        getView().getEtPrefix().setText(StringUtil.val(ruleBean.getPrefix()));
        getView().getEtJoiner().setText(StringUtil.val(ruleBean.getJoiner()));
        getView().getEtSerialNumberLength().setText(StringUtil.val(ruleBean.getSerialNumberLength()));
        // Both number fields get an InputFilterMinMax. The focus listeners below also turn a value
        // equal to the common_zero string into "1" when the field loses focus, so neither field
        // keeps a zero.
        getView().getEtSerialNumberLength().setFilters(new InputFilter[]{new InputFilterMinMax(1, 10)});

        getView().getEtSnNumber().setFilters(new InputFilter[]{new InputFilterMinMax(1, 999)});

        getView().getEtSerialNumberLength().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String etNum = EditTextUtil.getString(AutoCreatSnPresenter.this.getView().getEtSerialNumberLength());
                if (Util.getString(R.string.common_zero).equals(StringUtil.val(etNum))) {
                    getView().getEtSerialNumberLength().setText("1");
                }
            }
        });
        getView().getEtSnNumber().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String etNum = EditTextUtil.getString(AutoCreatSnPresenter.this.getView().getEtSnNumber());
                if (Util.getString(R.string.common_zero).equals(StringUtil.val(etNum))) {
                    getView().getEtSnNumber().setText("1");
                }
            }
        });
    }

    /**
     * 初始点击事件
     */
    private void initClickListener() {
        getView().getTvCodeSegment1().setOnClickListener(this);
        getView().getTvCodeSegment2().setOnClickListener(this);
        getView().getTvDateFormat().setOnClickListener(this);
        getView().getBtnSave().setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden on every click, whichever view was tapped, and super.onClick
        // runs after the local handling.
        InputMethodUtil.hideInput(getView().getEtSnNumber());

        int id = v.getId();
        if (id == R.id.btnSave) {  //保存
            judgeRulesIsAllOk();
        } else if (id == R.id.tvCodeSegment1) {   //码段1
            showCodeSegment1PopView();
        } else if (id == R.id.tvCodeSegment2) {
            showCodeSegment2PopView();
        } else if (id == R.id.tvDateFormat) {
            showDateFormatPopupWindow();
        }
        super.onClick(v);
    }

    /**
     * 展示码段1
     */
    private void showCodeSegment1PopView() {
        // The popup is built on first use and reused afterwards. The item listener captures the
        // list, so the chosen index maps back to its label, which becomes the TextView text and
        // later the codeSegment1 rule value.
        if (codeSegment1PopupWindow == null) {
            final List<String> list = new ArrayList<>();
            //  请按照“货品编号”、“规格编号”、“条码”
            list.add("货品编号");
            list.add("规格编号");
            list.add("条码");
            codeSegment1PopupWindow = new HeadPopupWindow(list);
            codeSegment1PopupWindow.initPope();
            codeSegment1PopupWindow.setOnItemClicklistener(index -> getView().getTvCodeSegment1().setText(list.get(index)));
        }
        codeSegment1PopupWindow.show(getView().getTvCodeSegment1());
    }

    /**
     * 展示码段2
     */
    private void showCodeSegment2PopView() {
        if (codeSegment2PopupWindow == null) {
            final List<String> list = new ArrayList<>();
            // Only one option exists: the current-time label that initPreData also sets.
            list.add(getString(R.string.common_current_time));
            codeSegment2PopupWindow = new HeadPopupWindow(list);
            codeSegment2PopupWindow.initPope();
            codeSegment2PopupWindow.setOnItemClicklistener(index -> getView().getTvCodeSegment2().setText(list.get(index)));
        }
        codeSegment2PopupWindow.show(getView().getTvCodeSegment2());
    }


    /**
     * 展示时间格式
     */
    private void showDateFormatPopupWindow() {
        if (dateFormatPopupWindow == null) {
            final List<String> list = new ArrayList<>();
            // Options are the names of TimeTypeUtil's MenuBeans. The chosen name itself, not any
            // other key, is what goes into the rule as the date format.
            List<MenuBean> timeTypes = TimeTypeUtil.getInstance().getTimeTypes();
            for (MenuBean menuBean : timeTypes) {
                list.add(menuBean.getName());
            }
            dateFormatPopupWindow = new HeadPopupWindow(list);
            dateFormatPopupWindow.initPope();
            dateFormatPopupWindow.setOnItemClicklistener(index -> getView().getTvDateFormat().setText(list.get(index)));
        }
        dateFormatPopupWindow.show(getView().getTvDateFormat());
    }


    /**
     * 1，判断各种字段是否是适合
     * 2，生成编码
     */
    private void judgeRulesIsAllOk() {
        String etSnNumber = EditTextUtil.getString(getView().getEtSnNumber());
        String etPrefix = StringUtil.val(EditTextUtil.getString(getView().getEtPrefix())).trim();
        String tvCodeSegment1 = getView().getTvCodeSegment1().getText().toString();
        String etJoiner = StringUtil.val(EditTextUtil.getString(getView().getEtJoiner())).trim();
        String tvDateFormat = getView().getTvDateFormat().getText().toString();
        String etSerialNumberLength = EditTextUtil.getString(getView().getEtSerialNumberLength());
        String tvCodeSegment2 = getView().getTvCodeSegment2().getText().toString();

        //已扫描数量加上本次生成数量
        double sn2ScanNum;
        // With a second-code list the total counts that list, otherwise the first list; e.g. a
        // snList of 3 and a request of "5" gives 8. The raw field text is used, before the
        // zero-to-one correction below.
        if (snAnotherList != null) {
            sn2ScanNum = snAnotherList.size() + NumberUtil.parseDouble(etSnNumber);
        } else {
            sn2ScanNum = snList.size() + NumberUtil.parseDouble(etSnNumber);
        }
        // Zero is corrected to "1" both in the field and in the local value sent with the request;
        // an empty field still fails the checks below.
        if (Util.getString(R.string.common_zero).equals(StringUtil.val(etSerialNumberLength))) {
            getView().getEtSerialNumberLength().setText("1");
            etSerialNumberLength = "1";
        }
        if (Util.getString(R.string.common_zero).equals(StringUtil.val(etSnNumber))) {
            getView().getEtSnNumber().setText("1");

            etSnNumber = "1";
        }
        if (TextUtils.isEmpty(etSerialNumberLength)) {
            ToastUtil.toastFail(Util.getString(R.string.common_serial_number_length_empty_error));
            return;
        }
        if (TextUtils.isEmpty(etSnNumber)) {
            ToastUtil.toastFail(Util.getString(R.string.common_number_of_unique_codes_empty_error));
            return;
        }
        //  唯一码2数量不能超过唯一码数量
        if (snAnotherList != null && sn2ScanNum > snList.size()) {
            // Example: 2 second codes, 5 first codes and a request of 4 gives 6 > 5, so generation
            // is refused.
            ToastUtil.toastFail(Util.getString(R.string.common_dual_unique_code2_count_limit));
            return;
        }

        // The cached rule object is changed now, but it is written back to SnCreatRulesCache only
        // after a successful reply.
        ruleBean.setCodeSegment1(tvCodeSegment1);
        ruleBean.setPrefix(etPrefix);
        ruleBean.setJoiner(etJoiner);
        ruleBean.setDateFormat(tvDateFormat);
        ruleBean.setSerialNumberLength(etSerialNumberLength);

        SnAutoCreatRequestBean requestBean = new SnAutoCreatRequestBean();
        // Argument order decides which field each value lands in; the count goes first and the
        // serial length last.
        SnAutoCreatRequestBean.NumberRulesBean rulesBean = new SnAutoCreatRequestBean.NumberRulesBean(
                etSnNumber, "serialNo", "0",
                etPrefix, tvCodeSegment1,
                etJoiner, tvCodeSegment2,
                tvDateFormat, etSerialNumberLength);
        List<ErpGoodsBean> list = new ArrayList<>();
        list.add(goodsBean);
        requestBean.setNumberRules(rulesBean);
        requestBean.setNumberRulesGoodsInfoDTO(list);

        //限制扫描数量
        if (extraCount != -2) {
            // This block runs only when extraCount is not -2, and it acts only once the total
            // exceeds maxCount; a total at or under maxCount falls through to createSn.
            if (sn2ScanNum > maxCount) {
                //  不能超过量
                if (extraCount < 0) {
                    // 已经超量,限制超量
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                    return;
                } else if (extraCount > 0) {
                    //  超过允许的超量上限
                    if (sn2ScanNum > maxCount + extraCount) {
                        // Example: with maxCount 10 and extraCount 3, a total of 14 is rejected
                        // here, while 12 passes on to the more-pick question.
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                        return;
                    }
                    //  询问是否允许多拣
                    if (!morePick) {
                        // The confirm callback sets morePick and calls createSn with the request
                        // already built; returning here keeps the request from being sent before
                        // the user answers.
                        DialogUtil.confirm(
                                getView().getActivity(),
                                ContextHolder.getString(R.string.common_is_allow_get_more),
                                v -> {
                                    morePick = true;
                                    createSn(requestBean);
                                });
                        return;
                    }
                } else {
                    //  直接提示不让超
                    Util.playFail();
                    // With extraCount exactly 0 any excess is refused, and largeTip from the
                    // bundle is both shown and spoken.
                    PrintUtil.toastMakeText(largeTip);
                    DFSpeeckUtil.speeck(largeTip);
                    return;
                }
            }
        }

        //  没有超量都可以添加序列号
        createSn(requestBean);
    }

    private void createSn(SnAutoCreatRequestBean requestBean) {
        // The progress indicator shown here is cleared only in onComplete.
        getView().showProgress(true);
        addSnMode.autoCreatSerialNos(GsonUtil.gsonString(requestBean), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> result) {
                // Only code 200 with a non-empty data list closes the screen; any other reply
                // leaves the form open and the rule unsaved.
                if (result.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(result.getResult().getData())) {
                        List<SerizDetailBean> list = result.getResult().getData();
                        SnCreatRulesCache.putBean(ruleBean);

                        Intent intent = new Intent();
                        // The returned list holds only the serial numbers, in reply order, under
                        // the same "snList" key the screen received; the cast relies on
                        // createdSnList building an ArrayList.
                        intent.putStringArrayListExtra("snList", (ArrayList<String>) createdSnList(list));
                        intent.putExtra("morePick", morePick);
                        AutoCreatSnPresenter.this.getView().getActivity().setResult(Activity.RESULT_OK, intent);
                        AutoCreatSnPresenter.this.getView().getActivity().finish();
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                AutoCreatSnPresenter.this.getView().showProgress(false);
            }
        });
    }

    /**
     * Keeps the reply order with one entry per record, so a null serialNo becomes a null entry.
     */
    private List<String> createdSnList(List<SerizDetailBean> list) {
        List<String> strList = new ArrayList<>();
        for (SerizDetailBean bean : list) {
            strList.add(bean.getSerialNo());
        }
        return strList;
    }
}
