package df.jky.pda.common.bean;

public class DistributionChannelBean {

}
