/*
 * Plain bean of per-feature switches held as strings. Each switch defaults to "0", so an instance
 * built without data reports every feature off; the comment on quality gives "1" as on. The
 * getters and setters pass values through unchanged and never check that a value is "0" or "1".
 */
package df.jky.pda.bean;

public class PdaFunctionBean {
    private String quality="0";//开启品控  1开启
    private String wavePick="0";//开启波次
    private String pickReturn="0";//开启拣货回单
    private String onShelf="0";//开启上架
    private String inventory="0";//开启立即盘点
    private String inventoryTask="0";//开启盘点任务
    private String replenish="0";//开启补货
    /**
     * singlePick has no comment of its own, but it takes the same "0" default as the other
     * switches.
     */
    private String singlePick="0";

    public String getQuality() {
        return quality;
    }

    /**
     * Any string is accepted here, including null, which then replaces the "0" default.
     */
    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getWavePick() {
        return wavePick;
    }

    public void setWavePick(String wavePick) {
        this.wavePick = wavePick;
    }

    public String getPickReturn() {
        return pickReturn;
    }

    public void setPickReturn(String pickReturn) {
        this.pickReturn = pickReturn;
    }

    public String getOnShelf() {
        return onShelf;
    }

    public void setOnShelf(String onShelf) {
        this.onShelf = onShelf;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getInventoryTask() {
        return inventoryTask;
    }

    public void setInventoryTask(String inventoryTask) {
        this.inventoryTask = inventoryTask;
    }

    public String getReplenish() {
        return replenish;
    }

    public void setReplenish(String replenish) {
        this.replenish = replenish;
    }

    public String getSinglePick() {
        return singlePick;
    }

    public void setSinglePick(String singlePick) {
        this.singlePick = singlePick;
    }
}
