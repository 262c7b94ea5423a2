/*
 * Lets a ChooseItemView pick a logistics provider from a searchable popup, writing the name as its
 * text and the id as its tag. The list from CommonModel is kept in a static weak reference keyed
 * by the context's toString(), so repeat picks on the same screen skip the request until the list
 * is collected or another context loads.
 */
package df.jky.pda.common.util;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChooseLogisticUtil {

    /**
     * A weak reference, so the garbage collector may drop the list at any time, which simply makes
     * the next pick fetch it again.
     */
    private static WeakReference<List<LogisticDetailBean>> sDataHolder;
    private static String sTag;

    @SuppressWarnings("ConstantConditions")
    public static void chooseLogistic( final ChooseItemView view){
        boolean load = false;

        if (view.getContext().toString().equals(sTag) && sDataHolder != null) {
            final List<LogisticDetailBean> listData = sDataHolder.get();
            if (listData != null && listData.size() > 0){
                load = true;
                DialogUtil.popupSearch(listData, view, view.getWidth(), (bean) -> {
                    view.setText(bean.getLogisticName());
                    view.setTag(bean.getId());
                });
            }
        }

        if(!load) {
            // The tag is recorded before the request, so the list stored on success belongs to
            // this context.
            sTag = view.getContext().toString();
            CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(view.getContext()) {
                @Override
                public void onSuccess(DFResponse<List<LogisticDetailBean>> respPacBox) {

                    final int code = respPacBox.getCode();
                    // A non-200 code shows nothing here; a 200 with no data goes to onError with
                    // the ResponseUtil.errorNoData message.
                    if (code == 200) {
                        final List<LogisticDetailBean> listData = respPacBox.getResult().getData();
                        if (listData != null && listData.size() > 0) {
                            sDataHolder = new WeakReference<>(listData);
                            DialogUtil.popupSearch(listData, view, view.getWidth(), (bean) -> {
                                view.setText(bean.getLogisticName());
                                view.setTag(bean.getId());
                            });
                        } else {
                            onError(ResponseUtil.errorNoData(respPacBox));
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    ToastUtil.toastFailNoSpeak(message);
                }
            });

        }

    }


}
