package com.talrilia.fund.data.resolver.impl;

/**
 * Base type of list menu entries such as FundFlowMenu.
 */
public class ListViewMenu {

}
