/*
 * Static helpers that build, configure and show the app's dialogs and popup windows, so screens
 * get a consistent look and behaviour from one call. Most helpers that take an Activity first
 * return early, with null or nothing, when it is null or finishing. Overloads fill in defaults and
 * delegate to a fuller variant; `Double.MAX_VALUE` stands in for "no upper limit". Most
 * confirmation and error dialogs turn off both back-key and outside-touch cancelling, and wrap the
 * caller's listeners so the dialog is dismissed around the callback. Several confirm variants show
 * a storage-space input, check it on click, and pass the entered text to the listener as a tag on
 * the clicked view under the `SERVEN` key.
 */
package df.jky.pda.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.addbatch.bean.BatchRequestBean;
import df.jky.pda.common.bean.ICheckableHeadPopup;
import df.jky.pda.common.bean.IItemName;
import df.jky.pda.common.bean.IShowPositionName;
import df.jky.pda.common.bean.PositionsBean;
import df.jky.pda.common.bean.PrintLabelBean;
import df.jky.pda.common.bean.SetCountConfigBean;
import df.jky.pda.common.bean.WorkOrderBean;
import df.jky.pda.common.dialog.BaseListDialog;
import df.jky.pda.common.dialog.CheckTextDialog;
import df.jky.pda.common.dialog.ContentInputDialog;
import df.jky.pda.common.dialog.DateDialog;
import df.jky.pda.common.dialog.ExceptionDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.dialog.InventoryDialog;
import df.jky.pda.common.dialog.InventoryShortageExceptionDialog;
import df.jky.pda.common.dialog.JustHintDialog;
import df.jky.pda.common.dialog.ListDialog;
import df.jky.pda.common.dialog.ListMenuDialog;
import df.jky.pda.common.dialog.MarkOutOfStockDialog;
import df.jky.pda.common.dialog.MessageDialog;
import df.jky.pda.common.dialog.PendingOrSplittingDialog;
import df.jky.pda.common.dialog.PicHitDialog;
import df.jky.pda.common.dialog.PrintLabelDialog;
import df.jky.pda.common.dialog.PrintLogisticsHandoverOrderDialog;
import df.jky.pda.common.dialog.SetCountDialog;
import df.jky.pda.common.dialog.TipDialog;
import df.jky.pda.common.dialog.WorkOrderDialog;
import df.jky.pda.common.popupwindow.BatchHeadPopupWindow;
import df.jky.pda.common.popupwindow.CheckableHeadPopupWindow;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.popupwindow.NewHeadPopupWindow;
import df.jky.pda.common.popupwindow.PositionPopupWindow;
import df.jky.pda.common.popupwindow.SearchPopupWindow;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.base.BasePopupWindow;
import df.jky.pda.router.util.ClipboardUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.util.ContextHelper;

import java.util.List;

/**
 * 弹出框工具类
 */
public class DialogUtil {

    //输入的搜索文本存放在点击 view 上的 tag key
    private static final int SERVEN = 7 << 24;

