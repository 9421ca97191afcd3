/*
 * Gathers device identifiers (from getDeviceId) and subscriber identifiers (from getSubscriberId)
 * on single- and dual-SIM phones by trying several sources in turn. getImeiList and getImsiList
 * first query a TelephonyManager looked up under each name in mServiceNames, then add the results
 * of four reflective dual-SIM probes, each of which returns null when its hidden API is absent or
 * any step throws. Every candidate passes through validNumber, and duplicates are merged in a
 * HashMap before the list is returned. The two operator getters only read the default
 * TelephonyManager.
 */
package com.dataeye.ydaccount.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimInfoUtils {
	/**
	 * Type codes passed to the probes to choose the device-id or the subscriber-id call; any other
	 * value leaves both readings as "", so a probe returns an empty list.
	 */
	private static final int SIM_INFO_TYPE_IMEI = 0;
	private static final int SIM_INFO_TYPE_IMSI = 1;
	/**
	 * Tried in this order; the last entry is not a real service name and is resolved by
	 * TelephonyManagerFactory.
	 */
	private static String[]  mServiceNames={"phone","phone1","phone2","SpreadDoubleSim"};
	private static final String SPREAD_DOUBLE_SIM_SERVICE_NAME = "SpreadDoubleSim";
	/**
	 * Yields null when the context is null or the telephony service is not a TelephonyManager.
	 */
	private static TelephonyManager getTelephonyManager(Context context) {
		TelephonyManager tm = null;
		if (context != null) {
			final Object tmObj =  context.getSystemService(Context.TELEPHONY_SERVICE) ;
			if (tmObj instanceof TelephonyManager) {
				tm = (TelephonyManager) tmObj;
			}
		}
		return tm;
	}
	
	/**
	 * Same lookup under an arbitrary service name, used by TelephonyManagerFactory for each entry
	 * of mServiceNames.
	 */
	private static TelephonyManager getTelephonyManager(Context context, String tmServiceName) {
		TelephonyManager tm = null;
		if (context != null) {
			final Object tmObj = context.getSystemService(tmServiceName);
			if (tmObj instanceof TelephonyManager) {
				tm = (TelephonyManager) tmObj;
			}
		}
		return tm;
	}

	public static List<String> getImeiList(Context context) {
		Map<String,String> imeiMap=new HashMap<String, String>();
		List<String> imeiList=new ArrayList<String>();
		List<String> tmpLists=new ArrayList<String>();
		// One exception ends this loop and skips the remaining service names, but the reflective
		// probes below still run.
		try {
			for(String serviceName:mServiceNames){
				TelephonyManager tm=TelephonyManagerFactory.factory(context, serviceName);
				if(tm!=null){
					String imei=tm.getDeviceId();
					// The trimmed value is only used for the check; the untrimmed string is stored
					// and re-checked when merged.
					if(imei!=null&&validNumber(imei.trim())){
						tmpLists.add(imei);
					}
				}
			}
			
		} catch (Exception e) {
		}
		List<String> lists;
		lists=getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if(null!=lists &&lists.size()>0){
			tmpLists.addAll(lists);
		}
		lists=getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if(null!=lists &&lists.size()>0){
			tmpLists.addAll(lists);
		}
		lists=getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if(null!=lists &&lists.size()>0){
			tmpLists.addAll(lists);
		}
		lists=getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if(null!=lists &&lists.size()>0){
			tmpLists.addAll(lists);
		}
		
		// Every candidate is validated again, and the map keys collapse duplicates, so an IMEI
		// reported by both a service and a probe appears once.
		for(String imei:tmpLists){
			if(imei!=null&&validNumber(imei.trim())){
				imeiMap.put(imei, "");
			}
		}
		
		// The result follows HashMap iteration order, not the order in which sources were tried.
		for(String imei:imeiMap.keySet()){
			imeiList.add(imei);
		}
		return imeiList;
	}

	/**
	 * Mirrors getImeiList with getSubscriberId and SIM_INFO_TYPE_IMSI; imeiMap here holds IMSIs.
	 */
	public static List<String> getImsiList(Context context) {
		Map<String,String> imeiMap=new HashMap<String, String>();
		List<String> imsiList=new ArrayList<String>();
		List<String> tmpLists=new ArrayList<String>();
		try {
			for(String serviceName:mServiceNames){
				TelephonyManager tm=TelephonyManagerFactory.factory(context, serviceName);
				if(tm!=null){
					String imsi=tm.getSubscriberId();
					if(imsi!=null&&validNumber(imsi.trim())){
						tmpLists.add(imsi);
					}
				}
			}
			
		} catch (Exception e) {
		}
		List<String> lists;
		lists=getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
		if(null!=lists && lists.size()>0){
			tmpLists.addAll(lists);
		}
		lists=getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
		if(null!=lists && lists.size()>0){
			tmpLists.addAll(lists);
		}
		lists=getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
		if(null!=lists && lists.size()>0){
			tmpLists.addAll(lists);
		}
		lists=getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
		if(null!=lists && lists.size()>0){
			tmpLists.addAll(lists);
		}
		
		for(String imsi:tmpLists){
			if(imsi!=null&&validNumber(imsi.trim())){
				imeiMap.put(imsi, "");
			}
		}
		
		for(String imsi:imeiMap.keySet()){
			imsiList.add(imsi);
		}
		return imsiList;
	}

	/**
	 * True when every character equals the first, e.g. "111111111111" gives true and
	 * "121111111111" gives false; an empty string also gives true because the loop never runs.
	 */
	private static Boolean validNumberSame(String device_id) {
		if(null==device_id){
			return false;
		}
		Boolean valid=true;
		char firstchar='0';
		if(device_id.length()>0){
			 firstchar=device_id.charAt(0);
		}
		for (int pos = 0; pos < device_id.length(); pos++) {
			final char ch = device_id.charAt(pos);
			if (firstchar != ch) {
				valid = false;
				break;
			}
		}
		return valid;
	}

	/**
	 * Accepts only strings of length 11 to 19 that are not one repeated character, e.g.
	 * "123456789012345" (15) passes, "1234567890" (10) fails on length and "000000000000000" fails
	 * the repeat test. Length is taken before trimming.
	 */
	private static Boolean validNumber(String device_id) {
		Boolean valid = true;
		if(null==device_id){
			return false;
		}
		Integer LEN=device_id.length();
		if (!(LEN >10 &&  LEN < 20)) {
			valid = false;
		} 
		if(valid){
			if(validNumberSame(device_id.trim())){
				valid=false;
			}else{
				valid = true;
			}
		}
		return valid;
	}
	
	
	/**
	 * Reads both slots through the hidden getDeviceIdGemini or getSubscriberIdGemini(int) calls. A
	 * missing method or a null reading makes trim throw, and the catch leaves the result null
	 * rather than partial.
	 */
	private static List<String> getMtkDoubleSimNumber(Context context,int simInfoType) {
		List<String> lists=null;
		try {
			TelephonyManager tm = getTelephonyManager(context);
			if (tm == null) {
				return lists;
			}
			Class<?> c = Class.forName("com.android.internal.telephony.Phone");
			Integer simId_1 = 0;
			Integer simId_2 = 1;
			try {
				// Slot ids come from Phone.GEMINI_SIM_1 and GEMINI_SIM_2 when present; otherwise
				// they fall back to 0 and 1.
				Field fields1 = c.getField("GEMINI_SIM_1");
				fields1.setAccessible(true);
				simId_1 = (Integer) fields1.get(null);
				Field fields2 = c.getField("GEMINI_SIM_2");
				fields2.setAccessible(true);
				simId_2 = (Integer) fields2.get(null);
			} catch (Exception e) {
				simId_1 = 0;
				simId_2 = 1;
			}
			
			String imei_1 = "";
			String imei_2 = "";
			
			if(simInfoType==SIM_INFO_TYPE_IMEI){
				String infoMethodName = "getDeviceIdGemini";
				// getDeclaredMethod finds only methods declared on TelephonyManager itself, not
				// inherited ones.
				Method m1 = TelephonyManager.class.getDeclaredMethod(
						infoMethodName, new Class[] { int.class });
				imei_1 = ((String) m1.invoke(tm, new Object[] { simId_1 })).trim();
				imei_2 = ((String) m1.invoke(tm, new Object[] { simId_2 })).trim();
			}else if(simInfoType==SIM_INFO_TYPE_IMSI){
				String infoMethodName = "getSubscriberIdGemini";
				Method m1 = TelephonyManager.class.getDeclaredMethod(
						infoMethodName, new Class[] { int.class });
				imei_1 = ((String) m1.invoke(tm, new Object[] { simId_1 })).trim();
				imei_2 = ((String) m1.invoke(tm, new Object[] { simId_2 })).trim();
			}

			lists = new ArrayList<String>();
			if(validNumber(imei_1)){
				lists.add(imei_1);
			}
			if(validNumber(imei_2)){
				lists.add(imei_2);
			}
		} catch (Exception e) {
		}
		
		return lists;
	}

	/**
	 * Unlike getMtkDoubleSimNumber, this asks getDefault(int) for a separate manager per slot and
	 * calls the ordinary getters on each.
	 */
	private static List<String> getMtkSecondDoubleSimNumber(Context context,int simInfoType) {
		List<String> lists=null;
		try {
			TelephonyManager tm = getTelephonyManager(context);
			if (tm == null) {
				return lists;
			}
			Class<?> c = Class.forName("com.android.internal.telephony.Phone");
			Integer simId_1 = 0;
			Integer simId_2 = 1;
			try {
				Field fields1 = c.getField("GEMINI_SIM_1");
				fields1.setAccessible(true);
				simId_1 = (Integer) fields1.get(null);
				Field fields2 = c.getField("GEMINI_SIM_2");
				fields2.setAccessible(true);
				simId_2 = (Integer) fields2.get(null);
			} catch (Exception e) {
				simId_1 = 0;
				simId_2 = 1;
			}
			// getMethod finds only public methods, inherited ones included.
			Method mx = TelephonyManager.class.getMethod("getDefault", int.class);
			// A null manager for either slot throws at the getter, and the catch returns null.
			TelephonyManager tm1 = (TelephonyManager) mx.invoke(tm,simId_1);
			TelephonyManager tm2 = (TelephonyManager) mx.invoke(tm,simId_2);
			String imei_1 = "";
			String imei_2 = "";
			if(simInfoType==SIM_INFO_TYPE_IMEI){
				imei_1 = tm1.getDeviceId().trim();
				imei_2 = tm2.getDeviceId().trim();
			}else if(simInfoType==SIM_INFO_TYPE_IMSI){
				imei_1 = tm1.getSubscriberId().trim();
				imei_2 = tm2.getSubscriberId().trim();
			}
			lists = new ArrayList<String>();
			if(validNumber(imei_1)){
				lists.add(imei_1);
			}
			if(validNumber(imei_2)){
				lists.add(imei_2);
			}
		} catch (Exception e) {
		}
		
		return lists;
	}
	
	/**
	 * Reads the slot ids from PhoneConstants.SIM_ID_1 and SIM_ID_2 (defaulting to 0 and 1) and
	 * calls the slot-indexed getDeviceId(int) or getSubscriberId(int) on the default manager.
	 */
	private static List<String> getAndroidLDoubleSimNumber(Context context,int simInfoType) {
		List<String> lists=null;
		try {
			TelephonyManager tm = getTelephonyManager(context);
			if (tm == null) {
				return lists;
			}
			Class<?> c = Class.forName("com.android.internal.telephony.PhoneConstants");
			Integer simId_1 = 0;
			Integer simId_2 = 1;
			try {
				Field fields1 = c.getField("SIM_ID_1");
				fields1.setAccessible(true);
				simId_1 = (Integer) fields1.get(null);
				Field fields2 = c.getField("SIM_ID_2");
				fields2.setAccessible(true);
				simId_2 = (Integer) fields2.get(null);
			} catch (Exception e) {
				simId_1 = 0;
				simId_2 = 1;
			}
			String imei_1 = "";
			String imei_2 = "";
			if(simInfoType==SIM_INFO_TYPE_IMEI){
				Method m1 = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
				imei_1 = ((String) m1.invoke(tm, simId_1)).trim();
				imei_2 = ((String) m1.invoke(tm, simId_2)).trim();
			}else if(simInfoType==SIM_INFO_TYPE_IMSI){
				Method m1 = TelephonyManager.class.getDeclaredMethod("getSubscriberId", int.class);
				imei_1 = ((String) m1.invoke(tm, simId_1)).trim();
				imei_2 = ((String) m1.invoke(tm, simId_2)).trim();
			}
			
			lists = new ArrayList<String>();
			if(validNumber(imei_1)){
				lists.add(imei_1);
			}
			if(validNumber(imei_2)){
				lists.add(imei_2);
			}

		} catch (Exception e) {
		}
		
		return lists;
	}

	/**
	 * Looks up the "phone_msim" service and calls MSimTelephonyManager's slot-indexed getters for
	 * slots 0 and 1. Class.forName runs first, so a missing class throws before the service
	 * lookup; a null context also ends in the catch and yields null.
	 */
	public static List<String> getQualcommDoubleSimNumber(Context context,int simInfoType) {
		List<String> lists=null;
		try {
			Class<?> cx = Class.forName("android.telephony.MSimTelephonyManager");
			// Context.TELEPHONY_SERVICE is "phone", so this requests "phone_msim".
			Object obj = context.getSystemService(Context.TELEPHONY_SERVICE +  "_msim");
			if (obj == null) {
				return lists;
			}
			
			Integer simId_1 = 0;
			Integer simId_2 = 1;
			String imei_1 = "";
			String imei_2 = "";
			if(simInfoType==SIM_INFO_TYPE_IMEI){
				Method md = cx.getMethod("getDeviceId", int.class);
				imei_1 = ((String) md.invoke(obj, simId_1)).trim();
				imei_2 = ((String) md.invoke(obj, simId_2)).trim();
			}else if(simInfoType==SIM_INFO_TYPE_IMSI){
				Method md = cx.getMethod("getSubscriberId", int.class);
				imei_1 = ((String) md.invoke(obj, simId_1)).trim();
				imei_2 = ((String) md.invoke(obj, simId_2)).trim();
			}

			lists = new ArrayList<String>();
			if(validNumber(imei_1)){
				lists.add(imei_1);
			}
			if(validNumber(imei_2)){
				lists.add(imei_2);
			}
		} catch (Exception e) {
		}
		
		return lists;
	}

	/**
	 * Returns "" when no TelephonyManager is available, otherwise the SIM operator code.
	 */
	public static String getSimOperater(Context context) {
		TelephonyManager tel = getTelephonyManager(context);
		if (tel == null) {
			return "";
		}
		return tel.getSimOperator();
	}

	public static String getNetworkOperatorName(Context context) {
		TelephonyManager tel = getTelephonyManager(context);
		if (tel == null) {
			return "";
		}
		return tel.getNetworkOperatorName();
	}
	
	/**
	 * Maps a name from mServiceNames to a TelephonyManager, or null when lookup fails, logging the
	 * failure through YDLogger.
	 */
	private static class TelephonyManagerFactory{
		public static TelephonyManager factory(Context context,String serviceName){
			TelephonyManager tm;
			try {
				if(serviceName.equals(SPREAD_DOUBLE_SIM_SERVICE_NAME)){
					Class<?> c = Class.forName("com.android.internal.telephony.PhoneFactory");
					Method m = c.getMethod("getServiceName", String.class, int.class);
					// getServiceName is static, so the receiver passed to invoke is ignored; index
					// 1 requests the name of the second phone service.
					String spreadTmService = (String) m.invoke(c, Context.TELEPHONY_SERVICE, 1);
					tm = SimInfoUtils.getTelephonyManager(context, spreadTmService);
				}else{
					tm=SimInfoUtils.getTelephonyManager(context, serviceName);
				}
			} catch (Exception e) {
				YDLogger.self("Invoke TelephonyManagerFactory factory fail");
				tm=null;
			}

			
			return tm;
			
		}
		
	}
}
