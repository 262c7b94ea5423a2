/*
 * Hosts two tabs of quality-check orders, one per order state, each a
 * QualityCheckRegisterTypeFragment built with its state constant and the shared relay listener.
 * Clicks from either tab pass through the relay to whatever listener the host has set, so the host
 * may set or replace its listener after the tabs exist.
 */
package jky.df.pda.goodslocation.qcregister.fragment;

import df.jky.pda.router.fragment.BaseTabFragment;
import df.jky.pda.router.fragment.bean.FragmentBean;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.qcregister.bean.QcRegOrderBean;
import jky.df.pda.goodslocation.qcregister.listener.OnOrderClickListener;

//质检记录
public class QualityCheckRegisterFragment extends BaseTabFragment {

    /**
     * Created once per fragment and handed to both tabs; it reads onOrderClickListener at click
     * time, so a click before any listener is set is dropped.
     */
    private final OnOrderClickListener<QcRegOrderBean> mListener = bean -> {//合并作一个监听处理
        if (this.onOrderClickListener != null) this.onOrderClickListener.onOrderClick(bean);
    };
    private OnOrderClickListener<QcRegOrderBean> onOrderClickListener;

    @Override
    protected List<FragmentBean> getFragments() {
        List<FragmentBean> list = new ArrayList<>();
        list.add(new FragmentBean(
                getString(R.string.location_qc_reg_status_be_qc),
                QualityCheckRegisterTypeFragment.newInstance(QualityCheckRegisterTypeFragment.QC_REG_TYPE_BE_CHECK, mListener))
        );
        list.add(new FragmentBean(
                getString(R.string.location_qc_reg_status_in_qc),
                QualityCheckRegisterTypeFragment.newInstance(QualityCheckRegisterTypeFragment.QC_REG_TYPE_IN_CHECK, mListener))
        );
        return list;
    }

    public void setOnOrderClickListener(OnOrderClickListener<QcRegOrderBean> onOrderClickListener) {
        this.onOrderClickListener = onOrderClickListener;
    }
}
