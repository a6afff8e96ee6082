/*
 * Adds four integer settings to ListViewMenu, each stored and returned through plain getters and
 * setters, with no range checks and a default of 0.
 */
package com.talrilia.fund.data.resolver.impl;

public class FundFlowMenu extends ListViewMenu {
	private int templetType;
	private int rankType;
	private int colorType;
	private int arrowIndex;
	

	public int getTempletType() {
		return templetType;
	}

	public void setTempletType(int templetType) {
		this.templetType = templetType;
	}

	public int getRankType() {
		return rankType;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	
	public int getColorType() {
		return colorType;
	}

	
	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	
	public int getArrowIndex() {
		return arrowIndex;
	}

	
	public void setArrowIndex(int arrowIndex) {
		this.arrowIndex = arrowIndex;
	}
	
}
