/*
 * Builds a popup that lists text lines and shows an outbound-reason field; whatever text that
 * field holds when the popup closes goes to OnOutReasonResult. Tapping the field loads the reason
 * dictionary once into dictionaryBeans, adds a synthetic "newly added" entry at the end, and shows
 * the list. Picking an entry sets the field's text, while picking the last entry opens
 * AddReasonDialog to create a new reason on the server. show decides where the popup goes: above
 * the anchor when the anchor sits below 80% of the screen height, otherwise as a drop-down.
 */
package df.jky.pda.common.fast_out_warehouse.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.dialog.AddReasonDialog;
import df.jky.pda.common.fast_out_warehouse.model.ErpDicModel;
import df.jky.pda.common.popupwindow.ReasonListPopupWindow;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class FastOutOrderInfoPopupWindow {
    private final Activity activity;
    private final View anchorView;
    private final List<String> mList;
    private final String outReason;
    private final ErpDicModel model = new ErpDicModel();
    /**
     * Empty until the first successful fetch. From then on its last element is the synthetic
     * add-new entry, which the index check in showReasonDialog and the insert in addReason depend
     * on.
     */
    private final List<ErpDictionaryBean> dictionaryBeans = new ArrayList<>();
    private PopupWindow popupWindow;
    private final OnOutReasonResult onOutReasonResult;

    /**
     * The constructor builds the window through init but shows nothing; a caller must then call
     * show.
     */
    public FastOutOrderInfoPopupWindow(final Activity activity, final View anchorView, final List<String> mList, final String outReason, final OnOutReasonResult onOutReasonResult) {

        this.activity = activity;
        this.anchorView = anchorView;
        this.mList = mList;
        this.outReason = outReason;
        this.onOutReasonResult = onOutReasonResult;
        init();
    }

    private void init() {
        // Inflated with no parent, so the PopupWindow's own size settings apply to the content.
        View contentView = LayoutInflater.from(ContextHolder.getContext())
                .inflate(R.layout.common_popupwindow_fast_out_order_info, null);
        // Created non-focusable; init switches it to focusable before it can be shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recycleview = contentView.findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(ContextHolder.getContext()));
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_item_text, mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_context, StringUtil.val(item));
            }
        };
        recycleview.setAdapter(baseQuickAdapter);
        final TextView outReasonBeanTv = contentView.findViewById(R.id.tv_out_store_reason);
        outReasonBeanTv.setText(outReason);
        outReasonBeanTv.setOnClickListener(v -> chooseOrAddReason(outReasonBeanTv));
        popupWindow.setOutsideTouchable(true);
        // Fires on every dismissal, including outside touches, so the callback always gets the
        // current text, changed or not.
        popupWindow.setOnDismissListener(() -> {
            onOutReasonResult.onOutReason(outReasonBeanTv.getText().toString());
        });
        popupWindow.setFocusable(true);
        // The default width is 140dp; show replaces it only when given a positive width.
        popupWindow.setWidth(DimenUtil.dp2px(contentView.getContext(), 140f));
    }

    /**
     * 选择或添加出库原因
     */
    private void chooseOrAddReason(TextView outReasonBeanTv) {
        // A non-empty cache means the dictionary is already loaded, so no new request is sent.
        if (dictionaryBeans.size() > 0) {
            showReasonDialog(outReasonBeanTv);

        } else {
            getDictList(outReasonBeanTv);
        }

    }

    private void showReasonDialog(TextView outReasonBeanTv) {
        // A new list popup is built for each tap, backed by the shared dictionaryBeans list.
        final ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow = new ReasonListPopupWindow<>(dictionaryBeans);
        listPopupWindow.initPope();
        listPopupWindow.setOnItemClicklistener(i -> {
            // The last index is the synthetic entry: with 3 fetched reasons the size is 4, so
            // tapping index 3 opens the add dialog and indexes 0 to 2 set the text.
            if (i == dictionaryBeans.size() - 1) {

                final AddReasonDialog addReasonDialog = new AddReasonDialog(activity);
                addReasonDialog.setSubmitOnclicklistener(view -> {
                    String edittext = addReasonDialog.getEdittext();
                    String etReason = addReasonDialog.getEtReason();
                    // Each check returns early with a toast and leaves the dialog open; both
                    // inputs must be non-empty and must not match an existing entry in the field
                    // they are compared against.
                    if (TextUtils.isEmpty(edittext)) {
                        ToastUtil.toastFail(Util.getString(R.string.common_enter_number));
                        return;
                    } else {
                        for (ErpDictionaryBean bean : dictionaryBeans) {
                            if (edittext.equals(bean.getName())) {

                                ToastUtil.toastFail(Util.getString(R.string.common_number_repeat));
                                return;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(etReason)) {
                        ToastUtil.toastFail(Util.getString(R.string.common_enter_name));
                        return;
                    } else {
                        for (ErpDictionaryBean bean : dictionaryBeans) {
                            if (etReason.equals(bean.getValue())) {
                                ToastUtil.toastFail(Util.getString(R.string.common_name_repeat));
                                return;
                            }
                        }
                    }
                    // Built locally and added to the list only after the server accepts it in
                    // addReason.
                    ErpDictionaryBean reasonBean = new ErpDictionaryBean();
                    reasonBean.setValue(edittext);
                    reasonBean.setText(etReason);
                    addReason(listPopupWindow, addReasonDialog, outReasonBeanTv, reasonBean);
                });
                addReasonDialog.show();
            } else {
                outReasonBeanTv.setText(dictionaryBeans.get(i).getText());
            }
        });
        int[] location = new int[2];
        outReasonBeanTv.getLocationInWindow(location);

        // Positions the list using the anchor given to the constructor, not the one passed to
        // show.
        listPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM, location[0], location[1]);
    }

    private void addReason(final ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow, final AddReasonDialog addReasonDialog, final TextView outReasonBeanTv, final ErpDictionaryBean reasonBean) {
        model.addReason(reasonBean, new DFHttpCallBack<DFResponse<Object>>(activity) {
            @Override
            public void onSuccess(DFResponse<Object> listDFResponse) {
                // Any other code changes nothing and leaves the add dialog open.
                if (listDFResponse.getCode() == 200) {
                    Util.playSuccess();
                    // Inserting at size - 1 keeps the add-new entry last: with size 4 the reason
                    // goes to index 3 and the sentinel moves to index 4.
                    dictionaryBeans.add(dictionaryBeans.size() - 1, reasonBean);
                    outReasonBeanTv.setText(reasonBean.getText());
                    // The open list popup shares dictionaryBeans, so a refresh is enough to show
                    // the new reason.
                    listPopupWindow.refreshData();
                    addReasonDialog.dismiss();
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.toastFailNoSpeak(errorMsg);

            }
        });
    }

    private void getDictList(final TextView outReasonBeanTv) {
        model.getDictlist(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<ErpDictionaryBean>> listDFResponse) {

                if (listDFResponse.getCode() == 200) {
                    List<ErpDictionaryBean> list = listDFResponse.getResult().getData();
                    // An empty result goes to onError and fills no cache, so the next tap fetches
                    // again.
                    if (CollectionUtil.isEmpty(list)) {
                        onError(ResponseUtil.errorNoData(listDFResponse));
                        return;
                    }
                    // Clearing first stops a second fetch from doubling the entries.
                    dictionaryBeans.clear();
                    dictionaryBeans.addAll(list);
                    // The sentinel has only its text set, and it must stay the last element.
                    ErpDictionaryBean bean = new ErpDictionaryBean();
                    bean.setText(Util.getString(R.string.common_newly_added));
                    dictionaryBeans.add(bean);
                    showReasonDialog(outReasonBeanTv);
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.toastFailNoSpeak(errorMsg);
            }
        });
    }

    public final void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public final void show(View anchor, int width) {
        Context context = anchor.getContext();
        // Returns without showing when the host Activity is finishing, so no window is attached to
        // it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        // A width of 0 or less keeps the 140dp set in init.
        if (width > 0) {
            popupWindow.setWidth(width);
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // With a 1920px-tall screen the limit is 1536, so an anchor at y = 1600 opens the popup
        // above it.
        int limitHeight = (int) (anchor.getContext().getResources().getDisplayMetrics().heightPixels * 0.8f);
        if (location[1] > limitHeight) {
            int height = 0;
            try {
                //test contentView
                popupWindow.getContentView().measure(0, 0);
                height = popupWindow.getContentView().getMeasuredHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Moves the popup up by its own height so it ends at the anchor's top: with the
                // anchor at 1600 and a 300px popup, y is 1300.
                popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, location[0], location[1] - height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The anchor is in the upper 80% of the screen, so the popup opens below it.
                popupWindow.showAsDropDown(anchor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Receives the reason text once per dismissal of the popup.
     */
    public interface OnOutReasonResult {
        void onOutReason(String outReason);

    }
}
