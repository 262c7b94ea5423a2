/*
 * Plain bean of eight int counters, one per task kind. Each counter starts at 0, and the getters
 * and setters copy values through with no range check, so negative counts are kept as given.
 */
package df.jky.pda.bean;

public class TaskCountBean {
    /**
     * Because the counters are primitive ints, a counter that is never set reads as 0, never null.
     */
    private int qualityCount;
    /**
     * The name uses a lowercase s, so its accessors are getOnshelfCount and setOnshelfCount,
     * unlike the camel case of the other counters.
     */
    private int onshelfCount;
    private int wavePickCount;
    private int pickReturnCount;
    private int inventoryCount;
    private int replenishCount;
    private int inventoryTaskCount;
    private int singlePickCount;

    public int getQualityCount() {
        return qualityCount;
    }

    public void setQualityCount(int qualityCount) {
        this.qualityCount = qualityCount;
    }

    public int getOnshelfCount() {
        return onshelfCount;
    }

    public void setOnshelfCount(int onshelfCount) {
        this.onshelfCount = onshelfCount;
    }

    public int getWavePickCount() {
        return wavePickCount;
    }

    public void setWavePickCount(int wavePickCount) {
        this.wavePickCount = wavePickCount;
    }

    public int getPickReturnCount() {
        return pickReturnCount;
    }

    public void setPickReturnCount(int pickReturnCount) {
        this.pickReturnCount = pickReturnCount;
    }

    public int getInventoryCount() {
        return inventoryCount;
    }

    public void setInventoryCount(int inventoryCount) {
        this.inventoryCount = inventoryCount;
    }

    public int getReplenishCount() {
        return replenishCount;
    }

    public void setReplenishCount(int replenishCount) {
        this.replenishCount = replenishCount;
    }

    public int getInventoryTaskCount() {
        return inventoryTaskCount;
    }

    public void setInventoryTaskCount(int inventoryTaskCount) {
        this.inventoryTaskCount = inventoryTaskCount;
    }

    public int getSinglePickCount() {
        return singlePickCount;
    }

    public void setSinglePickCount(int singlePickCount) {
        this.singlePickCount = singlePickCount;
    }
}
