/*
 * Reads and saves the locally stored single-pick settings object by delegating to
 * SinglePickCache's static methods; the presenter keeps no state of its own and its init override
 * is empty.
 */
package com.example.distribution.singlepick.presenter;

import com.example.distribution.singlepick.bean.SinglePickLocalSetVo;
import com.example.distribution.singlepick.util.SinglePickCache;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenter;

/**
 * Desc 拣货墙设置
 */
public class SinglePickSetPresenter extends BasePresenter<AppBaseView> {
	/**
	 * 读取本地配置信息
	 */
	public SinglePickLocalSetVo loadLocalSetVo() {
		return SinglePickCache.getLocalSetVo();
	}
	
	/**
	 * 保存本地配置信息
	 * @param localSetVo
	 */
	public void saveLocalSetVo(SinglePickLocalSetVo localSetVo) {
		SinglePickCache.saveLocalSetVo(localSetVo);
	}
	
	@Override
	public void init(){
	}
}
