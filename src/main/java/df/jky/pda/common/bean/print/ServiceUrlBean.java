/*
 * Holds three service address strings and a gichika switch, which ServiceUrlCache saves and loads
 * as JSON. The accessors read and write the fields directly.
 */
package df.jky.pda.common.bean.print;

/**
 * 功能：url设置(TM local services 远程打印)
 */
public class ServiceUrlBean {
    private String pickAndSend;
    private String tmService;
    private String gichika;
    /**
     * The constructor does not take this flag, so it starts false until setOpenGichika is called.
     */
    private boolean openGichika;

    /**
     * Stores the three strings as given. ServiceUrlCache's default passes
     * DFCacheHelper.getPrintIp() as tmService.
     */
    public ServiceUrlBean(String pickAndSend, String tmService, String gichika) {
        this.pickAndSend = pickAndSend;
        this.tmService = tmService;
        this.gichika = gichika;
    }

    public String getPickAndSend() {
        return pickAndSend;
    }

    public void setPickAndSend(String pickAndSend) {
        this.pickAndSend = pickAndSend;
    }

    public String getTmService() {
        return tmService;
    }

    public void setTmService(String tmService) {
        this.tmService = tmService;
    }

    public String getGichika() {
        return gichika;
    }

    public void setGichika(String gichika) {
        this.gichika = gichika;
    }

    public boolean isOpenGichika() {
        return openGichika;
    }

    public void setOpenGichika(boolean openGichika) {
        this.openGichika = openGichika;
    }
}
