package df.jky.pda.common.bean;

/**
 * One distribution (sales) channel of the member: its id and name; the name is what a chooser shows.
 */
public class DistributionChannelBean implements IItemName {
    private String channelId;
    private String channelName;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String getName() {
        return channelName;
    }
}
