/*
 * Shows download progress as a ring inside a dialog that cannot be closed by back press or by
 * touching outside it; setProgress passes values to the ring once onCreate has inflated the
 * layout.
 */
package df.jky.pda.router.upgrade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import df.jky.pda.router.R;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.widget.CircleProgressBar;

/**
 * Describe:下载进度显示 dialog
 */
public class DownloadProgressDialog extends Dialog {

    private CircleProgressBar mProgressBar;

    public DownloadProgressDialog(Context context) {
        super(context, R.style.router_translate_dialog);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_dialog_download_progress);

        mProgressBar = findViewById(R.id.circleProgressBar);
    }

    public void setProgress(int progress) {
        LogUtil.i("setProgress:" + progress);
        // The ring exists only after show() has run onCreate, so progress set before that is
        // logged and then dropped.
        if (null != mProgressBar) {
            mProgressBar.setProgress(progress);
        }
    }

}
