/*
 * Shows each return-registration order as a card in a list and passes the user's edits and taps
 * back to the host through callbacks. When a row is bound, its text is filled in, a three-column
 * picture grid is built, and the detail sections are shown or hidden by one expand flag. The name,
 * phone and memo fields report edits only while they have focus, each with the row's current
 * adapter position. The host handles taps on the card's controls through this adapter's item-child
 * click listener, and taps on grid pictures through the take-picture callback.
 */
package com.example.distribution.returnregister.adapter;

import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.returnregister.bean.RegistrationOrderBean;

import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.util.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class ReturnRegistrationAdapter extends BaseQuickAdapter<RegistrationOrderBean, BaseViewHolder> {

    /**
     * Read once when the adapter is built, then filled with each row's warehouse name by
     * String.format.
     */
    private final String warehouseFormat = Util.getString(R.string.common_ware_house);
    /**
     * These three are set through the setters below and called from the focus-gated text watchers;
     * each gets the row position and the field's full text.
     */
    private OnTextChangeListener mNameChangeListener;
    private OnTextChangeListener mPhoneChangeListener;
    private OnTextChangeListener mNoteChangeListener;

    /**
     * Gets the outer row position and the tapped picture's index within that row's grid.
     */
    private OnTakePicButtonClickListener onTakePicButtonClick;


    public ReturnRegistrationAdapter(List<RegistrationOrderBean> data) {
        super(R.layout.dis_item_return_registration, data);
    }

    /**
     * Runs for every bind, including recycled views, so each visible field and listener is reset
     * from the item here.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final RegistrationOrderBean item) {
        helper.setText(R.id.tv_logistics_num, item.getLogisticNo());
        helper.setText(R.id.tv_warehouse, String.format(warehouseFormat, item.getWarehouseName()));
        helper.setText(R.id.tv_logistics_name, item.getLogisticName());
        helper.setText(R.id.tv_associated_order, Util.getString(R.string.dis_rel_no) + StringUtil.val(item.getRelNo()));
        helper.setText(R.id.tv_send_name, item.getSenderName());
        helper.setText(R.id.tv_phone, item.getSenderPhone());
        helper.setText(R.id.tv_note, item.getMemo());
        helper.setText(R.id.tv_distribution_channel, StringUtil.val(item.getShopName()));
        helper.setText(R.id.tvPackStockPosition, StringUtil.val(item.getPackageLocationText()));
        helper.setText(R.id.tv_return_reason, StringUtil.val(item.getReturnReason()));

        // Rebuilds the picture grid with a new inner adapter on every bind.
        setGoodsPicData(helper, item.getRegisterFileList());

        // One flag drives every detail section; the two arrow buttons take opposite states, so
        // exactly one of them shows.
        helper.setVisible(R.id.layout_phone, item.isShowMore());
        helper.setVisible(R.id.layout_memo, item.isShowMore());
        helper.setVisible(R.id.layout_pic, item.isShowMore());
        helper.setVisible(R.id.btn_to_bottom, !item.isShowMore());
        helper.setVisible(R.id.btn_to_top, item.isShowMore());
        helper.setVisible(R.id.layout_distribution_channel, item.isShowMore());
        helper.setVisible(R.id.layoutPackStockPosition, item.isShowMore());
        helper.setVisible(R.id.layout_return_reason, item.isShowMore());

        // The fields are filled by setText above before any watcher can be attached, and watchers
        // attach only on focus, so binding never fires the change callbacks.
        EditText tvSendName = helper.getView(R.id.tv_send_name);
        EditText tvPhone = helper.getView(R.id.tv_phone);
        EditText tvNote = helper.getView(R.id.tv_note);
        setSendNameListener(tvSendName, helper);
        setSendPhoneListener(tvPhone, helper);
        setSendMenoListener(tvNote, helper);

        // Taps on these views reach the host through this adapter's item-child click listener, not
        // through the callbacks fields.
        helper.addOnClickListener(R.id.btn_layout);
        helper.addOnClickListener(R.id.btn_to_bottom);
        helper.addOnClickListener(R.id.btn_to_top);
        helper.addOnClickListener(R.id.iv_take_phone);
        helper.addOnClickListener(R.id.tv_distribution_channel);
        helper.addOnClickListener(R.id.tvPackStockPosition);
        helper.addOnClickListener(R.id.tv_return_reason);
    }

    /**
     * A null list is treated as empty, so a recycled row's grid is cleared rather than keeping the
     * old pictures.
     */
    private void setGoodsPicData(BaseViewHolder helper, List<RegistrationOrderBean.RegisterFileBean> picList) {
        if (picList == null) picList = new ArrayList<>();

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        BaseQuickAdapter<RegistrationOrderBean.RegisterFileBean, BaseViewHolder> adapter = new BaseQuickAdapter<RegistrationOrderBean.RegisterFileBean, BaseViewHolder>(R.layout.dis_item_goods_pic) {
            @Override
            protected void convert(final BaseViewHolder helper, final RegistrationOrderBean.RegisterFileBean picBean) {
                ImageUtil.setImageByDefault((ImageView) helper.getView(R.id.image), picBean.getFileUrl());

                helper.addOnClickListener(R.id.image);
            }
        };
        // Three columns: for example, 5 pictures fill 2 rows, with 3 in the first and 2 in the
        // second.
        recyclerView.setLayoutManager(new GridLayoutManager(ContextHolder.getContext(), 3));
        // The view holder's RecyclerView is reused across binds, so the spacing decoration is
        // added only the first time; adding it each time would stack the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(ItemDecorationUtil.spaceBottom());
        }
        recyclerView.setAdapter(adapter);
        adapter.setNewData(picList);

        // isFirstClick filters out repeated fast taps. The row position is read at tap time, so it
        // is correct even if rows have moved since binding.
        adapter.setOnItemChildClickListener((quickAdapter, view, picPosition) -> {
            if (!OnClickUtils.isFirstClick()) return;
            if (onTakePicButtonClick != null) {
                onTakePicButtonClick.onTakePicButtonClick(helper.getAdapterPosition(), picPosition);
            }
        });
    }

    /**
     * The watcher is added when the field gains focus and removed when it loses focus, so only
     * edits made while the field is focused are reported. mNameChangeListener is called directly,
     * so it must be set before the field can gain focus.
     */
    private void setSendNameListener(final EditText sendName, final BaseViewHolder helper) {
        TextWatcherImpl textWatcher = new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // Sends the whole current text, not the changed part, with the row's position at
                // the time of the edit.
                mNameChangeListener.onTextChanged(helper.getAdapterPosition(), sendName.getText().toString());
            }
        };
        sendName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                sendName.addTextChangedListener(textWatcher);
            } else {
                sendName.removeTextChangedListener(textWatcher);
            }
        });
    }

    /**
     * Same focus-gated pattern as the name field, reporting to mPhoneChangeListener, which must be
     * set before the phone field gains focus.
     */
    private void setSendPhoneListener(final EditText sendPhone, final BaseViewHolder helper) {
        TextWatcherImpl textWatcher = new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                mPhoneChangeListener.onTextChanged(helper.getAdapterPosition(), sendPhone.getText().toString());
            }
        };
        sendPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                sendPhone.addTextChangedListener(textWatcher);
            } else {
                sendPhone.removeTextChangedListener(textWatcher);
            }
        });
    }

    /**
     * Same focus-gated pattern again, for the memo field and mNoteChangeListener.
     */
    private void setSendMenoListener(final EditText sendNote, final BaseViewHolder helper) {
        TextWatcherImpl textWatcher = new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                mNoteChangeListener.onTextChanged(helper.getAdapterPosition(), sendNote.getText().toString());
            }
        };
        sendNote.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                sendNote.addTextChangedListener(textWatcher);
            } else {
                sendNote.removeTextChangedListener(textWatcher);
            }
        });
    }

    /**
     * Sets the sender-name listener.
     */
    public void setOnTextChangeListener(OnTextChangeListener onNameChangeListener) {
        mNameChangeListener = onNameChangeListener;
    }

    public void setOnPhoneChangeListener(OnTextChangeListener onPhoneChangeListener) {
        mPhoneChangeListener = onPhoneChangeListener;
    }

    public void setOnNoteChangeListener(OnTextChangeListener onNoteChangeListener) {
        mNoteChangeListener = onNoteChangeListener;
    }

    public void setOnTakePicButtonClickListener(OnTakePicButtonClickListener onclickListener) {
        onTakePicButtonClick = onclickListener;
    }

    /**
     * position is the row's adapter position and text is the field's whole current content.
     */
    public interface OnTextChangeListener {
        void onTextChanged(int position, String text);
    }

    public interface OnTakePicButtonClickListener {
        void onTakePicButtonClick(int adapterPosition, int picPosition);
    }
}
