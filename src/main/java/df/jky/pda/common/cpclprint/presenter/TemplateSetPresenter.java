/*
 * Drives the print template settings screen: it loads the cached template rows, the local-printer
 * rows and the logistics-order switches, adds any default rows the cached list lacks, and shows
 * one list in a RecyclerView. Tapping a row's template selector matches the row to a server
 * subclass and fetches that subclass's templates, and the choice from a popup is written back onto
 * the row. The class tree is requested once in init, and until it arrives taps find no subclass
 * and do nothing. Leaving through the back key or the title button runs a validation that keeps
 * the screen open while any printed row lacks a template, and onPause saves every list to its
 * cache.
 */
package df.jky.pda.common.cpclprint.presenter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import df.jky.pda.common.R;
import df.jky.pda.common.cache.LocalPrinterTemplateSetCache;
import df.jky.pda.common.cache.PrintLogisticsSetCache;
import df.jky.pda.common.cache.TemplateSetCache;
import df.jky.pda.common.cpclprint.adapter.TemplateSetAdapter;
import df.jky.pda.common.cpclprint.bean.PrintLogisticsSetBean;
import df.jky.pda.common.cpclprint.bean.TemplateClassBean;
import df.jky.pda.common.cpclprint.bean.TemplateListBean;
import df.jky.pda.common.cpclprint.bean.TemplateSetBean;
import df.jky.pda.common.cpclprint.model.TemplateSetModel;
import df.jky.pda.common.cpclprint.view.TemplateSetView;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板设置presenter
 */
public class TemplateSetPresenter extends BasePresenter<TemplateSetView> implements View.OnClickListener {
    /**
     * Print-type values stored on each row and compared with server subclass names when a row is
     * tapped.
     */
    private static final String TYPE_INVOICE = "发货单";
    private static final String TYPE_RECEIPT = "收货单";
    private static final String TYPE_RETURN_REGISTRATION = "收货登记";
    private static final String TYPE_PACKING = "装箱";
    private static final String TYPE_PACKAGE = "包裹";
    private static final String TYPE_SUMMARY_SHEET = "汇总单";

    private static final String TYPE_BARCODE = "普通条码";
    private static final String TYPE_HANG_TAG = "吊牌标签";
    private static final String TYPE_POSITION_CODE_TAG = "货位标签";

    /**
     * Group names set on each row; a tapped row's group is compared by equality with the server's
     * top-level class names to choose its subclasses.
     */
    private static final String NAME_WAREHOUSING = "仓储";
    private static final String NAME_LABEL = "标签";

    private TemplateSetModel templateSetModel;

    private TemplateSetAdapter adapter;

    /**
     * Rows for the regular mode, read from TemplateSetCache and saved back in onPause; the list
     * order is the on-screen order, and tapped positions index into it.
     */
    private List<TemplateSetBean> templateSetBeanList;

    /**
     * Rows shown instead of templateSetBeanList when the local-printer test in init holds; also
     * saved in onPause.
     */
    private List<TemplateSetBean> localPrinterTemplateSetBeanList;

    private PrintLogisticsSetBean printLogisticsSetBean;

    /**
     * Subclasses of the last matched class; it keeps its previous value when a tapped row's group
     * matches no class.
     */
    private List<TemplateClassBean.SubClassesBean> subClassesBeanList;

    /**
     * Templates from the latest list request; the popup's selected index is read against this
     * field.
     */
    private List<TemplateListBean> templateListBeanList;

    /**
     * Top-level classes from the server, empty until getTemplateClass succeeds.
     */
    private List<TemplateClassBean> templateClassBeanList;

