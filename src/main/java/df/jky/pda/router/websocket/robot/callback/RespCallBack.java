/*
 * Receives each pushed robot message with its resolved operation type and raw JSON text.
 */
package df.jky.pda.router.websocket.robot.callback;

import df.jky.pda.router.websocket.robot.config.OperateTypeEnum;

/**
 * 响应回调
 */
public interface RespCallBack {
    void onResp(OperateTypeEnum operateType, String socketData);
}
