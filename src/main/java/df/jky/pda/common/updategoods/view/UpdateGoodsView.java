/*
 * Declares the accessors a goods-editing screen must supply so that other code can reach its
 * widgets directly. These cover layouts, lists for goods and spec flags and assist units,
 * show/hide image pairs for each collapsible section, text fields for the basic unit and weight,
 * volume, length, width and height values with their unit labels, and the cancel and save buttons.
 * It extends AppBaseView, so any implementation must also satisfy that base contract.
 */
package df.jky.pda.common.updategoods.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;

public interface UpdateGoodsView extends AppBaseView {

    LinearLayout getLayoutContent();

    RecyclerView getRecyclerView();

    RecyclerView getGoodsFlagRecyclerView();

    RecyclerView getSpecFlagRecyclerView();

    /**
     * Each collapsible section (goods flags, units, goods info, pictures) exposes a paired show
     * and hide image alongside the layout it belongs to.
     */
    ImageView getGoodsFlagShowView();

    ImageView getGoodsFlagHideView();

    LinearLayout getLlGoodsFlag();

    LinearLayout getLlSpecFlag();

    ImageView getUnitShowView();

    ImageView getUnitHideView();

    LinearLayout getLlBasicUnit();

    LinearLayout getLlAssistUnit();

    RecyclerView getAssistUnitRecyclerView();

    ImageView getGoodsInfoShowView();

    ImageView getGoodsInfoHideView();

    LinearLayout getLlGoodsInfo();

    ImageView getGoodsPicShowView();

    ImageView getGoodsPicHideView();

    LinearLayout getLlPic();

    /**
     * The text views ending in Count are separate from the plain Weight, Volume, Length, Width and
     * High views, so each measure has two views.
     */
    TextView getTvBasicUnit();

    TextView getTvWeightCount();

    TextView getTvVolumeCount();

    TextView getTvLengthCount();

    TextView getTvWidthCount();

    TextView getTvHighCount();

    TextView getTvUnitOfWeight();

    TextView getTvUnitOfLength();

    TextView getTvWeight();

    TextView getTvVolume();

    TextView getTvLength();

    TextView getTvWidth();

    TextView getTvHigh();

    AppCompatButton getBtnCancel();

    AppCompatButton getBtnSave();

}
