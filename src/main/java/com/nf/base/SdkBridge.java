/*
 * Base for a login, logout and exit bridge whose hooks do nothing unless overridden; one static
 * delegate is shared by all instances.
 */
package com.nf.base;

public abstract class SdkBridge {
	static SdkBridge m_delegate;

	/**
	 * 登录接口
	 */
	public void login(int type) {

	}
	
	/**
	 * 登出接口
	 */
	public void logout(int type) {

	}
	
	/**
	 * 退出游戏接口
	 */
	public void exitGame() {

	}
	
	/**
	 * 获取代理
	 */
	public static SdkBridge getDelegate() {
		return m_delegate;
	}
	
	/**
	 * 设置代理
	 */
	public void setDelegate(SdkBridge delegate) {
		// Although an instance method, this writes the static field, so any instance replaces the
		// delegate for all.
		m_delegate = delegate;
	}
}