    /**
     * 提示框
     */
    public static void tip(final Activity context, final CharSequence tip) {
        // A finishing activity's window can no longer host a dialog, and showing one can throw
        // `BadTokenException`, so a null or finishing activity returns without showing anything.
        if (context == null || context.isFinishing()) {
            return;
        }
        TipDialog dialog = new TipDialog(context, tip);
        // With back-key cancelling and outside-touch cancelling both off, the tip stays up until
        // `TipDialog`'s own controls close it; this overload returns nothing, so the caller holds
        // no reference to it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 提示框
     */
    public static Dialog tip(final Activity context,
                             final CharSequence tip,
                             final CharSequence submit,
                             final TipDialog.OnSubmitClickListener onSubmitClickListener) {
        // Returns null instead of a dialog when the activity is null or finishing, so callers that
        // keep the result must handle null before calling `dismiss` on it.
        if (context == null || context.isFinishing()) {
            return null;
        }
        // The submit caption and listener go straight to `TipDialog`, so what happens on submit,
        // including any dismissal, is decided there rather than wrapped here.
        TipDialog dialog = new TipDialog(context, tip, submit, onSubmitClickListener);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 提示框
     */
    public static Dialog tip(final Activity context,
                             final CharSequence tip,
                             final CharSequence submit,
                             final int textViewGravity,
                             final TipDialog.OnSubmitClickListener onSubmitClickListener) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        TipDialog dialog = new TipDialog(context, tip, submit, onSubmitClickListener);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Gravity is applied after `show()`, and `Dialog.onCreate` runs during the first `show()`,
        // so the call reaches a dialog whose creation has already run; moving it above `show()`
        // changes that order.
        dialog.setTextViewGravity(textViewGravity);
        return dialog;
    }

    /**
     * 确认提示框
     */
    public static Dialog confirm(final Activity context,
                                 final CharSequence hint,
                                 final OnClickListener onSubmitClickListener) {
        // Delegates with a null cancel listener, so pressing cancel only dismisses the dialog.
        return confirm(context, hint, onSubmitClickListener, null);
    }

    /**
     * 确认提示框
     */
    public static Dialog confirm(final Activity context,
                                 final CharSequence hint,
                                 final OnClickListener onSubmitClickListener,
                                 final OnClickListener onCancelClickListener) {
        // Passes the hint as the title and an empty content, so the fuller overload skips
        // `setContent` and hands false to `setTitleVisibility`.
        return confirm(context, hint, "", onSubmitClickListener, onCancelClickListener);
    }

    /**
     * 确认提示框
     */
    public static Dialog confirm(final Activity context,
                                 final CharSequence title,
                                 final CharSequence content,
                                 final OnClickListener onSubmitClickListener,
                                 final OnClickListener onCancelClickListener) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        final HintDialog dialog = new HintDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        // `TextUtils.isEmpty` treats null and "" alike, so either leaves the dialog's content as
        // `HintDialog` set it.
        if (!TextUtils.isEmpty(content)) {
            dialog.setContent(content);
        }
        // The flag is true only when there is content and no title. For example, title "" with
        // content "X" gives true, title "A" with content "X" gives false, and both empty gives
        // false.
        dialog.setTitleVisibility(!TextUtils.isEmpty(content) && TextUtils.isEmpty(title));
        // Dismissal happens before the caller's listener, so a listener that opens another dialog
        // does it after this one has closed. A null listener just dismisses.
        dialog.setCancelOnclicklistener(view -> {
            dialog.dismiss();
            if (onCancelClickListener != null) {
                onCancelClickListener.onClick(view);
            }
        });
        dialog.setSubmitOnclicklistener(view -> {
            dialog.dismiss();
            if (onSubmitClickListener != null) {
                onSubmitClickListener.onClick(view);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 确认提示框
     */
    public static Dialog confirm(final Activity context,
                                 final CharSequence content,
                                 final CharSequence submitText,
                                 final OnClickListener onSubmitClickListener,
                                 final CharSequence cancelText,
                                 final OnClickListener onCancelClickListener) {
        // Unlike the other overloads, this one has no title argument and always passes true to
        // `setTitleVisibility`. Both listeners are called without a null check, so callers must
        // pass non-null listeners or a click throws `NullPointerException`.
        if (context == null || context.isFinishing()) {
            return null;
        }
        final HintDialog dialog = new HintDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(content)) {
            dialog.setContent(content);
        }
        dialog.setTitleVisibility(true);
        // Cancel and submit captions are set before their listeners; the listeners still dismiss
        // first and then call the caller.
        dialog.setCancelText(cancelText);
        dialog.setCancelOnclicklistener(view -> {
            dialog.dismiss();
            onCancelClickListener.onClick(view);
        });
        dialog.setSubmitText(submitText);
        dialog.setSubmitOnclicklistener(view -> {
            dialog.dismiss();
            onSubmitClickListener.onClick(view);
        });
        dialog.show();
        return dialog;
    }

    /**
     * 确认提示框 no title
     */
    public static Dialog confirm(final Activity context,
                                 final boolean confirmAtLeft,
                                 final CharSequence content,
                                 final CharSequence submitText,
                                 final OnClickListener submitClickListener,
                                 final CharSequence cancelText,
                                 final OnClickListener cancelClickListener) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        // `confirmAtLeft` goes to the `JustHintDialog` constructor because it fixes the button
        // layout there. The captions and listeners are handed over unwrapped, so whether a click
        // dismisses the dialog depends on `JustHintDialog`.
        final JustHintDialog dialog = new JustHintDialog(context, confirmAtLeft);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(content)) {
            dialog.setContent(content);
        }
        dialog.setSubmitButton(submitText, submitClickListener);
        dialog.setCancelButton(cancelText, cancelClickListener);
        dialog.show();
        return dialog;
    }

    /**
     * 确认提示框
     */
    public static Dialog confirm(final Activity context,
                                 final CharSequence hint,
                                 final CharSequence checkText,
                                 final OnClickListener onSubmitClickListener,
                                 final OnClickListener onCancelClickListener,
                                 final OnClickListener onCheckListener) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        final HintDialog dialog = new HintDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The check control's listener does not dismiss, unlike cancel and submit, so toggling the
        // check leaves the dialog open for a later submit or cancel.
        dialog.setCheckText(checkText);
        dialog.setTitle(hint);
        dialog.setCancelOnclicklistener(view -> {
            dialog.dismiss();
            if (onCancelClickListener != null) {
                onCancelClickListener.onClick(view);
            }
        });
        dialog.setSubmitOnclicklistener(view -> {
            dialog.dismiss();
            if (onSubmitClickListener != null) {
                onSubmitClickListener.onClick(view);
            }
        });
        dialog.setCheckOnclicklistener(view -> {
            if (onCheckListener != null) {
                onCheckListener.onClick(view);
            }

        });
        dialog.show();
        return dialog;
    }

