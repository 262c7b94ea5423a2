/*
 * Screen that gives BaseActivity its layout and title and hands an UpdateGoodsPresenter to it. The
 * presenter reaches the screen's widgets only through the UpdateGoodsView getters below. Each
 * getter runs findViewById on every call and caches nothing, so it returns null until the layout
 * from renderUi is in place, or if the layout lacks the id.
 */
package df.jky.pda.common.updategoods;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.R;
import df.jky.pda.common.updategoods.presenter.UpdateGoodsPresenter;
import df.jky.pda.common.updategoods.view.UpdateGoodsView;
import df.jky.pda.router.base.BaseActivity;

public class UpdateGoodsActivity extends BaseActivity implements UpdateGoodsView {

    @Override
    public int renderUi() {
        // This layout must hold every id that the getters below look up.
        return R.layout.common_activity_update_goods;
    }

    @Override
    public void init() {
        setTitleText(R.string.common_update_pictrue);
    }

    @Override
    public UpdateGoodsPresenter getPresenter() {
        // Each call creates a fresh presenter, so two calls give two objects with separate state.
        return new UpdateGoodsPresenter();
    }

    /**
     * Length, width, height and volume each come as a label view plus a count view, with one
     * shared length-unit view.
     */
    @Override
    public TextView getTvUnitOfLength() {
        return findViewById(R.id.tvUnitOfLength);
    }

    @Override
    public TextView getTvLength() {
        return findViewById(R.id.tvLength);
    }

    @Override
    public TextView getTvLengthCount() {
        return findViewById(R.id.tvLengthCount);
    }

    @Override
    public TextView getTvWidth() {
        return findViewById(R.id.tvWidth);
    }

    @Override
    public TextView getTvWidthCount() {
        return findViewById(R.id.tvWidthCount);
    }

    @Override
    public TextView getTvHigh() {
        return findViewById(R.id.tvHigh);
    }

    @Override
    public TextView getTvHighCount() {
        return findViewById(R.id.tvHighCount);
    }

    @Override
    public TextView getTvVolume() {
        return findViewById(R.id.tvVolume);
    }

    @Override
    public TextView getTvVolumeCount() {
        return findViewById(R.id.tvVolumeCount);
    }

    /**
     * Weight follows the same label-plus-count pattern, with its own unit view.
     */
    @Override
    public TextView getTvUnitOfWeight() {
        return findViewById(R.id.tvUnitOfWeight);
    }

    @Override
    public TextView getTvWeight() {
        return findViewById(R.id.tvWeight);
    }

    @Override
    public TextView getTvWeightCount() {
        return findViewById(R.id.tvWeightCount);
    }

    /**
     * The general list of the screen, separate from the unit and flag lists further down.
     */
    @Override
    public RecyclerView getRecyclerView() {
        return findViewById(R.id.recyclerView);
    }

    /**
     * Cancel and save buttons; any click handling is attached by whoever receives these views.
     */
    @Override
    public AppCompatButton getBtnCancel() {
        return findViewById(R.id.btnCancel);
    }

    @Override
    public AppCompatButton getBtnSave() {
        return findViewById(R.id.btnSave);
    }

    /**
     * Goods-info and picture sections; each is paired with a hide icon and a show icon below.
     */
    @Override
    public LinearLayout getLlGoodsInfo() {
        return findViewById(R.id.ll_goods_info);
    }

    @Override
    public LinearLayout getLlPic() {
        return findViewById(R.id.ll_pic);
    }

    /**
     * The icon ids use snake_case while most other ids use camelCase, so a renamed id must match
     * the layout exactly.
     */
    @Override
    public ImageView getGoodsInfoHideView() {
        return findViewById(R.id.iv_goods_info_hide);
    }

    @Override
    public ImageView getGoodsInfoShowView() {
        return findViewById(R.id.iv_goods_info_show);
    }

    @Override
    public ImageView getGoodsPicHideView() {
        return findViewById(R.id.iv_goods_pic_hide);
    }

    @Override
    public ImageView getGoodsPicShowView() {
        return findViewById(R.id.iv_goods_pic_show);
    }

    /**
     * The basic unit is a single text view, while assist units, goods flags and spec flags each
     * have their own list.
     */
    @Override
    public TextView getTvBasicUnit() {
        return findViewById(R.id.tvBasicUnit);
    }

    @Override
    public RecyclerView getAssistUnitRecyclerView() {
        return findViewById(R.id.assistUnitRecyclerView);
    }

    @Override
    public RecyclerView getGoodsFlagRecyclerView() {
        return findViewById(R.id.goodsFlagRecyclerView);
    }

    @Override
    public RecyclerView getSpecFlagRecyclerView() {
        return findViewById(R.id.specFlagRecyclerView);
    }

    /**
     * Hide/show icon pairs for the unit and goods-flag sections, matching those for info and
     * pictures.
     */
    @Override
    public ImageView getUnitHideView() {
        return findViewById(R.id.iv_goods_unit_hide);
    }

    @Override
    public ImageView getUnitShowView() {
        return findViewById(R.id.iv_goods_unit_show);
    }

    @Override
    public ImageView getGoodsFlagHideView() {
        return findViewById(R.id.iv_goods_flag_hide);
    }

    @Override
    public ImageView getGoodsFlagShowView() {
        return findViewById(R.id.iv_goods_flag_show);
    }

    /**
     * Section containers that hold the unit and flag lists.
     */
    @Override
    public LinearLayout getLlBasicUnit() {
        return findViewById(R.id.llBasicUnit);
    }

    @Override
    public LinearLayout getLlAssistUnit() {
        return findViewById(R.id.llAssistUnit);
    }

    @Override
    public LinearLayout getLlGoodsFlag() {
        return findViewById(R.id.llGoodsFlag);
    }

    @Override
    public LinearLayout getLlSpecFlag() {
        return findViewById(R.id.llSpecFlag);
    }

    @Override
    public LinearLayout getLayoutContent() {
        // Outer content container of the layout.
        return findViewById(R.id.layoutContent);
    }
}
