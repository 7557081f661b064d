/*
 * Bottom navigation bar whose child buttons open screens, plus a cart button that draws a count
 * badge. After inflation every child gets the bar as its click listener, and onClick picks the
 * target activity by the child's view id. The cart count lives in the application's shared
 * preferences: setCartText writes it and messages CartIcon.instance, whose onDraw rereads the
 * stored value and paints the badge when it is positive.
 */
package com.cylelin.fruitlife;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cylelin.fruitlife.more.MoreActivity;
import com.cylelin.fruitlife.order.CartActivity;

public class BottomBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Index of the child drawn as selected; starts at 0 and changes only when setSelectedIndex
	 * gets an in-range index.
	 */
	private int mSelectIndex = 0;
	
	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		int count =this.getChildCount();
		// Every tap on a child reaches onClick, which tells them apart by id; a child matching
		// none of the four menu ids does nothing.
		for(int i = 0; i < count; i++){
			View v = this.getChildAt(i);
			v.setOnClickListener(this);
		}
	}
	
	@Override
	public boolean isInEditMode() {
		return true;
	}

	
	
	/**
	 * Clears every child, then selects one. An index outside 0..childCount-1 never matches, so the
	 * previous mSelectIndex is reselected; with 4 children, setSelectedIndex(7) keeps the old
	 * selection.
	 */
	public void setSelectedIndex(int index){
		int count = this.getChildCount();
		for(int i = 0; i < count; i++){
			this.getChildAt(i).setSelected(false);
			if (i==index) {
				mSelectIndex = index;
			}
		}
		this.getChildAt(mSelectIndex).setSelected(true);
	}
	
	public int getSelectIndex() {
		return mSelectIndex;
	}

	public static class BottomIcon extends ImageButton {
		
		public BottomIcon(Context context) {
			super(context);
		}
		
		public BottomIcon(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public BottomIcon(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
		@Override
		protected void onFocusChanged(boolean gainFocus, int direction,
				Rect previouslyFocusedRect) {
			// Skips the superclass call and clicks itself when focus arrives in touch mode, so the
			// tap that moves focus here also acts as a click.
			if(hasFocus() && isInTouchMode()){
				performClick();
			}
		}
	}

	public static class CartIcon extends ImageButton {
		/**
		 * Set on construction and each time an icon becomes visible; setCartText and
		 * startScaleAnim act on this icon, not necessarily on the one they are called through.
		 */
		public static CartIcon instance;
		public static final String SP_CARTICON ="sp_carticon_text";
		public static final String CART_ICON_TEXT_VALUE ="carticon_text_value";
		public static final String CART_TEXT = "com.bottomBar.cartIcon.text";
		/**
		 * Bound to the thread that builds the view, so text sent by setCartText is applied there;
		 * messages without CART_TEXT are ignored.
		 */
		Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				String text = msg.getData().getString(CART_TEXT);
				if(text != null){					
					setText(text);
				}
			}
		};
		private int height = 0;
		private int width = 0;
		private String text = "";
		private Drawable background;
		private Bitmap newbackground;
		private Paint paint;

		private BitmapDrawable numBackground;

		public CartIcon(Context context, AttributeSet attrs) {
			super(context, attrs);
			instance = this;
			background = getResources().getDrawable(
					R.drawable.menu_icon_cart);
			height = background.getIntrinsicHeight();
			width = background.getIntrinsicWidth();
			Matrix matrix = new Matrix();
			float scaleWidth = 0.8f;
			float scaleHeight = 0.8f;
			matrix.postScale(scaleWidth, scaleHeight);
			paint = new Paint();

			newbackground = Bitmap.createBitmap(drawableToBitmap(background), 
					0, 0, width, height, matrix, true);
			
			numBackground = (BitmapDrawable) getResources().getDrawable(R.drawable.cart_num_bg);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			SharedPreferences sp = ((FruitLifeApplication)this.getContext().getApplicationContext()).getPrefs();
			// The count is reread from preferences on every draw, so the stored value decides what
			// appears; with no preferences it counts as empty.
			this.text = sp == null? "":sp.getString(CART_ICON_TEXT_VALUE, "");
			width = this.getWidth();
			height = this.getHeight();
			
			// The stored string must parse as an integer; the badge shows only above zero, so "0"
			// or empty hides it.
			if(text != null && !text.equals("") && Integer.valueOf(text) > 0){
				// Pinned top-right: a 120 px wide view with a 40 px badge puts it at x=80, y=0.
				canvas.drawBitmap(numBackground.getBitmap(), 
						width - numBackground.getIntrinsicWidth(), 0,
						paint);
				
				FruitLifeApplication app = (FruitLifeApplication) this
						.getContext().getApplicationContext();
				paint.setTypeface(app.getFont());
				paint.setTextSize(app.getFontSize());
				float xOffset = getResources().getInteger(R.integer.cart_talk_text_x);
				float yOffset = getResources().getInteger(R.integer.cart_talk_text_y);
		         
				// Baseline sits xOffset pixels in from the right edge and yOffset down from the
				// top, both from integer resources.
				canvas.drawText(text, width - xOffset, 
						yOffset, paint);
			}
		}
		
		/** 
	     * Drawable转换成Bitmap 
	     */ 
	    private Bitmap drawableToBitmap(Drawable d) { 
	        int width = d.getIntrinsicWidth(); 
	        int height = d.getIntrinsicHeight(); 
	        // Opaque drawables need no alpha, so they get RGB_565; translucent ones keep
	        // ARGB_8888.
	        Bitmap bitmap = Bitmap.createBitmap(width, height, d 
	                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565); 
	        Canvas canvas = new Canvas(bitmap); 
	        // Bounds must match the bitmap, or the drawable paints wherever its old bounds were.
	        d.setBounds(0, 0, width, height); 
	        d.draw(canvas); 
	        return bitmap; 
	    }

		public void setText(String text) {
			this.text = text;
			invalidate();
		}
		
		@TargetApi(Build.VERSION_CODES.FROYO)
		@Override
		protected void onVisibilityChanged(View changedView, int visibility) {
			super.onVisibilityChanged(changedView, visibility);
			// Reclaims instance when shown, so after returning to a screen its icon again receives
			// count updates.
			if(View.VISIBLE == visibility){
				instance = this;
				invalidate();
			}
		}
		
		@Override
		protected void onFocusChanged(boolean gainFocus, int direction,
				Rect previouslyFocusedRect) {
			if(hasFocus() && isInTouchMode()){
				performClick();
			}
		}
		
		public void startScaleAnim(){
			// Grows to 1.5x wide and 1.2x tall over 200 ms around a pivot at the horizontal
			// center, 10% down, then the listener starts the 200 ms shrink back to 1x: 400 ms in
			// all.
			float c = 1.5f;
			final ScaleAnimation scaleBigAnim = new ScaleAnimation(1, c, 1, c -0.3f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.1f);
			scaleBigAnim.setDuration(200);
			
			final ScaleAnimation scaleSmallAnim = new ScaleAnimation(1.5f, 1f, 1.2f, 1,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.1f);
			scaleSmallAnim.setDuration(200);
			
			scaleBigAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					instance.startAnimation(scaleSmallAnim);
				}
			});
			instance.startAnimation(scaleBigAnim);
		}
	}

	/**
	 * Commits before messaging, so the redraw triggered by setText reads the new value. Needs
	 * CartIcon.instance set by a constructed icon.
	 */
	public void setCartText(String text){
		
		SharedPreferences sp = ((FruitLifeApplication)this.getContext().getApplicationContext()).getPrefs();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CartIcon.CART_ICON_TEXT_VALUE, text);
		editor.commit();
		if(CartIcon.instance.mHandler != null){			
			Bundle b = new Bundle();
			b.putString(CartIcon.CART_TEXT, text);
			Message msg = new Message();
			msg.setData(b);
			CartIcon.instance.mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if(R.id.menu_item_home == id){
			Intent intent = new Intent(getContext(), MainFlatActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			getContext().startActivity(intent);
			
		}else if(R.id.menu_item_cart == id){
			Intent intent = new Intent(getContext(), CartActivity.class);
			getContext().startActivity(intent);
			
		}else if(R.id.menu_item_login == id){
			
			// Inside a BaseActivity with the user already logged in, shows a hint and stays put;
			// any other context opens the login page.
			if(getContext() instanceof BaseActivity){
				BaseActivity activity = (BaseActivity) getContext();
				if(activity.getApp().getLogin()){
					activity.showToast(R.string.has_login_hint);
					return;
				}
			}
			
			Intent intent = new Intent(getContext(), LoginPageActivity.class);
			getContext().startActivity(intent);

		}else if(R.id.menu_item_more == id){
			Intent intent = new Intent(getContext(), MoreActivity.class);
			getContext().startActivity(intent);
			
		}
	}
}
