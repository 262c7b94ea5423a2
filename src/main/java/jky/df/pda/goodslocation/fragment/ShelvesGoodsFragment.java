/*
 * Abstract base for shelving fragments that move goods from a source position to a destination
 * position. onCreateView inflates the layout id returned by renderUi. The source and destination
 * values of type P are held in public fields that the setters assign. Subclasses supply the
 * listeners, stock recalculation, shelve-all, tag names, container checks, a suggested destination
 * and the list of PS items returned by getPostData.
 */
package jky.df.pda.goodslocation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import df.jky.pda.router.fragment.BaseFragment;

import java.util.List;

//处理 批次商品多商品上架 商品上架等相同的逻辑
public abstract class ShelvesGoodsFragment<P, T, PS> extends BaseFragment implements IShelvesAction<T> {
    // 源位置属性
    public P srPositionData;
    // 目标位置属性
    public P desPositionData;


    /**
     * The inflated layout, kept after onCreateView returns.
     */
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(renderUi(), container, false);
        return root;
    }

    public abstract int renderUi();

    public abstract void setCommitListener(OnCommitListener onCommitListener);

    public abstract void setRefreshListener(ShelvesGoodsFragment.OnRefreshListener onRefreshListener);

    /**
     * 更新每条商品的剩余上架数量
     */
    public abstract void recaculateStock(boolean asGlobal);

    /**
     * 上架全部
     */
    public abstract void shelfAll();

    public abstract String srcPositionTagName();

    public abstract String desPositionTagName();

    /**
     * 是否需要进行重置起始位置的逻辑判断
     */
    public abstract boolean resetSrcPosition();



    public void setSrPositionData(P p) {
        srPositionData = p;
    }

    /**
     * showName is not used in this base implementation.
     */
    public void setDesPositionData(P p, boolean showName) {
        desPositionData = p;
    }

    public abstract boolean srcIsContainer();

    public abstract boolean desIsContainer();


    public abstract void createSurggestDes();

    public abstract List<PS> getPostData();


    public interface OnCommitListener {
        void commit(int type);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Does nothing here; only subclasses that override it keep the listener.
     */
    public void setOnHwListener(OnHwListener onHwListener) {

    }

    //库位码箱码绑定
    public interface OnHwListener {
        void searchHw(String hw);
    }

}
