/*
 * Holds one user review: user name, review title, time text, a VIP value and the body. It can be
 * built empty and filled through setters, or filled at once through the five-argument constructor.
 */
package com.obdera.happyfish.newexam.entity;

public class EvaluateBean  {
	private String name;// 用户名
	private String evaTitle;// 评论的标题
	private String nowDate;// 时间
	private String vip;
	private String content;

	/**
	 * Leaves every field null, for code that fills the bean through setters.
	 */
	public EvaluateBean(){}

	/**
	 * All five parameters are Strings, so passing them in the wrong order still compiles. Keep the
	 * order name, title, date, vip, content.
	 */
	public EvaluateBean(String name, String evaTitle, String nowDate,
			String vip, String content) {
		this.name = name;
		this.evaTitle = evaTitle;
		this.nowDate = nowDate;
		this.vip = vip;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEvaTitle() {
		return evaTitle;
	}

	public void setEvaTitle(String evaTitle) {
		this.evaTitle = evaTitle;
	}

	public String getNowDate() {
		return nowDate;
	}

	public void setNowDate(String nowDate) {
		this.nowDate = nowDate;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
