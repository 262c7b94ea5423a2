/*
 * Drives a registration screen that records a scanned order, batch, wave, barcode or weight
 * against one or more role-and-staff pairs and sends it to the server through AchievementsModel.
 * init wires the view, restores the last chosen mode from PickSetCache and the staff rows from
 * AchievementsCatch, and loads the role list. setType then fixes registerType, which every later
 * step branches on. A scan passes through search and isSubmit into the view's text fields, and
 * goes straight on to submit when the first row already has a role; submit turns the complete rows
 * into SubmitRegisterBean JSON for submitRegister. If the server reports frozen, abnormal or
 * cancelled numbers, a confirm dialog resends them with mark 1, and the click handlers and network
 * callbacks share registerType, goodsNum, checkPosition, userList and submitUserList.
 */
package com.example.distribution.presenter;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.ErpGoodsBean;
import com.example.distribution.bean.PositionlistallBean;
import com.example.distribution.bean.RegisterSubmitBean;
import com.example.distribution.bean.StaffUserBean;
import com.example.distribution.bean.performanceregistration.RegisterBean;
import com.example.distribution.bean.performanceregistration.SubmitRegisterBean;
import com.example.distribution.cache.AchievementsCatch;
import com.example.distribution.cache.AchievementsRoleBean;
import com.example.distribution.cache.CacheResUtil;
import com.example.distribution.model.AchievementsModel;
import com.example.distribution.view.AchievementsView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.util.ContextHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AchievementsPresenter extends BasePresenter<AchievementsView> {
    //GOODS_REGISTER_MODE 扫描商品的录入模式 0:扫描货品录入数量, 1:扫描单货品录入
    private static final String GOODS_REGISTER_MODE = "GOODS_REGISTER_MODE";
    /**
     * Register type codes sent as registerType in each request. They are not menu positions:
     * setType maps positions onto them, so position 4 gives GOODS_TYPE 2 and position 6 gives
     * WAVE_TYPE 5.
     */
    private static final int ORDER_TYPE = 1;
    private static final int GOODS_TYPE = 2;
    private static final int WEIGHT_TYPE = 3;
    private static final int WAVE_TYPE = 5;
    private static final int INVOICE_BATCH_TYPE = 6;
    private static final int LOGISTICS_BATCH_TYPE = 7;
    private static final int SUMMARY_BATCH_TYPE = 8;
    /**
     * Mark sent with the first submission. The confirm resend uses MARK + 1, and only a reply to
     * MARK can open the exception dialog, so a resend cannot reopen it.
     */
    private static final int MARK = 0;
    /**
     * Exclusive upper bound for a typed goods quantity: 999999.5 passes, while 1000000 is rejected
     * in search.
     */
    private static final int MAX_NUMBER = 1000000;
    /**
     * Exception codes compared with getExcpMsg in submitRegister and getOrderType. Any other code
     * is left out of the grouped batch message.
     */
    private static final int FREEZE = 1;
    private static final int ABNORMAL = 2;
    private static final int CANCEL = 8;
    private final AchievementsModel achievementsModel;
    /**
     * Menu labels in the order setType expects, from index 0 (order) to index 5 (weight). init
     * copies them into strList and may append the wave label as index 6.
     */
    private final String[] registerTypes = new String[]{Util.getString(R.string.dis_by_order), Util.getString(R.string.dis_batch_by_invoice), Util.getString(R.string.dis_by_logistics_order_batch), Util.getString(R.string.dis_by_summary_sheet), Util.getString(R.string.dis_by_goods), Util.getString(R.string.dis_by_weight)};
    /**
     * 拣货设置缓存数据
     */
    private PickSetBean pickSetBean;
    /**
     * Quantity sent as registerAmount with every submission. search sets it from a typed quantity,
     * and getGoods sets it to 1 in single-scan mode; result does not reset it.
     */
    private double goodsNum;
    /**
     * Adapter position of the row last clicked. The role and staff dialogs read it when the choice
     * is made, to know which userList entry to update.
     */
    private int checkPosition = 0;
    private List<String> strList;
    private HeadPopupWindow headPopupWindow;
    /**
     * Goods entry mode menu, built on first use by showPopView and reused afterwards.
     */
    private HeadPopupWindow popupWindow;
    private int registerType = 1; //登记类型
    private List<PositionlistallBean> roleList;
    private List<StaffUserBean> staffList;
    private List<SubmitRegisterBean> submitList;
    /**
     * Rows that had both a role and a staff user on the last submit. result leaves this list
     * alone, so setRegisterData can still use it when the confirm dialog resends.
     */
    private List<AchievementsRoleBean> submitUserList;
    /**
     * Rows backing the adapter and saved in AchievementsCatch. The first row is flagged isfrist,
     * and its button adds rows instead of removing it.
     */
    private List<AchievementsRoleBean> userList;
    private BaseQuickAdapter<AchievementsRoleBean, BaseViewHolder> adapter;

    public AchievementsPresenter(AchievementsModel achievementsModel) {
        this.achievementsModel = achievementsModel;
    }

    @Override
    public void init() {
        userList = new ArrayList<>();
        strList = new ArrayList<>();
        staffList = new ArrayList<>();
        submitList = new ArrayList<>();
        submitUserList = new ArrayList<>();
        // The wave mode exists only when PdaTypeUtil.isWdgjNormal is false, so position 6 can be
        // picked only then.
        strList = new ArrayList<>(Arrays.asList(registerTypes));
        if (!PdaTypeUtil.isWdgjNormal()) {
            strList.add(Util.getString(R.string.dis_by_wave));
        }
        // The role picker in initView needs roleList to be non-empty, and only this request fills
        // it.
        getRoleList();
        initView();
        headPopupWindow = new HeadPopupWindow(strList);
        headPopupWindow.initPope();
        getView().addRightButton(R.mipmap.common_ic_menu, view -> headPopupWindow.show(view));

        // The saved menu position is applied right away. Each later pick is written back, so the
        // screen reopens in the same mode.
        pickSetBean = PickSetCache.getPickSetBean();
        setType(pickSetBean.getAchievementType());

        headPopupWindow.setOnItemClicklistener(position -> {
            pickSetBean.setAchievementType(position);
            PickSetCache.putPickSetBean(pickSetBean);
            setType(position);

        });
        search();
        getView().getBtnSubmit().setOnClickListener(view -> {
            if (OnClickUtils.isFirstClick()) {
                submit();
            }
        });

        // Reset clears both the barcode and the quantity, so the next scan in goods mode is read
        // as a barcode again.
        getView().getTvReset().setOnClickListener(view -> {
            getView().getTvorderNum().setText("");
            getView().getTvGoodsNum().setText("");
            Util.playSuccess();
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode));
        });

        getView().getLiRegisterMode().setOnClickListener(view -> {
            showPopView(getView().getLiRegisterMode());
        });
    }


    private void search() {
        // Turns each non-empty scan into input according to registerType. Goods mode takes two
        // steps: with no barcode shown yet, the scan is a barcode looked up by getGoods; once a
        // barcode is shown, the next scan is the quantity. Weight gets a KG suffix that submit
        // strips again, and other modes pass the text unchanged.
        getView().getScanEditText().setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                // The scan box is cleared before the value is used, so each scan starts from an
                // empty field.
                getView().getScanEditText().setText("");
                if (registerType == GOODS_TYPE) {
                    if (TextUtils.isEmpty(getView().getTvorderNum().getText().toString())) {
                        getGoods(InterceptUtil.interceptBarcode(s));//登记 商品条码
                    } else {
                        //登记商品数量
                        goodsNum = NumberUtil.parseDouble(s);
                        // Only the literal text 0 may yield a zero quantity. Any other scan whose
                        // parsed value is 0 is rejected as not a quantity.
                        if (!"0".equals(s) && goodsNum == 0) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_input_goods_num));
                            return false;
                        }
                        if (goodsNum >= MAX_NUMBER) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_input_goods_max_num));
                            return false;
                        }
                        // The quantity field is made visible again and shows the goods-number
                        // label followed by the raw scan.
                        getView().getTvGoodsNum().setVisibility(View.VISIBLE);
                        isSubmit(Util.getString(R.string.dis_goods_number) + s);
                    }
                } else if (registerType == WEIGHT_TYPE) {
                    Util.playSuccess();
                    isSubmit(s + "KG");
                } else {
                    Util.playSuccess();
                    isSubmit(s);
                }
            }
            return false;
        });
    }


    private void isSubmit(String string) {
        // Puts the value into the field the current mode submits from. That is the quantity field
        // in goods mode and the number field otherwise; order numbers first pass through
        // InterceptUtil.interceptOrder.
        if (registerType == GOODS_TYPE) {
            getView().getTvGoodsNum().setText(string);
        } else {
            if (ORDER_TYPE == registerType) {
                string = InterceptUtil.interceptOrder(string);
            }
            getView().getTvorderNum().setText(string);
        }
        // Submits automatically only when the first row already has a role; otherwise the value
        // waits for the submit button. submit still skips rows without a staff user.
        if (userList != null && userList.size() > 0 && userList.get(0).getRoleName() != null) {
            submit();
        }
    }

    private void setType(int position) {
        // Maps a menu position to registerType. Goods and weight set their own input type and
        // field visibility, while the other modes share setEditText. An unknown position leaves
        // registerType unchanged but still clears the fields and refreshes the hints.
        switch (position) {
            case 0:
                registerType = ORDER_TYPE;
                setEditText();
                break;
            case 1:
                registerType = INVOICE_BATCH_TYPE;
                setEditText();
                break;
            case 2:
                registerType = LOGISTICS_BATCH_TYPE;
                setEditText();
                break;
            case 3:
                registerType = SUMMARY_BATCH_TYPE;
                setEditText();
                break;
            case 4:
                getView().getScanEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                getView().getTvGoodsNum().setVisibility(View.VISIBLE);
                getView().getTvReset().setVisibility(View.VISIBLE);
                registerType = GOODS_TYPE;
                break;
            case 5:
                // Weight mode uses a decimal number keyboard and hides the quantity field and
                // reset button, since only one value is scanned.
                getView().getScanEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                getView().getTvGoodsNum().setVisibility(View.GONE);
                getView().getTvReset().setVisibility(View.GONE);
                registerType = WEIGHT_TYPE;
                break;
            case 6:
                registerType = WAVE_TYPE;
                setEditText();
                break;
            default:
                break;
        }
        // result runs before setHint, so in goods mode the barcode hint from setHint replaces the
        // one result sets.
        result();
        setHint();
    }

    /**
     * 点击切换弹框,刷新界面
     */
    private void setEditText() {
        getView().getScanEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        getView().getTvGoodsNum().setVisibility(View.GONE);
        getView().getTvReset().setVisibility(View.GONE);
    }

    private void submit() {
        // Both lists are rebuilt at the start of each submit, so an aborted submit leaves no
        // requests behind.
        submitList.clear();
        submitUserList.clear();
        // The number field holds the barcode in goods mode and the weight text in weight mode, so
        // this one check covers every mode.
        if (TextUtils.isEmpty(getView().getTvorderNum().getText().toString())) {//检验是否有登记号码
            registrationTips();
            return;
        }
        if (registerType == GOODS_TYPE) {
            if (TextUtils.isEmpty(getView().getTvGoodsNum().getText().toString())) {//检验商品数量是否录入
                ToastUtil.toastFail(Util.getString(R.string.dis_input_goods_num));
                return;
            }
        }

        // Only rows with both a role and a staff user are sent. Partly filled rows are skipped
        // without a message, and if no row is complete the choose-post toast is shown.
        for (AchievementsRoleBean achievementsBean : userList) {//遍历每一个岗位
            if (achievementsBean.getRoleName() != null && achievementsBean.getUserName() != null) {
                submitUserList.add(achievementsBean);
            }
        }
        if (submitUserList != null && submitUserList.size() != 0) {
            for (AchievementsRoleBean achievementsBean : submitUserList) {
                SubmitRegisterBean submitRegisterBean = new SubmitRegisterBean();
                submitRegisterBean.setRegisterType(registerType);
                submitRegisterBean.setRoleId(achievementsBean.getRoleId());
                submitRegisterBean.setRoleName(achievementsBean.getRoleName());
                submitRegisterBean.setUserId(achievementsBean.getUserId());
                submitRegisterBean.setRealName(achievementsBean.getRealName());
                if (achievementsBean.getRoleName() == null) {//检验是否选择岗位
                    ToastUtil.toastFail(Util.getString(R.string.dis_choice_post));
                    return;
                }
                if (achievementsBean.getUserName() == null) {//检验是否选择员工
                    ToastUtil.toastFail(Util.getString(R.string.dis_place_choice) + submitRegisterBean.getRoleName() + Util.getString(R.string.dis_staff));
                    return;
                }
                // Each mode fills a different request field from the same text. Weight drops the
                // KG suffix added by search, so 12.5KG is sent as 12.5.
                if (registerType == GOODS_TYPE) {
                    submitRegisterBean.setRegisterBarcode(getView().getTvorderNum().getText().toString());//条形码
                } else if (registerType == WEIGHT_TYPE) {
                    submitRegisterBean.setRegisterWeight(getView().getTvorderNum().getText().toString().replace("KG", ""));//重量
                } else {
                    submitRegisterBean.setRegisterNo(getView().getTvorderNum().getText().toString());//批次号
                }
                // The amount is set for every mode, not only goods mode.
                submitRegisterBean.setRegisterAmount(goodsNum);
                submitList.add(submitRegisterBean);

            }
            // Rows are cached before the request, so initView restores this staff setup even if
            // the request fails.
            AchievementsCatch.putAchievements(submitUserList);
            submitRegister(GsonUtil.gsonString(submitList), MARK);
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_choice_post));
        }
    }

    /**
     * 判断分拣登记类型弹出吐司
     */
    private void registrationTips() {
        // Shows the missing-number prompt for the current registerType. The bare case numbers
        // match the type constants: 2 goods, 3 weight, 5 wave, 6 invoice, 7 logistics and 8
        // summary.
        switch (registerType) {
            case ORDER_TYPE:
                ToastUtil.toastFail(Util.getString(R.string.dis_hint_search_order));
                break;
            case 2:
                ToastUtil.toastFail(Util.getString(R.string.dis_hint_search_barcode));
                break;
            case 3:
                ToastUtil.toastFail(Util.getString(R.string.dis_hint_search_weight));
                break;
            case 5:
                ToastUtil.toastFail(Util.getString(R.string.dis_hint_search_wave));
                break;
            case 6:
                ToastUtil.toastFail(Util.getString(R.string.dis_hint_search_invoice_batch));
                break;
            case 7:
                ToastUtil.toastFail(Util.getString(R.string.dis_hint_search_logistics_batch));
                break;
            case 8:
                ToastUtil.toastFail(Util.getString(R.string.dis_hint_search_summary_batch));
                break;
            default:
                break;
        }
    }

    /**
     * 提交确认后
     * 清空数据
     */
    private void result() {
        // Fresh lists replace the old ones. The header menu keeps the list it was built with, and
        // submitUserList and goodsNum stay as they were.
        strList = new ArrayList<>();
        submitList = new ArrayList<>();
        staffList = new ArrayList<>();
        getView().getTvorderNum().setText("");
        getView().getTvGoodsNum().setText("");
        if (registerType == GOODS_TYPE) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode));
        }
        // The success sound plays on every call, so mode switches and request errors also end with
        // it.
        Util.playSuccess();
    }

    /**
     * 设置提示
     */
    private void setHint() {
        // The register mode row is hidden first and shown again only in goods mode.
        getView().getLayoutRegisterMode().setVisibility(View.GONE);
        if (registerType == ORDER_TYPE) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_hint_search_order));
            getView().getTvorderName().setText(Util.getString(R.string.dis_order_number));
            getView().getActivity().setTitleText(Util.getString(R.string.dis_registration_by_order_title));
        } else if (registerType == WAVE_TYPE) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_hint_search_wave));
            getView().getTvorderName().setText(Util.getString(R.string.dis_wave_code));
            getView().getActivity().setTitleText(Util.getString(R.string.dis_registration_by_wave));
        } else if (registerType == INVOICE_BATCH_TYPE) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_hint_search_invoice_batch));
            getView().getTvorderName().setText(Util.getString(R.string.dis_batch));
            getView().getActivity().setTitleText(Util.getString(R.string.dis_registration_by_invoice_batch));
        } else if (registerType == LOGISTICS_BATCH_TYPE) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_hint_search_logistics_batch));
            getView().getTvorderName().setText(Util.getString(R.string.dis_batch));
            getView().getActivity().setTitleText(Util.getString(R.string.dis_registration_by_logistics_batch));
        } else if (registerType == SUMMARY_BATCH_TYPE) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_hint_search_summary_batch));
            getView().getTvorderName().setText(Util.getString(R.string.dis_batch));
            getView().getActivity().setTitleText(Util.getString(R.string.dis_registration_by_summary_batch));
        } else if (registerType == GOODS_TYPE) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_hint_search_barcode));
            getView().getTvorderName().setText(Util.getString(R.string.dis_barcode));
            getView().getActivity().setTitleText(Util.getString(R.string.dis_registration_by_goods_title));
            getView().getLayoutRegisterMode().setVisibility(View.VISIBLE);
            // The mode is cached as one of two fixed text keys and defaults to the quantity mode.
            // CacheResUtil turns the key into the display string, and showPopView writes the same
            // keys.
            String mode = StringCache.get(GOODS_REGISTER_MODE, "扫描货品录入数量");
            getView().getTvRegisterMode().setText(CacheResUtil.getResString(mode));
        } else {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_hint_search_weight));
            getView().getTvorderName().setText(Util.getString(R.string.dis_weight));
            getView().getActivity().setTitleText(Util.getString(R.string.dis_registration_by_weight_title));
        }


    }

    private void initView() {
        // Staff rows come from the cache saved by submit. An empty cache gives one blank row, so
        // the list always has a first row.
        userList = AchievementsCatch.getAchievements();
        if (userList.size() == 0) {
            AchievementsRoleBean achievementsBean = new AchievementsRoleBean();
            achievementsBean.setIsfrist(true);
            userList.add(achievementsBean);
        }
        // The flag is forced on row 0, so its button adds rows instead of removing it.
        userList.get(0).setIsfrist(true);
        roleList = new ArrayList<>();
        final RecyclerView recyclerView = getView().getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
        // The adapter wraps userList itself, so editing userList and then calling setNewData
        // redraws the rows.
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<AchievementsRoleBean, BaseViewHolder>(R.layout.dis_item_achievements, userList) {
            @Override
            protected void convert(final BaseViewHolder helper, final AchievementsRoleBean item) {
                helper.setText(R.id.tv_role, item.getRoleName() == null ? Util.getString(R.string.dis_choice_post) : item.getRoleName());
                helper.setText(R.id.tv_role_name, item.getRealName() == null ? Util.getString(R.string.dis_choice_staff) : item.getRealName());
                View roleView = helper.getView(R.id.layout_role);
                View staffView = helper.getView(R.id.layout_staff);
                LinearLayout linearLayout = helper.getView(R.id.layout_add_role);

                roleView.setOnClickListener(view -> {
                    // Position is read at click time rather than bind time, because adding or
                    // removing rows shifts positions.
                    checkPosition = helper.getAdapterPosition();
                    if (!CollectionUtil.isEmpty(roleList)) {
                        DialogUtil.showList(getView().getActivity(), roleList, "选择岗位", item1 -> {
                            // Picking the row's current role does nothing. Picking a role that any
                            // other row holds is refused, so each role appears in at most one row.
                            if (userList.get(checkPosition).getRoleName() != null && userList.get(checkPosition).getRoleName().equals(item1.getName())) {
                                return;
                            }
                            for (AchievementsRoleBean schievementsBean : userList) {
                                if (schievementsBean.getRoleName() != null && schievementsBean.getRoleName().equals(item1.getName())) {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_please_choose_different_positions));
                                    return;
                                }
                            }
                            AchievementsRoleBean achievementsBean = userList.get(checkPosition);
                            achievementsBean.setRoleName(item1.getName());
                            achievementsBean.setRoleId(item1.getPositionId());
                            // A new role makes the chosen staff invalid, so the staff fields are
                            // cleared and must be picked again.
                            achievementsBean.setUserName(null);
                            achievementsBean.setRealName(null);
                            achievementsBean.setUserId(null);
                            userList.set(checkPosition, achievementsBean);
                            adapter.setNewData(userList);
                        });
                    } else {
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_sys_no_role));
                    }

                });

                staffView.setOnClickListener(view -> {
                    checkPosition = helper.getAdapterPosition();
                    // Staff lists are fetched per role, so a role must be set first; the prompt is
                    // both shown and spoken.
                    if (item.getRoleName() == null) {
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_choice_post));
                        DFSpeeckUtil.speeck(Util.getString(R.string.dis_choice_post));
                        return;
                    }
                    getStaffList(item.getRoleId(), staffView);
                });

                // Row 0 shows the add icon; every other row shows the remove icon.
                if (!item.isIsfrist()) {
                    helper.setImageResource(R.id.ic_add_user, R.mipmap.dis_ic_reduce_role);
                } else {
                    helper.setImageResource(R.id.ic_add_user, R.mipmap.dis_ic_add_role);
                }
                linearLayout.setOnClickListener(view -> {
                    checkPosition = helper.getAdapterPosition();
                    // Row 0 appends a blank row and scrolls toward the end; any other row removes
                    // itself.
                    if (!item.isIsfrist()) {
                        userList.remove(checkPosition);
                        adapter.setNewData(userList);
                    } else {
                        AchievementsRoleBean roleBean = new AchievementsRoleBean();
                        roleBean.setIsfrist(false);
                        userList.add(roleBean);
                        adapter.setNewData(userList);
                        recyclerView.smoothScrollToPosition(userList.size());
                    }
                });
            }
        });
    }

    /**
     * 点击切换登记方式
     *
     * @param view 切换登记方式按钮
     */
    public void showPopView(View view) {
        // The menu is created once. Its labels sit in a local list that the click listener
        // captures.
        if (popupWindow == null) {
            List<String> strList = new ArrayList<>();
            strList.add(Util.getString(R.string.dis_achievements_by_input_goods_count));
            strList.add(Util.getString(R.string.dis_achievements_by_scan_goods));
            popupWindow = new HeadPopupWindow(strList);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                // Picking the mode already shown does nothing. A new mode is saved under
                // GOODS_REGISTER_MODE as one of two fixed keys, and result clears any half-entered
                // barcode.
                if (!strList.get(position).equals(getView().getTvRegisterMode().getText().toString())) {
                    getView().getTvRegisterMode().setText(strList.get(position));
                    if (position == 0) {
                        StringCache.put(GOODS_REGISTER_MODE, "扫描货品录入数量");
                    } else {
                        StringCache.put(GOODS_REGISTER_MODE, "扫描单货品录入");
                    }
                    result();
                }
            });
        }
        popupWindow.show(view);
    }


    /**
     * 获取ERP可选岗位列表
     */
    private void getRoleList() {
        // Fills roleList for the role picker. A 200 reply with no roles goes to onError with the
        // no-data message; a non-200 reply shows nothing and leaves roleList as it was.
        showProgress(true);
        achievementsModel.getErpRoleList(new DFHttpCallBack<DFResponse<List<PositionlistallBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PositionlistallBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    roleList = response.getResult().getData();
                    if (CollectionUtil.isEmpty(roleList)) {
                        onError(ResponseUtil.errorNoData(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    private void getStaffList(String positionId, final View staffView) {
        // Loads staff for the given position id. When staffView is non-null, it opens a picker
        // whose choice is written into userList at checkPosition, read at the moment of the
        // choice.
        showProgress(true);
        achievementsModel.getErpStaffList(positionId, new DFHttpCallBack<DFResponse<List<StaffUserBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StaffUserBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    staffList = response.getResult().getData();
                    // A null or empty staff list stops here with the no-staff toast, so no empty
                    // picker opens.
                    if (staffList == null || staffList.isEmpty()) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_post_no_staff));
                        return;
                    }
                    if (staffView != null) {
                        DialogUtil.showList(getView().getActivity(), staffList, "选择员工", item -> {
                            AchievementsRoleBean achievementsBean = userList.get(checkPosition);
                            achievementsBean.setRealName(item.getRealName());
                            achievementsBean.setUserId(item.getUserId());
                            achievementsBean.setUserName(item.getUserName());
                            userList.set(checkPosition, achievementsBean);
                            adapter.setNewData(userList);
                        });
                    }
                } else {
                    // Non-200 replies show the server message with its context id.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private void getGoods(final String barCode) {
        // Checks the barcode with the server. If any goods come back, the barcode goes into the
        // number field and the hint asks for a quantity, so search reads the next scan as the
        // quantity. Progress is hidden in both onSuccess and onComplete.
        getView().showProgress(true);
        achievementsModel.getErpGoods(barCode, new DFHttpCallBack<DFResponse<List<ErpGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpGoodsBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    if (response.getResult().getData() != null && response.getResult().getData().size() > 0) {
                        Util.playSuccess();
                        getView().getScanEditText().setHint(Util.getString(R.string.dis_input_goods_num));
                        getView().getTvorderNum().setText(barCode);
                        String mode = getView().getTvRegisterMode().getText().toString();
                        // The mode is read from the label text, so it must match the display
                        // string set by setHint or showPopView. In single-scan mode the quantity
                        // becomes 1 at once, and isSubmit may submit straight away.
                        if (mode.equalsIgnoreCase(Util.getString(R.string.dis_achievements_by_scan_goods))) {
                            goodsNum = 1;
                            isSubmit(Util.getString(R.string.common_one));
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode));
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
            }
        });
    }

    /**
     * @param perfRegisters 登记数据
     * @param mark          标识
     */
    private void submitRegister(final String perfRegisters, final int mark) {
        // Sends the JSON requests with the given mark. On a 200 reply with mark 0 and a non-empty
        // exception list, nothing is cleared and a confirm dialog is shown. Otherwise the success
        // message is shown and result clears the fields. A non-200 reply keeps the entered data,
        // while a transport error clears it.
        getView().showProgress(true);
        achievementsModel.submitRegister(perfRegisters, mark, new DFHttpCallBack<DFResponse<RegisterSubmitBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(final DFResponse<RegisterSubmitBean> response) {

                if (response.getCode() == 200) {
                    Util.playSuccess();
                    RegisterSubmitBean registerSubmitBean = response.getResult().getData();
                    //判断是那种类型的正常完成或者不正常完成
                    if (mark == MARK && registerSubmitBean != null && registerSubmitBean.getPerfRegisterExcpMsgList() != null && registerSubmitBean.getPerfRegisterExcpMsgList().size() > 0) {
                        String msg;
                        // Order mode describes only the first exception entry, through
                        // getOrderType. The other modes list every registerNo, grouped by kind.
                        if (registerType == ORDER_TYPE) {
                            msg = Util.getString(R.string.dis_document_freezing_prompt) + getOrderType(registerSubmitBean.getPerfRegisterExcpMsgList().get(0).getExcpMsg()) + "," + Util.getString(R.string.dis_is_register);
                        } else {
                            StringBuilder cancel = new StringBuilder();
                            StringBuilder freeze = new StringBuilder();
                            StringBuilder abnormal = new StringBuilder();
                            // Numbers are grouped by code, each followed by a comma. For example,
                            // A frozen, B cancelled and C frozen give "A,C," with the frozen text,
                            // then "B," with the cancelled text, then the is-register question.
                            // Codes other than 1, 2 and 8 are not listed.
                            for (RegisterSubmitBean.RegisterExcpMsgBean registerExcpMsgBean : registerSubmitBean.getPerfRegisterExcpMsgList()) {
                                if (registerExcpMsgBean.getExcpMsg() == CANCEL) {
                                    cancel.append(registerExcpMsgBean.getRegisterNo());
                                    cancel.append(",");
                                } else if (registerExcpMsgBean.getExcpMsg() == FREEZE) {
                                    freeze.append(registerExcpMsgBean.getRegisterNo());
                                    freeze.append(",");
                                } else if (registerExcpMsgBean.getExcpMsg() == ABNORMAL) {
                                    abnormal.append(registerExcpMsgBean.getRegisterNo());
                                    abnormal.append(",");
                                }
                            }
                            String cancelNo = "";
                            String freezeNo = "";
                            String abnormalNo = "";
                            if (!TextUtils.isEmpty(freeze)) {
                                freezeNo = freeze + Util.getString(R.string.dis_frozen) + "\n";
                            }
                            if (!TextUtils.isEmpty(abnormal)) {
                                abnormalNo = abnormal + Util.getString(R.string.dis_abnorma) + "\n";
                            }
                            if (!TextUtils.isEmpty(cancel)) {
                                cancelNo = cancel + Util.getString(R.string.dis_order_cancel) + "\n";
                            }
                            msg = freezeNo + abnormalNo + cancelNo + Util.getString(R.string.dis_is_register);
                        }
                        DialogUtil.confirm(getView().getActivity(), msg, view -> {
                            // The resend carries only the numbers the server flagged, paired with
                            // the submitted rows. Mark 1 keeps its reply from reopening this
                            // dialog.
                            submitRegister(setRegisterData(registerSubmitBean.getPerfRegisterExcpMsgList()), MARK + 1);
                        });
                    } else {
                        // Each firstAssignMap entry becomes its values joined and followed by its
                        // key, and a context id line is appended. A non-null but empty map shows
                        // no message at all.
                        if (registerSubmitBean != null && registerSubmitBean.getFirstAssignMap() != null) {
                            Map<String, List<String>> firstAssignMap = registerSubmitBean.getFirstAssignMap();
                            if (firstAssignMap.size() > 0) {
                                Set<String> allKeys = firstAssignMap.keySet();
                                List<String> firstList = new ArrayList<>();
                                for (String key : allKeys) {
                                    firstList.add(StringUtil.listToString((Collection) firstAssignMap.get(key)) + key);
                                }
                                if (firstList.size() > 0) {
                                    firstList.add(ContextHelper.getString(R.string.util_context_id) + response.getResult().getContextId());
                                    DFSpeeckUtil.speeck(getString(R.string.dis_successful_registration));
                                    PrintUtil.toastMakeText(getString(R.string.dis_successful_registration) + "\n\n(" + StringUtil.listToString(firstList) + ")");
                                }
                            }
                        } else {
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_successful_registration));
                            DFSpeeckUtil.speeck(Util.getString(R.string.dis_successful_registration));
                        }
                        result();
                    }

                } else {
                    // A non-200 reply leaves the number and quantity fields filled, so the same
                    // entry can be sent again.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                // A failed request clears the scanned data, so the next scan starts over.
                result();
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
            }
        });
    }

    /**
     * 获得订单异常类型
     */
    private String getOrderType(int errorType) {
        // Unknown codes fall back to the cancelled text, the same as CANCEL.
        switch (errorType) {
            case FREEZE:
                return Util.getString(R.string.dis_frozen);
            case ABNORMAL:
                return Util.getString(R.string.dis_abnorma);
            case CANCEL:
                return Util.getString(R.string.dis_order_cancel);
            default:
                return Util.getString(R.string.dis_order_cancel);
        }
    }


    /**
     * 设置每个单号的登记数据
     *
     * @param excpMsgBeanList 异常的单号
     * @return json
     */
    private String setRegisterData(List<RegisterSubmitBean.RegisterExcpMsgBean> excpMsgBeanList) {
        // Builds one RegisterBean for each pair of submitted staff row and flagged number, so 2
        // rows and 3 numbers give 6 beans. Every bean is typed ORDER_TYPE whatever the current
        // mode, and carries the role, staff and registerNo.
        List<RegisterBean> registerBeans = new ArrayList<>();
        for (AchievementsRoleBean bean : submitUserList) {
            for (RegisterSubmitBean.RegisterExcpMsgBean excpMsg : excpMsgBeanList) {
                RegisterBean registerBean = new RegisterBean();
                registerBean.setRegisterType(ORDER_TYPE);
                registerBean.setRoleId(bean.getRoleId());
                registerBean.setRoleName(bean.getRoleName());
                registerBean.setUserId(bean.getUserId());
                registerBean.setRealName(bean.getRealName());
                registerBean.setRegisterNo(excpMsg.getRegisterNo());
                registerBeans.add(registerBean);
            }

        }
        return GsonUtil.gsonString(registerBeans);
    }

}