    @Override
    public void init() {
        templateSetModel = new TemplateSetModel();
        // 读取本地数据
        templateSetBeanList = TemplateSetCache.getTemplateSet();
        // 读取本地打印机配置
        localPrinterTemplateSetBeanList = LocalPrinterTemplateSetCache.getTemplateSet();
        // 读取物流单打印配置
        printLogisticsSetBean = PrintLogisticsSetCache.getPrintLogisticsSet();
        // These lists start empty so the click handler can loop over them before any response has
        // arrived.
        subClassesBeanList = new ArrayList<>();
        templateListBeanList = new ArrayList<>();
        templateClassBeanList = new ArrayList<>();
        // 本地打印机模式下默认添加装箱模板
        if ("202260".contains(DFCacheHelper.getMemberName()) && "1".equals(getView().getActivity().getIntent().getStringExtra("DATA_TYPE")) && CollectionUtil.isEmpty(localPrinterTemplateSetBeanList)) {
            // The same member-name and DATA_TYPE test appears in initAdapter and getTemplateList,
            // and all three must agree so click positions index the list the adapter shows. Here
            // the local list must also be empty, so the packing row is seeded only once.
            addPackingListByLocalPrinter();
        }
        // With no cached rows the nine defaults are built, and the inserts at fixed indices
        // reorder them to: barcode, hang tag, position tag, invoice, receipt, return registration,
        // summary sheet, package, packing.
        if (CollectionUtil.isEmpty(templateSetBeanList)) {
            addBarCode();
            addInvoice();
            addReceipt();
            addHangTag();
            addPositionCodeTag();
            addSummarySheet();
            addPackageList();
            addPackingList();
            addReturnRegistration();
        } else {
            // Cached lists of older lengths gain the rows they lack: 5 rows become 8 (hang tag at
            // 1, packing appended, return registration at 5), 7 become 8, and 8 become 9 with the
            // position tag at 2. Since onPause saves the list, a list grown to 8 here gains the
            // position tag on a later init.
            if (templateSetBeanList.size() == 5) {
                addHangTag();
                addPackingList();
                addReturnRegistration();
            } else if (templateSetBeanList.size() == 7) {
                addReturnRegistration();
            } else if (templateSetBeanList.size() == 8) {
                addPositionCodeTag();
            }
        }
        // The adapter is built only after all default rows are added, and the toggles read
        // printLogisticsSetBean loaded above.
        initAdapter();
        getTemplateClass();
        initToggleButton();
        // The title bar back view goes through onClick, so it runs the same validation as the
        // hardware back key.
        getView().getActivity().getBack().setOnClickListener(this);
    }

    /**
     * 条码列
     */
    private void addBarCode() {
        // New rows start unprinted with no template, so the validation passes over them until the
        // user turns printing on.
        TemplateSetBean item = new TemplateSetBean();
        item.setPrint(false);
        item.setPrintType(TYPE_BARCODE);
        item.setGroupType(NAME_LABEL);
        item.setMemberName(DFCacheHelper.getMemberName());
        templateSetBeanList.add(item);
    }

    /**
     * 发货单列
     */
    private void addInvoice() {
        TemplateSetBean item = new TemplateSetBean();
        item.setPrint(false);
        item.setPrintType(TYPE_INVOICE);
        item.setGroupType(NAME_WAREHOUSING);
        item.setMemberName(DFCacheHelper.getMemberName());
        templateSetBeanList.add(item);
    }

    /**
     * 添加收货单
     */
    private void addReceipt() {
        TemplateSetBean item = new TemplateSetBean();
        item.setPrint(false);
        item.setPrintType(TYPE_RECEIPT);
        item.setGroupType(NAME_WAREHOUSING);
        item.setMemberName(DFCacheHelper.getMemberName());
        templateSetBeanList.add(item);
    }

    /**
     * 添加仓储-汇总单
     */
    private void addSummarySheet() {
        TemplateSetBean item = new TemplateSetBean();
        item.setPrint(false);
        item.setPrintType(TYPE_SUMMARY_SHEET);
        item.setGroupType(NAME_WAREHOUSING);
        item.setMemberName(DFCacheHelper.getMemberName());
        templateSetBeanList.add(item);
    }

    /**
     * 收货登记 添加标签列
     */
    private void addReturnRegistration() {
        // Inserting at index 5 needs at least five rows already present, or List.add throws
        // IndexOutOfBoundsException; both paths in init call this when the list holds at least
        // seven rows.
        TemplateSetBean item = new TemplateSetBean();
        item.setPrint(false);
        item.setPrintType(TYPE_RETURN_REGISTRATION);
        item.setGroupType(NAME_LABEL);
        item.setMemberName(DFCacheHelper.getMemberName());
        // 第6位置
        templateSetBeanList.add(5, item);
    }

    /**
     * 包裹  添加仓储
     */
    private void addPackageList() {
        // Appended, so its place depends on the order of calls in init.
        TemplateSetBean item = new TemplateSetBean();
        item.setPrint(false);
        item.setPrintType(TYPE_PACKAGE);
        item.setGroupType(NAME_WAREHOUSING);
        item.setMemberName(DFCacheHelper.getMemberName());
        templateSetBeanList.add(item);
    }

