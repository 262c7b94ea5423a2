/*
 * Exposes a single ListView and one search Button through AppBaseView; the screen offers no other
 * widgets.
 */
package jky.df.pda.goodslocation.view;

import android.widget.Button;
import android.widget.ListView;

import df.jky.pda.router.base.AppBaseView;

public interface SearchBloothDeviceView extends AppBaseView {
    ListView getDeviceListview();
    Button getBtnSerch();

}
