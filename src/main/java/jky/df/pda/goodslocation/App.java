/*
 * Application class extending BaseApplication; its initHttp override does nothing.
 */
package jky.df.pda.goodslocation;

import df.jky.pda.router.base.BaseApplication;

public class App extends BaseApplication {

    @Override
    public void initHttp() {

    }

}
