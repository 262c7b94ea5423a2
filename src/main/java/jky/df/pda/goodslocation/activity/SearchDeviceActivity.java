/*
 * Screen that lists nearby devices and offers a search button, both handed to
 * `SearchBloothDevicePresenter` through `SearchBloothDeviceView`. `init` binds the two views and
 * then picks the title from the launching intent.
 */
package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.Button;
import android.widget.ListView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.SearchBloothDevicePresenter;
import jky.df.pda.goodslocation.view.SearchBloothDeviceView;

@Route(path = "/goods/search_device")
public class SearchDeviceActivity extends BaseActivity implements SearchBloothDeviceView {
    private ListView deviceListview;
    private Button btserch;

    @Override
    public int renderUi() {
        return R.layout.location_activity_bluetooth_finddevice;
    }

    public void init() {
        setView();
        // `extra_from` defaults to 0 when the caller omits it. Only 1 selects the search title;
        // for example, 0 or 2 both get the connect title.
        int from = getIntent().getIntExtra("extra_from", 0);
        if (from == 1) {
            setTitleText(Util.getString(R.string.location_device_search_title));
        } else {
            setTitleText(Util.getString(R.string.location_device_connect_title));
        }
    }

    @Override
    public SearchBloothDevicePresenter getPresenter() {
        return new SearchBloothDevicePresenter();
    }

    /**
     * Uses `findViewById` with casts instead of `bindView`, but fills the same two fields that the
     * getters return.
     */
    private void setView() {
        deviceListview = (ListView) findViewById(R.id.devicelist);
        btserch = (Button) findViewById(R.id.start_seach);
    }

    @Override
    public ListView getDeviceListview() {
        return deviceListview;
    }

    @Override
    public Button getBtnSerch() {
        return btserch;
    }
}
