/*
 * Helpers for formatting numbers, validating input and parsing price, distance and color text.
 */
package com.android.cybcarinsurance.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * Groups digits in threes for values above 999, so 1234567 becomes "1,234,567" through
	 * recursive three-character splits. Smaller and negative values are returned as plain digits.
	 */
	public static String getIntValue(int value) {
		String str = value + "";
		if (value > 999) {
			str = getNumberString(str);
		}
		return str;
	}

	private static String getNumberString(String str) {
		int length = str.length();
		if (length > 3) {
			String head = getNumberString(str.substring(0, length - 3));
			String end = str.substring(length - 3, length);
			str = head + "," + end;
		}
		return str;
	}
	public static boolean isEmpty(CharSequence s){
		return s==null|| s.length()<=0;
	}
	public static boolean isEmpty(String s){
		return s==null|| s.length()<=0;
	}
	
	/**
	 * Matches one or more leading 1s followed by exactly ten digits, so an 11-digit number
	 * starting with 1 passes.
	 */
	static Pattern mobilePattern = Pattern.compile("^[1]+\\d{10}$");
	/** 输入的是否是电话号码格式  */
	public static boolean isMobile(String mobile) {
		Matcher matcher = mobilePattern.matcher( mobile );
		return matcher.matches();
	}
	
	static Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
	/** 输入的是否是邮箱格式  */
	public static boolean isEmail(String email) {
		Matcher m = emailPattern.matcher(email); 
		return m.matches();
	}
	
	/**
	 * Rounds half up to a whole number: 2.5f gives "3" and 2.4f gives "2".
	 */
	public static String toDecimalStr(float f) {
		BigDecimal bigDecimal = new BigDecimal(f).setScale(0, BigDecimal.ROUND_HALF_UP);
		return bigDecimal.toPlainString();
    }
	
	/**
	 * 校验是否为中文
	 * @return boolean 返回校验结果
	 */
	public  static boolean isChines(String src) {
		
		// Returns false for text that is blank after removing ASCII or full-width spaces, or that
		// holds an ASCII letter, digit or punctuation mark; all other text returns true.
		String result = src.replace(" ", "");
		if(TextUtils.isEmpty(result) || TextUtils.isEmpty(src.replace("\u3000", ""))){  //全角空格　
			return false;
		}
		
		Pattern p = Pattern.compile("[a-zA-Z]");
		Matcher m = p.matcher(src);
    	
		// 判断是否包含英文字母
		if (m.find()) {  
			return false;
		}
		
		// 判断是否包含数字
		p = Pattern.compile("[0-9]");
		m = p.matcher(src);
		if (m.find()) {
			return false;
		}
		
		// 判断是否包含英文标点符号
		p = Pattern.compile("\\p{Punct}");
		m = p.matcher(src);
		if (m.find()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 取出价格区间的最大和最小值
	 */
	public static String[] getMaxAndMinPrice(String price){
		// Expects "min-max" followed by one unit character, so "10-20万" gives {"10","20"}. Without
		// a dash, "20万" gives {"20","-1"}, and the text must contain 万 for that branch.
		String[] p = new String[2];
		if(price.contains("-")){
			int startPos = price.lastIndexOf("-");
			
			p[0] = price.substring(0, startPos);
			p[1] = price.substring(startPos + 1, price.length() - 1);
		}else{
			int endPos = price.lastIndexOf("万");
			p[0] = price.substring(0, endPos);
			p[1] = "-1";
		}
		return p;
	}
	
	/**
	 * Keeps the first ten characters only for text longer than 11.
	 */
	public static String getYYYYMMDDdate(String date){
		if(date.length() > 11){
			return date.substring(0, 10);
		}else{
			return date;
		}
	}
	
	/**
	 * 将距离转换为单位为m或km
	 */
	public static String getDistance(String distance){
		String s ;
		
		// Treats the input as kilometres: 0.05 gives "<100m", 0.5 gives "500.0m" and 2.5 gives
		// "2.5km". Negatives take the km branch, and unparsable text returns "".
		if(TextUtils.isEmpty(distance)){
			return "";
		}
		try {
			Double dis = Double.valueOf(distance);
			
			if(dis < 1 && dis >= 0){
			    dis = dis*1000;
			    
			    if(dis < 100){
			    	s = "<100m";
			    }else{
			        s = dis + "m";
			    }
			}else{
			    s = dis + "km";
			}
		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}
	
    public static String getMoneyString(double money){
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        return df.format(money);
    }
    
    /**
     * Adds a leading # when it is missing, so "ff0000" parses as red; any parsing failure returns
     * black.
     */
    public static int parseToColor(String color) {
    	int convertedColor = Color.BLACK;
    	try {
    		if(color.contains("#")) {
    			convertedColor = Color.parseColor(color);
    		} else {
    			convertedColor = Color.parseColor("#" + color);
    		}
    	} catch(Exception e) {}
    	return convertedColor;
    }
}