    /**
     * 装箱/箱唛  添加仓储
     */
    private void addPackingList() {
        TemplateSetBean item = new TemplateSetBean();
        item.setPrint(false);
        item.setPrintType(TYPE_PACKING);
        item.setGroupType(NAME_WAREHOUSING);
        item.setMemberName(DFCacheHelper.getMemberName());
        templateSetBeanList.add(item);
    }

    /**
     * 装箱/箱唛  添加到本地打印机配置
     */
    private void addPackingListByLocalPrinter() {
        // Goes into the local-printer list, not templateSetBeanList; init adds no other default
        // row to that list.
        TemplateSetBean item = new TemplateSetBean();
        item.setPrint(false);
        item.setPrintType(TYPE_PACKING);
        item.setGroupType(NAME_WAREHOUSING);
        item.setMemberName(DFCacheHelper.getMemberName());
        localPrinterTemplateSetBeanList.add(item);
    }

    /**
     * 吊牌 添加标签列
     */
    private void addHangTag() {
        // Index 1 needs at least one row; in the default build the hang tag lands directly after
        // the barcode row.
        TemplateSetBean item = new TemplateSetBean();
        item.setPrint(false);
        item.setPrintType(TYPE_HANG_TAG);
        item.setGroupType(NAME_LABEL);
        item.setMemberName(DFCacheHelper.getMemberName());
        // 第2位置
        templateSetBeanList.add(1, item);
    }


