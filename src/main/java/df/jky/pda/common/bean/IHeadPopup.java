package df.jky.pda.common.bean;

/**
 * 基础头部提示弹窗需求,请继承此接口
 */
public interface IHeadPopup extends IItemName {

}
