/*
 * Builds a dropdown that holds a scan field above a list of past searches, and reports item taps,
 * delete taps and scanned barcodes to optional callbacks. initPope() inflates the layout and
 * creates the popup, adapter and listeners. It must run before setNewData, refreshData, show or
 * getScanEditText, which would otherwise touch null fields. The callbacks are read only when an
 * event fires, so their setters work before or after initPope. Item taps, scans and taps on the
 * scan field close the popup; delete taps leave it open.
 */
package df.jky.pda.common.popupwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.cache.SearchHistoryBean;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

public class SearchHistoryPopupWindow {
    /**
     * Used only as the adapter's first data; setNewData hands the adapter a new list without
     * updating this field.
     */
    private final List<SearchHistoryBean.WarehouseBean.HistoryBean> strList;
    private PopupWindow popupWindow;
    private BaseQuickAdapter<SearchHistoryBean.WarehouseBean.HistoryBean, BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    private ScanEditText scanEditText;
    private OnItemClicklistener onItemClicklistener;
    private OndeleteClicklistener ondeleteClicklistener;
    private OnScanListener scanListener;

    public SearchHistoryPopupWindow(List<SearchHistoryBean.WarehouseBean.HistoryBean> strList) {
        this.strList = strList;
    }

    public void initPope() {
        View view = LayoutInflater.from(ContextHolder.getContext()).inflate(R.layout.dialog_item_search_popupwindow, null);
        // The false focus flag is overridden by setFocusable(true) at the end of initPope, which
        // lets the scan field receive keyboard input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        recyclerView = view.findViewById(R.id.recycleview);
        scanEditText = view.findViewById(R.id.edt_goods_barcode);
        scanEditText.setHint(R.string.common_scan_goods_position_barcode);
        scanEditText.setFocusable(true);
        scanEditText.setFocusableInTouchMode(true);
        scanEditText.requestFocus();
        recyclerView.setLayoutManager(new LinearLayoutManager(ContextHolder.getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new BaseQuickAdapter<SearchHistoryBean.WarehouseBean.HistoryBean, BaseViewHolder>(R.layout.dialog_item_search_history, strList) {
            @Override
            protected void convert(BaseViewHolder helper, SearchHistoryBean.WarehouseBean.HistoryBean item) {
                helper.setText(R.id.tv_content,item.getSearchContent());
                // Registers the delete icon so that its taps reach the child-click listener below.
                helper.addOnClickListener(R.id.ic_delete);

                // Type 0 gets the position icon; every other value gets the goods icon.
                if (item.getSearchType()==0){
                    helper.setBackgroundRes(R.id.ic_pic, R.mipmap.common_ic_position);
                }else{
                    helper.setBackgroundRes(R.id.ic_pic, R.mipmap.common_ic_goods);
                }
            }
        };
        // Reports the row's adapter position and keeps the popup open. After the owner removes the
        // entry, it needs refreshData or setNewData before the row disappears.
        adapter.setOnItemChildClickListener((adapter1, view1, i) -> {
            if (view1.getId() == R.id.ic_delete) {
                if (ondeleteClicklistener!=null){
                    ondeleteClicklistener.delete(i);
                }
            }
        });

        // The listener runs first, and the popup is dismissed even when no listener is set.
        adapter.setOnItemClickListener((adapter1, view1, i) -> {
            if (onItemClicklistener!=null){
                onItemClicklistener .itemClick(i);
            }
            popupWindow.dismiss();
        });
        scanEditText.setOnClickListener(view12 -> {
            scanEditText.setText("");
            popupWindow.dismiss();
        });
        scanEditText.setOnScanListener(barcode -> {
            // Empty barcodes are ignored and leave the popup open. A non-empty barcode is
            // forwarded, then the field is cleared so the next scan starts empty, and the popup
            // closes.
            if (!TextUtils.isEmpty(barcode)){
                if (scanListener!=null){
                    scanListener.onScan(barcode);
                }
                scanEditText.setText("");
                popupWindow.dismiss();
            }
            return false;
        });
        recyclerView.setAdapter(adapter);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void setNewData(List<SearchHistoryBean.WarehouseBean.HistoryBean> strList) {
        // strList must not be null, because size() is read first. An empty list hides the
        // RecyclerView so that only the scan field remains.
        if (strList.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.GONE);
        }
        adapter.setNewData(strList);
    }
    public void refreshData(){
        adapter.notifyDataSetChanged();
    }
    public void show(View anchor) {
        // The width follows the anchor at each show, replacing the MATCH_PARENT width set in
        // initPope.
        popupWindow.setWidth(anchor.getWidth());
        popupWindow.showAsDropDown(anchor);
    }

    //设置子布局Item的点击事件监听接口
    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    public void setOnScanListener(OnScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void setOnDeleteClicklistener(OndeleteClicklistener ondeleteClicklistener) {
        this.ondeleteClicklistener = ondeleteClicklistener;
    }

    public interface OndeleteClicklistener {
        void delete(int postion);
    }

    public interface OnItemClicklistener {
        void itemClick(int postion);
    }

    public interface OnScanListener {
        void onScan(String code);
    }

    /**
     * Null until initPope has run.
     */
    public ScanEditText getScanEditText() {
        return scanEditText;
    }
}
