/*
 * Category tab for the latest net values with a fixed kind and name; only the show flag changes
 * after construction, through setIsShow.
 */
package com.talrilia.fund.data.entity;

/**
 * @description 最新净值分类标签，kind为分类代码（如KFS、HBX），isShow为1时显示
 */
public class LatestNavgData {
	private String kind;
	private String name;
	private int isShow;

	public LatestNavgData(String kind, String name, int isShow) {
		this.kind = kind;
		this.name = name;
		this.isShow = isShow;
	}

	public String getKind() {
		return kind;
	}

	public String getName() {
		return name;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}
}
