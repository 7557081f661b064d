/*
 * Static helpers that format seconds as a clock, test for blank strings, build a relative-time
 * label, round numbers through NumberFormat and hide the soft keyboard when a touch lands outside
 * the focused EditText. autoHideSoftKB drives the keyboard path: it tests the touch with
 * isShouldHideInput before calling hideSoftInput.
 */
package org.alrolor.android.framework.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;

public class Utils {

	private Utils() {
	}

	public static String formatTime(int period) {
		// Negative input counts as 0, and 100 hours (360000 s) or more also resets to 0, which
		// keeps the hour to two digits.
		int time = period > 0 ? period : 0;
		if(time >= 100 * 60 * 60){
			time = 0; //超过100小时，就全部置为0
		}
		int min = time / 60;
		min = min % 60;
		int sec = time % 60;
		int hour = time / 3600;
		
		char[] ret;
		// Worked example: 3725 gives hour 1, min 62 % 60 = 2 and sec 5, so "01:02:05"; 125 has no
		// hour and gives "02:05".
		if (hour > 0) {
			ret = new char[8];
			int index = 0;
			ret[index++] = (char) ((hour / 10) + '0');
			ret[index++] = (char) ((hour % 10) + '0');
			ret[index++] = ':';
			ret[index++] = (char) ((min / 10) + '0');
			ret[index++] = (char) ((min % 10) + '0');
			ret[index++] = ':';
			ret[index++] = (char) ((sec / 10) + '0');
			ret[index++] = (char) ((sec % 10) + '0');
		} else {
			ret = new char[5];
			int index = 0;
			ret[index++] = (char) ((min / 10) + '0');
			ret[index++] = (char) ((min % 10) + '0');
			ret[index++] = ':';
			ret[index++] = (char) ((sec / 10) + '0');
			ret[index++] = (char) ((sec % 10) + '0');
		}
		return new String(ret);
	}

	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty, so "  " returns true.
		if (str == null || str.trim().length() == 0) {
			return true;
		}

		return false;
	}

	public static String getTimeOver(long serverTime, long current) {
		if (serverTime >= current) {
			throw new IllegalArgumentException();
		}

		Calendar time01 = Calendar.getInstance();
		time01.setTimeInMillis(serverTime);
		Calendar time02 = Calendar.getInstance();
		time02.setTimeInMillis(current);

		// Returned unchanged only when every field difference is 0, that is, when both times fall
		// in the same second, e.g. 400 ms apart.
		String over = "?????";
		int overt = 0;
		// Calendar fields are compared from year down and the first positive difference wins. So
		// Dec 31 23:00 to Jan 1 01:00 reads "1 years ago", and 23:59 to 00:01 the next day reads
		// "yesterday".
		overt = time02.get(Calendar.YEAR) - time01.get(Calendar.YEAR);
		if (overt > 0) {
			over = overt + " years ago";
		} else {
			overt = time02.get(Calendar.MONTH) - time01.get(Calendar.MONTH);
			if (overt > 0) {
				over = overt + " months ago";
			} else {
				overt = time02.get(Calendar.DAY_OF_MONTH) - time01.get(Calendar.DAY_OF_MONTH);
				if(overt > 1){
					over = overt + " days ago";
				}else if(overt > 0){
					over = "yesterday";
				}else{
					overt = time02.get(Calendar.HOUR_OF_DAY)  - time01.get(Calendar.HOUR_OF_DAY);
					if (overt > 0) {
						over = overt + " hours ago";
					} else {
						overt = time02.get(Calendar.MINUTE) - time01.get(Calendar.MINUTE);
						if (overt > 0) {
							over = overt + " minutes ago";
						} else {
							overt = time02.get(Calendar.SECOND) - time01.get(Calendar.SECOND);
							if (overt > 0) {
								over = overt + " seconds ago";
							} 
						}
					}
				}
			}
		}

		return over;
	}
	
	public static <T extends Number> Number scale(T value, int fractionDigits){
		// Truncates by default: scale(3.149, 2) formats "3.14" and parses it back.
		return scale(value, fractionDigits, RoundingMode.DOWN);
	}
	@TargetApi(9)
	public static <T extends Number> Number scale(T value, int fractionDigits, RoundingMode roundingMode) {
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(fractionDigits);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			format.setRoundingMode(roundingMode);
		}
		Number ret;
		try{
			// Formatting then parsing rounds to fractionDigits in the default locale. Parse
			// returns a Long for whole results, so scale(2.0, 1) gives Long 2. Below API 9 the
			// rounding mode is not set and NumberFormat's HALF_EVEN default applies.
			ret = format.parse(format.format(value));
		}catch(ParseException e){
			ret = value;
		}
		return ret;
	}
	
	
	
	/**
	 * 点击屏幕空白区域隐藏软键盘 
	 */
	public static void autoHideSoftKB(Activity context, MotionEvent ev){
		// Only ACTION_DOWN is checked, so the keyboard hides as a touch starts, not on move or up.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = context.getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v);
			}
		}
	}
	
	private static boolean isShouldHideInput(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The event's x and y are compared against the box in window coordinates from
			// getLocationInWindow. The bounds are strict, so a touch exactly on an edge counts as
			// outside.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}

	private static void hideSoftInput(View view) {
		IBinder token = view.getWindowToken();
		// A view not in a window has no token, and then nothing is hidden; HIDE_NOT_ALWAYS leaves
		// open a keyboard that was forced open.
		if(token!=null){
			InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		
	}

}
