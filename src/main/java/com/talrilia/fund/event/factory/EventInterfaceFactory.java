/*
 * Supplies handler objects for individual screens: each getter except getStockRankingInterface
 * names one concrete handler class and passes it to ComClassFactory, which builds a fresh instance
 * through its no-argument constructor. Nothing is cached, so every call yields a new handler with
 * its own fields. Results are typed as Object, so callers must cast them or call their methods
 * reflectively. Creation failures reach the caller as the ApplicationException thrown by
 * ComClassFactory.
 */
package com.talrilia.fund.event.factory;

import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.event.impl.basic.DialogEventImpl;
import com.talrilia.fund.event.impl.basic.FundGradeEventImpl;
import com.talrilia.fund.event.impl.basic.FundLiShiTuiSongEventImpl;
import com.talrilia.fund.event.impl.basic.LatestNetImpl;
import com.talrilia.fund.event.impl.basic.MyFundEditEventImpl;
import com.talrilia.fund.event.impl.basic.NewsImpl;
import com.talrilia.fund.event.impl.basic.ProblemEventImpl;
import com.talrilia.fund.event.impl.basic.SingleIndexEventImpl;
import com.talrilia.fund.event.impl.basic.WeiboShareEventImpl;

public class EventInterfaceFactory {

	public static Object getStockRankingInterface() throws ApplicationException {

		return null;
	}
	
	public static Object getDialogInterface() throws ApplicationException {

		// The class is fixed at compile time, so a failure here can only come from DialogEventImpl
		// lacking an accessible no-argument constructor or from its constructor throwing.
		Class<?> interfaceClass = DialogEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	public static Object getWeiboShareInterface() throws ApplicationException {
		// The null initialisation is overwritten at once; only the class literal assigned next
		// decides what gets created, as in each getter below.
		Class<?> interfaceClass=null;
		interfaceClass = WeiboShareEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	
	public static Object getProblemInterface() throws ApplicationException {
		
		Class<?> interfaceClass=null;
		interfaceClass =ProblemEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	public static Object getNewsInterface() throws ApplicationException {
		
		Class<?> interfaceClass=null;
		interfaceClass =NewsImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getLatestNetInterface() throws ApplicationException {
		Class<?> interfaceClass = null;
		interfaceClass = LatestNetImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	/**
	 * Returns a new FundLiShiTuiSongEventImpl, whose field is set again on every response, so
	 * sharing one instance across calls is not needed.
	 */
	public static Object getLiShiTuiSongInterface() throws ApplicationException {
		Class<?> interfaceClass = null;
		interfaceClass = FundLiShiTuiSongEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	public static Object getFundGradeInterface() throws ApplicationException {
		Class<?> interfaceClass = null;
		interfaceClass = FundGradeEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	public static Object getSingleIndexInterface() throws ApplicationException {
		Class<?> interfaceClass = null;
		interfaceClass = SingleIndexEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	public static Object getMyFundEditInterface() throws ApplicationException {
		Class<?> interfaceClass = null;
		interfaceClass = MyFundEditEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
}
