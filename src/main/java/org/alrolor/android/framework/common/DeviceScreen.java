/*
 * Measures the screen once and caches the result in a static singleton. Given an Activity, the
 * constructor reads display size, orientation and visible frame through its window, then fills the
 * density fields from DisplayMetrics. Any other Context gets only the resource DisplayMetrics,
 * which leaves orientation and statusBarHeight at 0. Width and height come from the display first
 * and fall back to the metrics only while width is still 0.
 */
package org.alrolor.android.framework.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DeviceScreen {

	/*
	 * 屏幕可是区域，不包括虚拟按键
	 */
	public int width;		
	public int height;	
	public int orientation;
	public float phyWidth;
	public float phyHeight;

	public int dpi;		//系统提供，屏幕密度dpi
	public float density;	//系统提供，图片填充效果
	public float scaledDensity;	//系统提供，字体填充效果
	
	public int statusBarHeight;	//状态栏高度
	
	/**
	 * Set on the first getInstance call and never replaced, so the first context decides every
	 * value later callers see.
	 */
	private static DeviceScreen instance = null;

	
	private DeviceScreen(Context context){
		getByWM(context);
	}
	
	/*
	 * 通过WindowManager获取
	 * 只有在活动里可以用，在服务不可用
	 */
	private void getByWM(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		if(context instanceof Activity){
			WindowManager w = ((Activity)context).getWindowManager();
			Display d = w.getDefaultDisplay();
			// Must run before setValue(dm), which overwrites width and height only when this call
			// left width at 0.
			setValue((Activity)context, d);
			d.getMetrics(dm);
			setValue(dm);
		}else{
			getByRes(context);
		}
	}
	
	
	/*
	 * 通过res.getdisplaymetrics()接口获得
	 */
	private void getByRes(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		setValue(dm);
	}
	
	@SuppressWarnings("deprecation")
	private void setValue(Activity act, Display display){
		orientation = display.getOrientation();
		Rect rcVisible = new Rect();
		act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rcVisible);
		// The raw size methods are looked up by reflection; if that fails, width stays 0 and the
		// display metrics size is used instead, and the display's height measures the bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){//4.0
			try {
				Class<?> c = Class.forName("android.view.Display");
				Method method = c.getMethod("getRawHeight");  //getHeight只能获取可视区域，不能获取包括状态栏的高度
				height = (Integer)method.invoke(display);
				method = c.getMethod("getRawWidth");
				width = (Integer)method.invoke(display);
				statusBarHeight = height - rcVisible.bottom;
			}catch (Exception e) {
				e.printStackTrace();
				height = display.getHeight();
			} 
			// Worked example: a full height of 1920 with a visible bottom of 1800 gives 120; this
			// runs even when the lookup failed and height came from getHeight().
			statusBarHeight = height - rcVisible.bottom;
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){		
			try {
				Class<?> c = Class.forName("android.view.Display");
				Method method = c.getMethod("getRealHeight");
				height = (Integer)method.invoke(display);
				method = c.getMethod("getRealWidth");
				width = (Integer)method.invoke(display);
				statusBarHeight = height - rcVisible.bottom;
			}catch (Exception e) {
				e.printStackTrace();
			} 
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){//3.0
			width = display.getWidth();
			height = display.getHeight();
			statusBarHeight = height - rcVisible.bottom;
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT){//1.6
			width = display.getWidth();
			height = display.getHeight();
			statusBarHeight = rcVisible.top;
		}
	}
	
	private void setValue(DisplayMetrics dm){
		// Zero means the display path set no width, as happens for a non-Activity context or a
		// failed reflective lookup.
		if(width==0){
			System.out.println("can't get from display, now get from display metrics");
			width = dm.widthPixels;
			height = dm.heightPixels;
		}
		dpi = dm.densityDpi;
		// Holds xdpi, pixels per inch along x, not a length; phyHeight likewise holds ydpi.
		phyWidth = dm.xdpi;
		phyHeight = dm.ydpi;
		density = dm.density;
		scaledDensity = dm.scaledDensity;
	}

	
	public static DeviceScreen getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceScreen(context);
		}
		
		return instance;
	}
	
	@Override
	public String toString(){
		// statusBarHeight and scaledDensity are left out of the string.
		String fmt = "w=%d,h=%d,pw=%f,ph=%f,ori=%d,dpi=%d,density=%f";
		return String.format(fmt, width,height,phyWidth,phyHeight,orientation,dpi,density);
	}
}
