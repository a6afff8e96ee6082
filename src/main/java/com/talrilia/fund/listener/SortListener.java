/*
 * Declares one callback, sort, taking two int positions, from and to.
 */
package com.talrilia.fund.listener;

/**
 * 排序监听接口
 */
public interface SortListener {
	abstract public void sort(int from, int to);
}
