/*
 * Centered dialog for adding a goods flag: a title, a selector row that shows the chosen flag, and
 * cancel and submit buttons. It holds no selection logic of its own. Callers attach listeners for
 * submit, cancel and the selector row, then set the chosen flag with setFlagText or read it
 * through the view from getFlagText. The views come from onCreate, so the setters rely on it
 * having run.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;

public class GoodsFlagAddDialog extends BaseDialog {
        private TextView btnCancel;
        private TextView btnSubmit;
        private RelativeLayout rlGoodsFlagSelect;
        private TextView tvGoodsFlag;
        private TextView title;

        public GoodsFlagAddDialog(Activity activity) {
            super(activity);
        }

        @Override
        protected void onCreate() {
            setContentView(R.layout.dialog_goods_flag_add, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            setGravity(Gravity.CENTER);
            btnCancel = (TextView) findViewById(R.id.tv_cancel);
            btnSubmit = (TextView) findViewById(R.id.tv_submit);
            rlGoodsFlagSelect = (RelativeLayout) findViewById(R.id.rl_goods_flag_select);
            tvGoodsFlag = (TextView) findViewById(R.id.tv_goods_flag);
            title = (TextView) findViewById(R.id.title);
        }

        /**
         * 设置确定点击监听
         */

        public void setSubmitOnclicklistener(View.OnClickListener onclicklistener) {
            btnSubmit.setOnClickListener(onclicklistener);
        }

        /**
         * 设置取消点击监听
         */

        public void setIgnoreOnclicklistener(View.OnClickListener onclicklistener) {
            btnCancel.setOnClickListener(onclicklistener);
        }
        /**
         * 设置商品标志下拉点击监听
         */

        public void setFlagPullDownOnclicklistener(View.OnClickListener onclicklistener) {
            // Taps anywhere on the selector row, not only on the flag text, reach this listener.
            rlGoodsFlagSelect.setOnClickListener(onclicklistener);
        }

        /**
         * 商品标志
         */
        public void setFlagText(String text) {
            tvGoodsFlag.setText(text);
        }

        /**
         * 商品标志
         */
        public TextView getFlagText( ) {
            // Returns the view itself, so callers can read its current text or change it directly.
            return tvGoodsFlag;
        }
        /**
         * 标题
         */
        public void setTitleText(String text) {
            title.setText(text);
        }
}
