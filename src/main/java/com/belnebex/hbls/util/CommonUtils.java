/*
 * Stateless helpers for joining, splitting and de-duplicating values, drawing distinct random
 * ints, checking text for ideographs or digits, comparing calendar days, and reading the current
 * time from the Date header of a randomly chosen public site. getInternetTimestamp relies on
 * fetchServerDate and yields 0 for any failure.
 */
package com.belnebex.hbls.util;

import android.text.TextUtils;

import com.belnebex.hbls.APP;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	
	/**
	 * Puts the separator between values and none after the last, e.g. [1,2,3] with "," gives
	 * "1,2,3"; a null or empty separator runs the values together; null or empty input gives an
	 * empty string.
	 */
	public static String joinInts(int[] arr, String joinStr) {
		StringBuffer sb = new StringBuffer();
		int len;
		if ((arr == null) || ((len = arr.length) == 0))
			return sb.toString();
		if (TextUtils.isEmpty(joinStr))
			joinStr = "";
		for (int i = 0; i < len; i++) {
			if (i == len - 1)
				sb.append(arr[i]);
			else
				sb.append(arr[i] + joinStr);
		}
		return sb.toString();
	}

	/**
	 * Returns distinct values in [min, max]; size is capped at the range length so the loop ends,
	 * e.g. min 1, max 3, size 5 yields 1, 2 and 3. min above max gives an empty set.
	 */
	public static HashSet<Integer> randomUniqueInts(int min, int max, int size){
		HashSet<Integer> result = new HashSet<>();
		if(min > max){
			return result;
		}
		int range = max - min + 1;
		size = Math.min(range, size);
		Random random = new Random();
		
		while(result.size() < size){
			result.add(random.nextInt(range)+min);
		}
		
		return result;
	}

	/**
	 * Returns the response Date header in milliseconds, or 0 when the connection fails or the
	 * header is absent; the finally block disconnects in every case.
	 */
	private static long fetchServerDate(String url){
		long time = 0;
		HttpURLConnection conn = null;
		try {
			URL uri = new URL(url);
			conn = (HttpURLConnection) uri.openConnection();
			conn.setConnectTimeout(3000);
			conn.connect();
			time = conn.getDate();
		}catch (Exception e ){
		}finally {
			if(conn != null){
				conn.disconnect();
			}
		}
		return time;
	}

	public static long getInternetTimestamp(){
		long time = 0;
		try{
			String[] array = new String[]{"http://www.baidu.com", "http://www.taobao.com", "http://www.qq.com", "http://www.360.cn",
					"http://www.163.com", "http://www.youku.com", "http://www.sina.com.cn"};
			String url = array[new Random().nextInt(7)];
			time = fetchServerDate(url);
			SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
			// A result of 0 or one earlier than the fixed cutoff counts as a failure: it is reset
			// to 0 and reported.
			if(0 != time && time >= format.parse("2020.01.01").getTime()){
				LogUtils.debug("", "getInternetTimestamp...Date:"+format.format(new Date(time))+" - "+url);
			}else{
				LogUtils.debug("", "getInternetTimestamp...Error:"+format.format(new Date(time))+" - "+url);
				time = 0;
				AnalyticsUtils.onEvent(APP.getInstance(),"internet_date_zero");
			}
		} catch (Exception e) {
		}
		return time;
	}

	/**
	 * Counts matches from 1 and returns the start index of the n-th, or -1 when there are fewer; n
	 * of 0 or less always gives -1.
	 */
	public static int indexOfNthMatch(String source, String reg, int n) {
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(source);
		int i = 0;
		while (matcher.find()) {
			++i;
			if (n == i) {
				return matcher.start();
			}
		}
		return -1;
	}

	/**
	 * Only the basic CJK Unified Ideographs block counts, so CJK punctuation and extension ranges
	 * are not matched.
	 */
	public static boolean containsChinese(String str) {
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()){
			return true;
		}
		return false;
	}

	public static boolean containsDigit(String str) {
		Pattern pattern = Pattern.compile("[0-9]");
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()){
			return true;
		}
		return false;
	}

	/**
	 * Both times become yyyyMMdd integers in the default time zone, which sort like calendar days,
	 * so any later day returns true and the same or an earlier day returns false.
	 */
	public static boolean isNewerDay(long curr, long before){
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		int currentDate = Integer.parseInt(format.format(Long.valueOf(curr)));
		int beforeDate = Integer.parseInt(format.format(Long.valueOf(before)));
		if(currentDate - beforeDate >=1){
			LogUtils.debug("", "xzh.datetime...currentDate="+currentDate+" beforeDate="+beforeDate);
			return true;
		}
		return false;
	}

	/**
	 * Works like joinInts for a list whose elements are cast to String.
	 */
	public static String joinStrings(List list, String joinStr) {
		StringBuffer sb = new StringBuffer();
		int len;
		if ((list == null) || ((len = list.size()) == 0))
			return sb.toString();
		if (TextUtils.isEmpty(joinStr))
			joinStr = "";
		for (int i = 0; i < len; i++) {
			if (i == len - 1)
				sb.append((String) list.get(i));
			else
				sb.append((String) list.get(i) + joinStr);
		}
		return sb.toString();
	}

	/**
	 * Keeps the first occurrence of each char in order, e.g. "abca" gives "abc"; null gives an
	 * empty string.
	 */
	public static String uniqueChars(String text){
		if(text == null){
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		char[] chars = text.toCharArray();
		for(char c: chars) {
			String tmp = String.valueOf(c);
			if(!buffer.toString().contains(tmp)){
				buffer.append(tmp);
			}
		}
        return buffer.toString();
	}

	public static List toList(String[] array){
		List list = new ArrayList();
		if(array == null || array.length ==0){
			return list;
		}
		for(String s : array){
			list.add(s);
		}
		return list;
	}

	/**
	 * Uses String.split, which drops trailing empty strings; an empty string or empty pattern
	 * gives an empty list.
	 */
	public static List splitToList(String string, String regex){
		List list = new ArrayList();
		if(!TextUtils.isEmpty(string) && !TextUtils.isEmpty(regex)){
			String[] array = string.split(regex);
			for(String s: array){
				list.add(s);
			}
		}
		return list;
	}

}