    /**
     * 确认提示框
     */
    public static Dialog confirm(final Activity context,
                                 final CharSequence hint,
                                 final CharSequence checkText,
                                 final CharSequence attachText,
                                 final CharSequence searchText,
                                 final String deliveryArea,
                                 final OnClickListener onSubmitClickListener,
                                 final OnClickListener onCancelClickListener,
                                 final OnClickListener onCheckListener,
                                 final OnClickListener onAttachListener) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        final HintDialog dialog = new HintDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCheckText(checkText);
        dialog.setAttachText(attachText);
        // `searchText` acts only as a switch; its own content is never shown. When it is
        // non-empty, `deliveryArea` is passed to `setRlScanEditText`, and submit and attach both
        // require input. Both branches use `hint` as the title.
        if (!TextUtils.isEmpty(searchText)) {
            dialog.setTitle(hint);
            dialog.setRlScanEditText(deliveryArea);
        } else {
            dialog.setTitle(hint);
        }
        dialog.setCancelOnclicklistener(view -> {
            dialog.dismiss();
            if (onCancelClickListener != null) {
                onCancelClickListener.onClick(view);
            }
        });
        dialog.setSubmitOnclicklistener(view -> {
            // When the input field is on and the user left it empty, the code shows a failure
            // toast and returns before `dismiss`, so the dialog stays open and the listener is not
            // called. For example, if `searchText` is non-empty and "A-01" was entered, "A-01" is
            // stored on the clicked view under `SERVEN`, the dialog closes, and the listener
            // receives that view.
            if (!TextUtils.isEmpty(searchText)) {
                if (!TextUtils.isEmpty(dialog.getSearchText())) {
                    view.setTag(SERVEN, dialog.getSearchText());
                } else {
                    ToastUtil.toastFail(ContextHelper.getString(R.string.common_input_storage_space));
                    return;
                }
            }
            dialog.dismiss();
            if (onSubmitClickListener != null) {
                onSubmitClickListener.onClick(view);
            }
        });
        dialog.setCheckOnclicklistener(view -> {
            if (onCheckListener != null) {
                onCheckListener.onClick(view);
            }
        });
        // The attach button checks and tags the input the same way as submit but never dismisses
        // the dialog, so after `onAttachListener` runs it stays on screen.
        dialog.setAttachOnclickListener(view -> {
            if (!TextUtils.isEmpty(searchText)) {
                if (!TextUtils.isEmpty(dialog.getSearchText())) {
                    view.setTag(SERVEN, dialog.getSearchText());
                } else {
                    ToastUtil.toastFail(ContextHelper.getString(R.string.common_input_storage_space));
                    return;
                }
            }
            if (onAttachListener != null) {
                onAttachListener.onClick(view);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 确认提示框
     */
    public static Dialog confirm(final Activity context,
                                 final CharSequence hint,
                                 final CharSequence title,
                                 final String deliveryArea,
                                 final String collectPosition,
                                 final OnClickListener onSubmitClickListener) {
        // Here `title` is only tested for emptiness and never displayed; `hint` is always the
        // visible title. A non-empty `title` turns on the scan input with `deliveryArea`. No
        // cancel listener is registered in this overload.
        if (context == null || context.isFinishing()) {
            return null;
        }
        final HintDialog dialog = new HintDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(hint);
            dialog.setRlScanEditText(deliveryArea);
            // The string "-1" tells the code to skip `setCollectPosition`; any other value, null
            // included, is passed to the dialog.
            if (!"-1".equals(collectPosition)) {
                dialog.setCollectPosition(collectPosition);
            }
        } else {
            dialog.setTitle(hint);
        }
        // Submit follows the same rule as the larger overload: an empty input shows a toast and
        // keeps the dialog open, and a filled one is put on the view under `SERVEN` before the
        // dialog is dismissed and the listener runs.
        dialog.setSubmitOnclicklistener(view -> {
            if (!TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(dialog.getSearchText())) {
                    view.setTag(SERVEN, dialog.getSearchText());
                } else {
                    ToastUtil.toastFail(ContextHelper.getString(R.string.common_input_storage_space));
                    return;
                }
            }
            dialog.dismiss();
            if (onSubmitClickListener != null) {
                onSubmitClickListener.onClick(view);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 确认对话框
     *
     * @param canceledOnTouchOutside 是否允许点击外部关闭对话框
     */
    public static Dialog confirm(final Activity context,
                                 final CharSequence title,
                                 final CharSequence content,
                                 final boolean canceledOnTouchOutside,
                                 final OnClickListener onSubmitClickListener,
                                 final OnClickListener onCancelClickListener) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        final HintDialog dialog = new HintDialog(context);
        dialog.setCancelable(false);
        // `Dialog.setCanceledOnTouchOutside(true)` also makes the dialog cancelable again, so
        // passing true here undoes the `setCancelable(false)` above and re-enables the back key as
        // well. A cancel by touch or back key does not go through the cancel-button listener
        // below.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setTitle(title);
        if (!TextUtils.isEmpty(content)) {
            dialog.setContent(content);
        }
        dialog.setCancelOnclicklistener(view -> {
            dialog.dismiss();
            if (onCancelClickListener != null) {
                onCancelClickListener.onClick(view);
            }
        });
        dialog.setSubmitOnclicklistener(view -> {
            dialog.dismiss();
            if (onSubmitClickListener != null) {
                onSubmitClickListener.onClick(view);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Like the previous overload, but with custom button captions and a third delete action. Each
     * of the three actions dismisses the dialog before calling its optional listener.
     */
    public static Dialog confirm(final Activity context,
                                 final CharSequence title,
                                 final CharSequence content,
                                 final boolean canceledOnTouchOutside,
                                 final String submitText,
                                 final OnClickListener onSubmitClickListener,
                                 final String cancelText,
                                 final OnClickListener onCancelClickListener,
                                 final OnClickListener onDeleteClickListener) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        final HintDialog dialog = new HintDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setTitle(title);
        if (!TextUtils.isEmpty(content)) {
            dialog.setContent(content);
        }
        dialog.setCancelText(cancelText);
        dialog.setCancelOnclicklistener(view -> {
            dialog.dismiss();
            if (onCancelClickListener != null) {
                onCancelClickListener.onClick(view);
            }
        });
        dialog.setSubmitText(submitText);
        dialog.setSubmitOnclicklistener(view -> {
            dialog.dismiss();
            if (onSubmitClickListener != null) {
                onSubmitClickListener.onClick(view);
            }
        });
        dialog.setDeleteClickListener(view -> {
            dialog.dismiss();
            if (onDeleteClickListener != null) {
                onDeleteClickListener.onClick(view);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 异常的弹窗
     */
    public static void exception(final Activity context,
                                 final String title,
                                 final String exception,
                                 final String copyVal,
                                 final OnClickListener onCloseListener) {
        if (context == null || context.isFinishing()) {
            return;
        }
        // Close runs the caller's listener first and dismisses afterwards. The `isShowing` check
        // skips `dismiss` when that listener has already closed the dialog.
        final ExceptionDialog dialog = new ExceptionDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent(exception);
        dialog.setTitle(title);
        dialog.setCloseClickListener(view -> {
            if (onCloseListener != null) {
                onCloseListener.onClick(view);
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // Copies `copyVal`, or the exception text when `copyVal` is null or empty, then toasts
        // success and leaves the dialog open. For example, with `copyVal` "" the full exception
        // message goes to the clipboard.
        dialog.setCopyClickListener(view -> {
            ClipboardUtil.copyText(context, TextUtils.isEmpty(copyVal)
                    ? exception : copyVal);
            DFToast.toast(R.string.dialog_copy_success);
        });
        dialog.show();
    }

    /**
     * 异常提示框
     */
    public static void exception(final Activity context,
                                 final String title,
                                 final String submitText,
                                 final String cancelText,
                                 final String exception,
                                 final OnClickListener onSubmitListener) {
        if (context == null || context.isFinishing()) {
            return;
        }
        ExceptionDialog dialog = new ExceptionDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent(exception);
        dialog.setTitle(title);
        dialog.setBtnSubmitText(submitText);
        dialog.setBtnCancelText(cancelText);
        // The caller's submit listener is put in the copy slot directly, with no dismissal added,
        // so any closing after it has to come from `ExceptionDialog` or the listener. The close
        // slot only dismisses.
        dialog.setCopyClickListener(onSubmitListener);

        dialog.setCloseClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 物流单号过期提示框
     *
     * @param exceptionContext 过期信息
     * @param onOkListener     回调事件
     */
    public static void exception(final Activity context,
                                 final List<String> exceptionContext,
                                 final OnClickListener onOkListener) {
        if (context == null || context.isFinishing()) {
            return;
        }
        final ExceptionDialog dialog = new ExceptionDialog(context);
        // Each entry is indented by two spaces and ends with a newline; the block follows the tag
        // string and a blank line. For example, ["A","B"] adds "  A\n  B\n". A null list is not
        // checked and fails here.
        StringBuilder value = new StringBuilder();
        for (String s : exceptionContext) {
            value.append("  ").append(s).append("\n");
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent(ContextHolder.getString(R.string.common_logstic_no_expire_tag)
                + "\n\n" + value);
        dialog.setTitle(ContextHolder.getString(R.string.common_logstic_no_expire));
        dialog.setBtnCancelText(ContextHolder.getString(R.string.common_confirm));
        dialog.setBtnSubmitText(ContextHolder.getString(R.string.common_cancel));
        dialog.setCloseClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // The copy slot runs `onOkListener` and then dismisses. `onOkListener` is called without a
        // null check, so it must be non-null.
        dialog.setCopyClickListener(view -> {
            onOkListener.onClick(view);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 商品库存不足提示框
     *
     * @param exceptionGoodsList 商品信息列表
     * @param onOkListener       确认回调事件
     * @param onCancleListener   取消回调事件
     */
    public static void pdAmountException(final Activity context,
                                         final List<String> exceptionGoodsList,
                                         final OnClickListener onOkListener,
                                         final OnClickListener onCancleListener) {
        if (context == null || context.isFinishing()) {
            return;
        }
        final ExceptionDialog dialog = new ExceptionDialog(context);
        StringBuilder goodsContent = new StringBuilder();
        // The goods block is built only when `CollectionUtil` reports the list as non-empty, so a
        // null list is allowed here.
        if (!CollectionUtil.isEmpty(exceptionGoodsList)) {
            for (String s : exceptionGoodsList) {
                goodsContent.append("  ").append(s).append("\n");
            }
        }
        // The goods block and its blank-line separator are appended only when it has text. For
        // example, an empty list gives just the resource string, while ["SKU1 x2"] gives the
        // resource string, "\n\n" and "  SKU1 x2\n".
        dialog.setContent(ContextHolder.getString(R.string.common_inventory_amount_low_content) +
                (TextUtils.isEmpty(goodsContent.toString()) ? "" : ("\n\n" + goodsContent)));
        dialog.setTitle(ContextHolder.getString(R.string.common_inventory_amount_low_tip));
        dialog.setBtnCancelText(ContextHolder.getString(R.string.common_no));
        dialog.setBtnSubmitText(ContextHolder.getString(R.string.common_yes));
        // The close slot calls `onOkListener` without a null check and then dismisses, so that
        // listener must be non-null. The copy slot below calls the optional `onCancleListener` and
        // dismisses only if the dialog is still showing.
        dialog.setCloseClickListener(view -> {
            onOkListener.onClick(view);
            dialog.dismiss();
        });
        dialog.setCopyClickListener(view -> {
            if (onCancleListener != null) {
                onCancleListener.onClick(view);
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 库存不足异常提示框
     */
    public static void inventoryShortageException(final Activity context,
                                                  final String exception,
                                                  final String copyVal,
                                                  final OnClickListener onCloseListener,
                                                  boolean isTitleShow) {
        if (context == null || context.isFinishing()) {
            return;
        }
        // No cancelable flags are set here, so `InventoryShortageExceptionDialog`'s own defaults
        // decide whether back or outside touch closes it.
        final InventoryShortageExceptionDialog dialog = new InventoryShortageExceptionDialog(context);
        dialog.setContent(exception);
        dialog.setTitleShow(isTitleShow);
        dialog.setCloseClickListener(view -> {
            if (onCloseListener != null) {
                onCloseListener.onClick(view);
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        });
        // Unlike `exception()`, copying here also dismisses the dialog, after the clipboard write
        // and the toast.
        dialog.setCopyClickListener(view -> {
            ClipboardUtil.copyText(context, TextUtils.isEmpty(copyVal)
                    ? exception : copyVal);
            DFToast.toast(R.string.dialog_copy_success);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 操作数量
     */
    public static Dialog setCount(final Activity activity, final Double defaultCount,
                                  final Double minCount,
                                  final String lessTip,
                                  final SetCountDialog.OnButtonClickListener mOnButtonClickListener) {
        // Fills the maximum with `Double.MAX_VALUE` and the upper-limit tip with "", so only the
        // minimum and `lessTip` constrain the input. The Activity is widened to the Context
        // overload.
        return setCount(activity, defaultCount, Double.MAX_VALUE, minCount, lessTip, "",
                mOnButtonClickListener);
    }

    /**
     * 操作数量
     */
    public static Dialog setCount(final Context activity, final Double defaultCount,
                                  final Double maxCount, final Double minCount,
                                  final String lessTip, final String largeTip,
                                  final SetCountDialog.OnButtonClickListener mOnButtonClickListener) {
        // Only null is rejected. A plain Context has no `isFinishing`, so a finishing activity is
        // not caught on this path.
        if (activity == null) {
            return null;
        }
        SetCountDialog dialog = new SetCountDialog.Builder(activity)
                .setMaxCount(maxCount)
                .setMinCount(minCount)
                .setDefaultCount(defaultCount)
                .setLessTip(lessTip)
                .setLargeTip(largeTip)
                .setOnButtonClickListener(mOnButtonClickListener)
                .build();
        dialog.show();
        return dialog;
    }

    /**
     * 操作数量
     */
    public static Dialog setCount(final Context activity, final Double defaultCount,
                                  final Double maxCount, final Double minCount,
                                  final String lessTip, final String largeTip, final boolean isAllowNull,
                                  final SetCountDialog.OnButtonClickListener mOnButtonClickListener) {
        if (activity == null) {
            return null;
        }
        // Same builder chain as the overload above, plus `setAllowNull`. The builder receives
        // every setting before `build()`, and the dialog is shown right away.
        SetCountDialog dialog = new SetCountDialog.Builder(activity)
                .setMaxCount(maxCount)
                .setMinCount(minCount)
                .setDefaultCount(defaultCount)
                .setLessTip(lessTip)
                .setLargeTip(largeTip)
                .setAllowNull(isAllowNull)
                .setOnButtonClickListener(mOnButtonClickListener)
                .build();
        dialog.show();
        return dialog;
    }

    /**
     * 操作数量
     */
    public static Dialog setCount(Activity activity, SetCountConfigBean configBean) {
        // All limits and tips come from the config bean passed to the `SetCountDialog`
        // constructor, so this path skips the builder entirely.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        SetCountDialog dialog = new SetCountDialog(activity, configBean);
        dialog.show();
        return dialog;
    }

    /**
     * 操作数量
     */
    public static void showInventoryDialog(final Activity activity,
                                           final Double defaultCount,
                                           final InventoryDialog.OnThisButtonClickListener mOnButtonClickListener) {
        // One lower-limit tip is used for both quantity groups. The "This" group starts at 0,
        // while the caller's `defaultCount` seeds only the second group; both groups get minimum
        // 0, no maximum, and no upper tip. For example, `defaultCount` 5.0 shows 0 and 5.0.
        String lessTip = ContextHolder.getString(R.string.dialog_inventory_count_less_tip);
        showInventoryDialog(activity, 0d,
                Double.MAX_VALUE, 0d, lessTip, "",
                defaultCount, Double.MAX_VALUE, 0d, lessTip, "",
                mOnButtonClickListener);
    }

    /**
     * 操作数量
     */
    private static void showInventoryDialog(final Activity activity,
                                            final Double defaultCountThis, final Double maxCountThis,
                                            final Double minCountThis,
                                            final String lessTipThis, final String largeTipThis,
                                            final Double defaultCount, final Double maxCount,
                                            final Double minCount,
                                            final String lessTip, final String largeTip,
                                            final InventoryDialog.OnThisButtonClickListener
                                                    mOnButtonClickListener) {
        // Private worker that maps each group's five settings onto the builder. It checks only for
        // null, not for a finishing activity.
        if (activity == null) {
            return;
        }
        InventoryDialog dialog = new InventoryDialog.Builder(activity)
                .setDefaultCountThis(defaultCountThis)
                .setMaxCountThis(maxCountThis)
                .setMinCountThis(minCountThis)
                .setLessTipThis(lessTipThis)
                .setLargeTipThis(largeTipThis)
                .setMaxCount(maxCount)
                .setMinCount(minCount)
                .setDefaultCount(defaultCount)
                .setLessTip(lessTip)
                .setLargeTip(largeTip)
                .setOnThisButtonClickListener(mOnButtonClickListener)
                .build();
        dialog.show();
    }

    /**
     * 下拉框
     */
    public static void popupWindow(final List<String> list, final View anchor,
                                   final BasePopupWindow.OnItemClicklistener onItemClicklistener) {
        // `initPope()` runs before the listener is set and the popup is shown, the same order used
        // by `popupCheck` and `showPosition`. The `popupNew` and search variants do not call it.
        HeadPopupWindow popupWindow = new HeadPopupWindow(list);
        popupWindow.initPope();
        popupWindow.setOnItemClicklistener(onItemClicklistener);
        popupWindow.show(anchor);
    }

    /**
     * 新的下拉
     */
    public static <T extends IItemName> void popupNew(final List<T> list, final View anchor,
                                                      final BasePopupWindow.OnItemClicklistener onItemClickListener) {
        // Uses the anchor's current width; `getWidth()` returns 0 before the anchor has been laid
        // out, so call this after layout or use the width overload.
        popupNew(list, anchor, anchor.getWidth(), onItemClickListener);
    }

    /**
     * Shows a generic `IItemName` list below the anchor at the given width. There is no Activity
     * check, so the anchor must still be attached to a window.
     */
    public static <T extends IItemName> void popupNew(final List<T> list, final View anchor,
                                                      final int width,
                                                      final BasePopupWindow.OnItemClicklistener onItemClickListener) {
        NewHeadPopupWindow<T> popupWindow = new NewHeadPopupWindow<>(list);
        popupWindow.setOnItemClicklistener(onItemClickListener);
        popupWindow.show(anchor, width);
    }

    /**
     * 新的下拉 - 批量更多按钮
     */
    public static <T extends IItemName> void batchPopupNew(final List<T> list, final View anchor, final int width,
                                                           final BasePopupWindow.OnItemClicklistener onItemClickListener,
                                                           final BatchHeadPopupWindow.OnItemMoreClicklistener onItemMoreClickListener) {
        // Item clicks and "more" clicks on an item get separate listeners; both are set before
        // `show` so the first tap is handled.
        BatchHeadPopupWindow<T> popupWindow = new BatchHeadPopupWindow<>(list);
        popupWindow.setOnItemClicklistener(onItemClickListener);
        popupWindow.setOnItemMoreClicklistener(onItemMoreClickListener);
        popupWindow.show(anchor, width);
    }

    /**
     * 下拉 - with 搜索框
     */
    public static <T extends IItemName> void popupSearch(final List<T> list, final View anchor,
                                                         final SearchPopupWindow.OnItemClicklistener<T> onItemClickListener) {
        // Delegates with the anchor's laid-out width, as in `popupNew`.
        popupSearch(list, anchor, anchor.getWidth(), onItemClickListener);
    }

    public static <T extends IItemName> void popupSearch(final List<T> list, final View anchor,
                                                         final int width,
                                                         final SearchPopupWindow.OnItemClicklistener<T> onItemClickListener) {
        // `SearchPopupWindow` uses its default search hint; `ownerPopupNew` below passes a hint
        // resource for searching by owner name.
        SearchPopupWindow<T> popupWindow = new SearchPopupWindow<>(list);
        popupWindow.setOnItemClicklistener(onItemClickListener);
        popupWindow.show(anchor, width);
    }

    /**
     * 根据货主搜索功能
     */
    public static <T extends IItemName> void ownerPopupNew(final List<T> list, final View anchor, final int width,
                                                           final SearchPopupWindow.OnItemClicklistener<T> onItemClickListener) {
        // Differs from `popupSearch` only in the hint string resource given to the constructor.
        SearchPopupWindow<T> popupWindow = new SearchPopupWindow<>(list, R.string.dialog_search_by_owner_name);
        popupWindow.setOnItemClicklistener(onItemClickListener);
        popupWindow.show(anchor, width);
    }

    /**
     * 带选框，确认的下拉
     */
    public static <T extends ICheckableHeadPopup> void popupCheck(final List<T> list, final View anchor,
                                                                  final CheckableHeadPopupWindow.OnCheckResultListener<T> onItemClickListener) {
        // The callback reports the checked result rather than a single item click; `initPope()`
        // again runs before the listener and `show`.
        CheckableHeadPopupWindow<T> popupWindow = new CheckableHeadPopupWindow<>(list);
        popupWindow.initPope();
        popupWindow.setOnCheckResultListener(onItemClickListener);
        popupWindow.show(anchor);
    }

    /**
     * 图片弹出框
     */
    public static void setPicDialog(final Activity activity, final int res) {
        // `res` is passed unchanged to `setBackGround`; nothing is shown when the activity is null
        // or finishing.
        if (activity != null && !activity.isFinishing()) {
            final PicHitDialog dialog = new PicHitDialog(activity);
            dialog.setBackGround(res);
            dialog.show();
        }
    }

    /**
     * 校验文本并返回输入文本的dialog
     */
    public static void checkTextDialog(final Activity activity, final String title,
                                       final String hint, final String value,
                                       final CheckTextDialog.OnOkClickListener onClickListener) {
        if (activity != null && !activity.isFinishing()) {
            // The initial value and the OK listener go into the constructor; title and hint are
            // set afterwards but before `show`.
            final CheckTextDialog dialog = new CheckTextDialog(activity,
                    value, onClickListener);
            dialog.setTvTitle(title);
            dialog.setHint(hint);
            dialog.show();
        }
    }

    /**
     * Shortcut for `showList` with the choose-batch string resource as the title and the plain
     * click listener.
     */
    public static <T extends IItemName> void showBatch(final Activity activity, final List<T> batches,
                                                       final BaseQuickAdapter.OnItemClickListener listener) {
        showList(activity, batches, ContextHolder.getString(R.string.common_choose_batch), listener);
    }

    /**
     * 显示列表对话框
     */
    public static <T extends IItemName> void showList(final Activity activity, final List<T> batches, final String title,
                                                      final BaseQuickAdapter.OnItemClickListener listener) {
        if (activity != null && !activity.isFinishing()) {
            // The title is set only when non-empty, so otherwise `ListDialog`'s default title
            // stays. An item click dismisses first, then passes adapter, view and position to the
            // optional listener.
            final ListDialog<T> dialog = new ListDialog<>(activity);
            dialog.setData(batches);
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            dialog.setOnItemClicklistener((adapter, view, i) -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(adapter, view, i);
                }
            });
            dialog.show();
        }
    }

    public static <T extends IItemName> void showMenuList(final Activity activity, final List<T> batches, final String title,
                                                          final BaseQuickAdapter.OnItemClickListener listener) {
        if (activity != null && !activity.isFinishing()) {
            // Same flow as `showList` but with `ListMenuDialog`: non-empty title only, and dismiss
            // before forwarding the click.
            final ListMenuDialog<T> dialog = new ListMenuDialog<>(activity);
            dialog.setData(batches);
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            dialog.setOnItemClicklistener((adapter, view, i) -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(adapter, view, i);
                }
            });
            dialog.show();
        }
    }

    /**
     * 显示带有搜索框的列表对话框
     */
    public static <T extends IItemName> void showList(final Activity activity, final List<T> batches,
                                                      final String title, final BaseListDialog.OnItemClicklistener<T> listener) {
        // The search variant loads data through `setDataSupportSearch` and shows the search
        // layout. The listener is passed unwrapped, so closing on selection is left to
        // `ListDialog` or the listener.
        if (activity != null && !activity.isFinishing()) {
            final ListDialog<T> dialog = new ListDialog<>(activity);
            dialog.setDataSupportSearch(batches);
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            dialog.showSearchLayout();
            dialog.setOnItemClicklistener(listener);
            dialog.show();
        }
    }

    /**
     * 内容输入框
     */
    public static void showContentInputDialog(final Activity activity, final String title,
                                              final String value,
                                              final ContentInputDialog.OnSubmitClickListener onSubmitClickListener) {
        if (activity != null && !activity.isFinishing()) {
            // Title, starting value and submit listener all go into the constructor; this overload
            // keeps `ContentInputDialog`'s default length limit.
            ContentInputDialog dialog = new ContentInputDialog(activity, title, value, onSubmitClickListener);
            dialog.show();
        }
    }

    public static void showContentInputDialog(final Activity activity, final String title,
                                              final String value,
                                              final int maxLength,
                                              final ContentInputDialog.OnSubmitClickListener onSubmitClickListener) {
        if (activity != null && !activity.isFinishing()) {
            // `maxLength` is applied after construction and before `show`, so the limit is in
            // place when the input first appears.
            ContentInputDialog dialog = new ContentInputDialog(activity, title, value, onSubmitClickListener);
            dialog.setMaxLength(maxLength);
            dialog.show();
        }
    }

    /**
     * 批次时间设置
     *
     * @param batchRequestBean          批次
     * @param isPeriodCalculationMonth  是根据月份还是天数算
     * @param setType                   生产日期，失效日期，验收日期
     * @param onChooseDateListener      选择日期
     */
    public static void showDateDialog(final Activity activity, final int setType,
                                      final BatchRequestBean batchRequestBean,
                                      final boolean isPeriodCalculationMonth,
                                      final DateDialog.OnChooseDateListener onChooseDateListener) {
        if (activity != null && !activity.isFinishing()) {
            // `setType` picks which batch date is edited, and `isPeriodCalculationMonth` chooses
            // month-based over day-based periods. The dialog is opened with `showDataDialog`, not
            // `show`.
            DateDialog dateDialog = new DateDialog(activity, setType, batchRequestBean,
                    isPeriodCalculationMonth, onChooseDateListener);
            dateDialog.showDataDialog();
        }
    }

    /**
     * 工单
     */
    public static void showWorkOrderDialog(final Context context, final WorkOrderBean bean,
                                           final WorkOrderDialog.OnSubmitClickListener onSubmitClickListener) {
        // Only a null context is rejected. Any Exception thrown while building or showing the
        // dialog is caught and dropped, so the caller gets no dialog and no error.
        if (context == null) return;
        try {
            WorkOrderDialog mWorkOrderDialog = new WorkOrderDialog(context, bean, onSubmitClickListener);
            mWorkOrderDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 多个打印
     */
    public static void showPrintLabel(final Activity activity, final List<PrintLabelBean> printLabelBeanList,
                                      final PrintLabelDialog.OnSubmitListener onSubmitListener) {
        // No activity check here; the label list and submit listener are set before `show`.
        PrintLabelDialog printLabelDialog = new PrintLabelDialog(activity);
        printLabelDialog.setLabelBeanList(printLabelBeanList);
        printLabelDialog.setSubmitListener(onSubmitListener);
        printLabelDialog.show();
    }

    /**
     * 多个打印物流交接单以及面单
     */
    public static void showPrintLogisticsHandoverOrder(final Activity activity, final List<PrintLabelBean> printLabelBeanList,
                                                       final PrintLogisticsHandoverOrderDialog.OnSubmitListener onSubmitListener) {
        // Same steps as `showPrintLabel`, using `PrintLogisticsHandoverOrderDialog` for handover
        // orders and waybills.
        PrintLogisticsHandoverOrderDialog printLabelDialog = new PrintLogisticsHandoverOrderDialog(activity);
        printLabelDialog.setLabelBeanList(printLabelBeanList);
        printLabelDialog.setSubmitListener(onSubmitListener);
        printLabelDialog.show();
    }

    public static void showPositions(List<PositionsBean> positionsBeans, View anchor,
                                     BasePopupWindow.OnItemClicklistener onItemClicklistener) {
        // Forwards to the generic `showPosition`; the call compiles because `PositionsBean`
        // satisfies `IShowPositionName`.
        showPosition(positionsBeans, anchor, onItemClicklistener);
    }

    /**
     * 库位下拉框
     */
    public static <T extends IShowPositionName> void showPosition(List<T> positionsBeans, View anchor,
                                                                  BasePopupWindow.OnItemClicklistener onItemClicklistener) {
        // The list is handed to `PositionPopupWindow`, and `initPope()` runs before the listener
        // is set and the popup is shown at the anchor.
        PositionPopupWindow<T> popupWindow = new PositionPopupWindow<>(positionsBeans);
        popupWindow.initPope();
        popupWindow.setOnItemClicklistener(onItemClicklistener);
        popupWindow.show(anchor);
    }

    /**
     * 标记缺货
     */
    public static void markOutOfStock(final Activity activity,
                                      final MarkOutOfStockDialog.OnSubmitClickListener listener) {
        // Built and shown in one expression with no activity check; the submit listener is the
        // only callback.
        new MarkOutOfStockDialog(activity, listener).show();
    }

    public static void markOutOfStock(final Activity activity,
                                      final MarkOutOfStockDialog.OnSubmitClickListener listener,
                                      final MarkOutOfStockDialog.OnRepRegisterClickListener registerClickListener) {
        // Adds a listener for the replenishment-register action to the plain out-of-stock dialog.
        new MarkOutOfStockDialog(activity, listener, registerClickListener).show();
    }

    /**
     * 合并拣货标记缺货
     */
    public static void markCombinePickOutOfStock(final Activity activity,
                                                 final boolean isCombinePickTypeWave,
                                                 final MarkOutOfStockDialog.OnSubmitClickListener listener,
                                                 final MarkOutOfStockDialog.OnRepRegisterClickListener registerClickListener) {
        // The literal true selects the combine-pick mode of `MarkOutOfStockDialog`, and
        // `isCombinePickTypeWave` is passed through after it.
        new MarkOutOfStockDialog(activity, true, isCombinePickTypeWave, listener, registerClickListener).show();
    }

    /**
     * 通用消息提示
     */
    public static void message(final Activity activity,
                               final String title,
                               final String message,
                               final CharSequence submit,
                               final OnClickListener submitClickListener,
                               final CharSequence cancel,
                               final OnClickListener cancelClickListener) {
        // Checks only `isFinishing`, so a null activity throws here; callers must pass a non-null
        // activity.
        if (activity.isFinishing()) {
            return;
        }
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Captions are replaced only when non-empty, so null or "" keeps `MessageDialog`'s default
        // text. Both buttons still get wrappers that dismiss and then call the optional listener.
        if (!TextUtils.isEmpty(submit)) {
            dialog.setSubmitText(submit);
        }
        dialog.setSubmitClickListener(view -> {
            dialog.dismiss();
            if (submitClickListener != null) {
                submitClickListener.onClick(view);
            }
        });
        if (!TextUtils.isEmpty(cancel)) {
            dialog.setCancelText(cancel);
        }
        dialog.setCancelClickListener(view -> {
            dialog.dismiss();
            if (cancelClickListener != null) {
                cancelClickListener.onClick(view);
            }
        });
        dialog.show();
    }

    /**
     * 待处理或待拆分dialog
     *
     * @param orderNo   单号，作为标题显示
     * @param listener  回调监听
     */
    public static void pendingOrSplittingDialog(final Activity activity, final String orderNo,
                                                PendingOrSplittingDialog.OnSubmitClickListener listener) {
        // The order number is shown as the title, and the listener goes into the constructor.
        // There is no activity check, and nothing is returned to the caller.
        PendingOrSplittingDialog dialog = new PendingOrSplittingDialog(activity, listener);
        dialog.setTitle(orderNo);
        dialog.show();
    }
}
