// Stand-in for the channel SDK's pay result (billing service, not rebuilt here).
package com.tygrm.sdk.bean;

public class TYRPayBean {
	private final String payID;
	private final int money;
	private final String msg;

	public TYRPayBean(String payID, int money, String msg) {
		this.payID = payID;
		this.money = money;
		this.msg = msg;
	}

	public String getPayID() {
		return payID;
	}

	public int getMoney() {
		return money;
	}

	public String getMsg() {
		return msg;
	}
}