    /**
     * 货位标签 添加标签列
     */
    private void addPositionCodeTag() {
        // Index 2 needs at least two rows; in the default build the position tag lands after the
        // hang tag.
        TemplateSetBean item = new TemplateSetBean();
        item.setPrint(false);
        item.setPrintType(TYPE_POSITION_CODE_TAG);
        item.setGroupType(NAME_LABEL);
        item.setMemberName(DFCacheHelper.getMemberName());
        // 第3位置
        templateSetBeanList.add(2, item);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Chooses which list the adapter shows; getTemplateList must choose the same list, because
        // both use the tapped position as the index.
        if ("202260".contains(DFCacheHelper.getMemberName()) && "1".equals(getView().getActivity().getIntent().getStringExtra("DATA_TYPE"))) {
            adapter = new TemplateSetAdapter(localPrinterTemplateSetBeanList);
        } else {
            adapter = new TemplateSetAdapter(templateSetBeanList);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        /**
         * 模板Item点击
         */
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            TemplateSetBean templateSetBean = TemplateSetPresenter.this.adapter.getData().get(position);
            // Only the template selector views react. Summary, package and packing rows each have
            // two selectors, and which one was tapped later decides which pair of fields receives
            // the choice.
            boolean sign = view.getId() == R.id.layout_template || view.getId() == R.id.layout_picking_and_sorting || view.getId() == R.id.layout_sort_first || view.getId() == R.id.layout_package_list || view.getId() == R.id.layout_package_box_mark || view.getId() == R.id.layout_packing_list || view.getId() == R.id.layout_packing_box_mark;
            if (sign) {
                // Takes the subclasses of the class whose name equals the row's group; with no
                // match the previous subclass list stays in place.
                for (TemplateClassBean datum : templateClassBeanList) {
                    if (ObjectUtil.equals(templateSetBean.getGroupType(), datum.getName())) {
                        subClassesBeanList = datum.getSubClasses();
                        break;
                    }
                }

                TemplateClassBean.SubClassesBean subClassesBean = null;
                // Subclasses are tested in order and the first hit wins: an exact name match, or a
                // return registration row matching the server's 退货登记 subclass. Package and packing
                // rows instead need the subclass whose full name fits the tapped selector. For
                // example, a package row tapped on layout_package_list passes over 包裹箱唛 and stops
                // at 包裹清单.
                for (TemplateClassBean.SubClassesBean subClassesBean2 : subClassesBeanList) {
                    if (templateSetBean.getPrintType().equals(subClassesBean2.getName()) || ("收货登记".equals(templateSetBean.getPrintType()) && "退货登记".equals(subClassesBean2.getName()))) {
                        subClassesBean = subClassesBean2;
                        break;
                    }
                    if (templateSetBean.getPrintType().equals(TYPE_PACKAGE) && subClassesBean2.getName().contains(TYPE_PACKAGE)) {
                        if (view.getId() == R.id.layout_package_list) {
                            if ("包裹清单".equals(subClassesBean2.getName())) {
                                subClassesBean = subClassesBean2;
                                break;
                            }
                        } else {
                            if ("包裹箱唛".equals(subClassesBean2.getName())) {
                                subClassesBean = subClassesBean2;
                                break;
                            }
                        }
                    }
                    if (templateSetBean.getPrintType().equals(TYPE_PACKING) && subClassesBean2.getName().contains(TYPE_PACKING)) {
                        if (view.getId() == R.id.layout_packing_list) {
                            if ("装箱清单".equals(subClassesBean2.getName())) {
                                subClassesBean = subClassesBean2;
                                break;
                            }
                        } else {
                            if ("装箱箱唛".equals(subClassesBean2.getName())) {
                                subClassesBean = subClassesBean2;
                                break;
                            }
                        }
                    }
                }
                // If nothing matched, the tap is dropped without a message.
                if (subClassesBean != null) {
                    //请求模板列表数据
                    getTemplateList(subClassesBean, view, position);
                }
            }


        });
    }

    /**
     * 初始化打印物流单相关
     */
    private void initToggleButton() {
        // Switches are only turned on here, never off. The logistics type layout is shown only
        // while the logistics-order switch is on.
        if (printLogisticsSetBean.isLogisticsOrder()) {
            getView().getBtnLogisticsOrder().setToggleOn();
            getView().getLayoutLogisticsType().setVisibility(View.VISIBLE);
        }
        if (printLogisticsSetBean.isCn()) {
            getView().getBtnCn().setToggleOn();
        }
        if (printLogisticsSetBean.isPdd()) {
            getView().getBtnPdd().setToggleOn();
        }
        // Each change is written straight into printLogisticsSetBean; the bean is saved in
        // onPause, not on each toggle.
        getView().getBtnLogisticsOrder().setOnToggleChanged(on -> {
            if (on) {
                getView().getLayoutLogisticsType().setVisibility(View.VISIBLE);
            } else {
                getView().getLayoutLogisticsType().setVisibility(View.GONE);
            }
            printLogisticsSetBean.setLogisticsOrder(on);
        });
        getView().getBtnCn().setOnToggleChanged(on -> {
            printLogisticsSetBean.setCn(on);
        });
        getView().getBtnPdd().setOnToggleChanged(on -> {
            printLogisticsSetBean.setPdd(on);
        });
    }

    /**
     * 请求模板分类数据
     */
    private void getTemplateClass() {
        templateSetModel.getTemplateClass(new DFHttpCallBack<DFResponse<List<TemplateClassBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<TemplateClassBean>> response) {
                // Only code 200 replaces the class list; with any other code this handler leaves
                // it unchanged.
                if (response.getCode() == 200) {
                    templateClassBeanList = response.getResult().getData();
                    if (CollectionUtil.isEmpty(templateClassBeanList)) {
                        ToastUtil.toastFail(R.string.common_print_template_no_data_tip);
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.toastFail(errMsg);
            }
        });
    }

    /**
     * 根据模板分类获取模板列表数据
     */
    private void getTemplateList(final TemplateClassBean.SubClassesBean subClassesBean, final View view, final int position) {
        // Always asks for page 0. The row is looked up by position only when the response arrives.
        templateSetModel.getTemplateList(subClassesBean.getId(), 0, new DFHttpCallBack<DFResponse<List<TemplateListBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<TemplateListBean>> response) {
                if (response.getCode() == 200) {
                    templateListBeanList = response.getResult().getData();
                    // An empty result shows the subclass name in the failure toast and opens no
                    // popup.
                    if (CollectionUtil.isEmpty(templateListBeanList)) {
                        String message = Util.getString(R.string.common_print_template_no_data_tip_format);
                        message = String.format(message, subClassesBean.getName());
                        ToastUtil.toastFail(message);
                        return;
                    }
                    final TemplateSetBean templateSetBean;
                    // 本地打印机模式下使用本地打印机配置
                    if ("202260".contains(DFCacheHelper.getMemberName()) && "1".equals(TemplateSetPresenter.this.getView().getActivity().getIntent().getStringExtra("DATA_TYPE"))) {
                        // Mirrors initAdapter's test so that position refers to the row the user
                        // tapped.
                        templateSetBean = localPrinterTemplateSetBeanList.get(position);
                    } else {
                        templateSetBean = templateSetBeanList.get(position);
                    }
                    // The popup reports the chosen index, and the template is read from
                    // templateListBeanList at the moment of the choice.
                    DialogUtil.popupNew(templateListBeanList, view, index -> {
                        TemplateListBean templateListBean = templateListBeanList.get(index);
                        if (templateListBean != null) {
                            // Two-selector types store the choice in the pair that matches the
                            // tapped view. For the summary sheet, the picking selector fills the
                            // picking fields and any other selector fills the sort-first fields;
                            // package and packing split the same way between list and box mark.
                            if (TYPE_SUMMARY_SHEET.equals(templateSetBean.getPrintType())) {
                                if (view.getId() == R.id.layout_picking_and_sorting) {
                                    templateSetBean.setTemplatePickingName(templateListBean.getTemplateName());
                                    templateSetBean.setTemplatePickingId(templateListBean.getTemplateId());
                                } else {
                                    templateSetBean.setTemplateSortFirstName(templateListBean.getTemplateName());
                                    templateSetBean.setTemplateSortFirstId(templateListBean.getTemplateId());
                                }
                            } else {
                                if (TYPE_PACKAGE.equals(templateSetBean.getPrintType())) {
                                    if (view.getId() == R.id.layout_package_list) {
                                        templateSetBean.setTemplatePackageListName(templateListBean.getTemplateName());
                                        templateSetBean.setTemplatePackageListId(templateListBean.getTemplateId());
                                    } else {
                                        templateSetBean.setTemplatePackageBoxMarkName(templateListBean.getTemplateName());
                                        templateSetBean.setTemplatePackageBoxMarkId(templateListBean.getTemplateId());
                                    }
                                } else {
                                    if (TYPE_PACKING.equals(templateSetBean.getPrintType())) {
                                        if (view.getId() == R.id.layout_packing_list) {
                                            templateSetBean.setTemplatePackingListName(templateListBean.getTemplateName());
                                            templateSetBean.setTemplatePackingListId(templateListBean.getTemplateId());
                                        } else {
                                            templateSetBean.setTemplatePackingBoxMarkName(templateListBean.getTemplateName());
                                            templateSetBean.setTemplatePackingBoxMarkId(templateListBean.getTemplateId());
                                        }
                                    }
                                }
                            }
                            // Every type also gets the generic name, id and showFields, so on
                            // two-selector rows these hold the most recent pick, from whichever
                            // selector it came.
                            templateSetBean.setTemplateName(templateListBean.getTemplateName());
                            templateSetBean.setTemplateId(templateListBean.getTemplateId());
                            templateSetBean.setShowFields(templateListBean.isShowFields());
                            // Redraws only the changed row.
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.toastFail(errMsg);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only after checkTemplateSettings passes: rows marked printed
        // but lacking a generic template id are switched off before both lists and the logistics
        // switches are saved.
        for (TemplateSetBean templateSetBean : templateSetBeanList) {
            if (TextUtils.isEmpty(templateSetBean.getTemplateId())) {
                templateSetBean.setPrint(false);
            }
        }
        TemplateSetCache.putTemplateSet(templateSetBeanList);
        PrintLogisticsSetCache.putPrintLogisticsSet(printLogisticsSetBean);
        for (TemplateSetBean templateSetBean : localPrinterTemplateSetBeanList) {
            if (TextUtils.isEmpty(templateSetBean.getTemplateId())) {
                templateSetBean.setPrint(false);
            }
        }
        LocalPrinterTemplateSetCache.putTemplateSet(localPrinterTemplateSetBeanList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the screen closes only when checkTemplateSettings
        // calls finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            checkTemplateSettings();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the title bar back view is registered for clicks, in init.
        if (view.getId() == R.id.title_left_base) {
            checkTemplateSettings();
        }
    }

    /**
     * 检查模板设置
     */
    private void checkTemplateSettings() {
        // Rows are checked in list order; the first failing row shows its message and stops the
        // loop, and finish runs only if no row failed. The check reads templateSetBeanList only.
        boolean sign = true;
        for (TemplateSetBean templateSetBean : templateSetBeanList) {
            // Single-selector types fail when printing is on and the generic template id is empty.
            if (TYPE_INVOICE.equals(templateSetBean.getPrintType()) && TextUtils.isEmpty(templateSetBean.getTemplateId()) && templateSetBean.isPrint()) {
                ToastUtil.toastFail(R.string.common_print_template_set_order_template);
                sign = false;
                break;
            }
            if (TYPE_BARCODE.equals(templateSetBean.getPrintType()) && TextUtils.isEmpty(templateSetBean.getTemplateId()) && templateSetBean.isPrint()) {
                ToastUtil.toastFail(R.string.common_print_template_set_barcode_template);
                sign = false;
                break;
            }
            if (TYPE_HANG_TAG.equals(templateSetBean.getPrintType()) && TextUtils.isEmpty(templateSetBean.getTemplateId()) && templateSetBean.isPrint()) {
                ToastUtil.toastFail(R.string.common_print_template_set_hang_tag);
                sign = false;
                break;
            }

            if (TYPE_POSITION_CODE_TAG.equals(templateSetBean.getPrintType()) && TextUtils.isEmpty(templateSetBean.getTemplateId()) && templateSetBean.isPrint()) {
                ToastUtil.toastFail(R.string.common_print_template_set_position_template);
                sign = false;
                break;
            }
            if (TYPE_RECEIPT.equals(templateSetBean.getPrintType()) && TextUtils.isEmpty(templateSetBean.getTemplateId()) && templateSetBean.isPrint()) {
                ToastUtil.toastFail(R.string.common_print_template_set_receivce_order_template);
                sign = false;
                break;
            }
            if (TYPE_RETURN_REGISTRATION.equals(templateSetBean.getPrintType()) && TextUtils.isEmpty(templateSetBean.getTemplateId()) && templateSetBean.isPrint()) {
                ToastUtil.toastFail(R.string.common_print_template_set_return_registration_template);
                sign = false;
                break;
            }
            if (TYPE_SUMMARY_SHEET.equals(templateSetBean.getPrintType())) {
                // 汇总单
                if (templateSetBean.isPrint()) {
                    // Summary sheets need both a picking and a sort-first template. With neither
                    // set, the first message shows; otherwise a missing picking id gives the
                    // second and a missing sort-first id the third. For example, picking set and
                    // sort-first empty passes the first two tests and fails on the third.
                    if (TextUtils.isEmpty(templateSetBean.getTemplatePickingId()) && TextUtils.isEmpty(templateSetBean.getTemplateSortFirstId())) {
                        ToastUtil.toastFail(R.string.common_print_template_set_summary_sheet_template_1);
                        sign = false;
                        break;
                    }
                    if (TextUtils.isEmpty(templateSetBean.getTemplatePickingId())) {
                        ToastUtil.toastFail(R.string.common_print_template_set_summary_sheet_template_2);
                        sign = false;
                        break;
                    }
                    if (TextUtils.isEmpty(templateSetBean.getTemplateSortFirstId())) {
                        ToastUtil.toastFail(R.string.common_print_template_set_summary_sheet_template_3);
                        sign = false;
                        break;
                    }
                }
            }
            if (TYPE_PACKAGE.equals(templateSetBean.getPrintType())) {
                // 包裹
                if (templateSetBean.isPrint()) {
                    // Package rows follow the same three-step order, using the list and box-mark
                    // ids.
                    if (TextUtils.isEmpty(templateSetBean.getTemplatePackageListId()) && TextUtils.isEmpty(templateSetBean.getTemplatePackageBoxMarkId())) {
                        ToastUtil.toastFail(R.string.common_print_template_set_package_template_1);
                        sign = false;
                        break;
                    }
                    if (TextUtils.isEmpty(templateSetBean.getTemplatePackageListId())) {
                        ToastUtil.toastFail(R.string.common_print_template_set_package_template_2);
                        sign = false;
                        break;
                    }
                    if (TextUtils.isEmpty(templateSetBean.getTemplatePackageBoxMarkId())) {
                        ToastUtil.toastFail(R.string.common_print_template_set_package_template_3);
                        sign = false;
                        break;
                    }
                }
            }
            if (TYPE_PACKING.equals(templateSetBean.getPrintType())) {
                // 装箱
                if (templateSetBean.isPrint()) {
                    // Packing rows follow the same three-step order, tested on the box-mark name
                    // and box-mark id.
                    if (TextUtils.isEmpty(templateSetBean.getTemplatePackingBoxMarkName()) && TextUtils.isEmpty(templateSetBean.getTemplatePackingBoxMarkId())) {
                        ToastUtil.toastFail(R.string.common_print_template_set_packing_template_1);
                        sign = false;
                        break;
                    }
                    if (TextUtils.isEmpty(templateSetBean.getTemplatePackingBoxMarkId())) {
                        ToastUtil.toastFail(R.string.common_print_template_set_packing_template_2);
                        sign = false;
                        break;
                    }
                    if (TextUtils.isEmpty(templateSetBean.getTemplatePackingBoxMarkName())) {
                        ToastUtil.toastFail(R.string.common_print_template_set_packing_template_3);
                        sign = false;
                        break;
                    }
                }
            }
        }
        // sign is still true only if the loop finished without a break.
        if (sign) {
            getView().getActivity().finish();
        }
    }
}
