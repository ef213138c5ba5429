/*
 * Navigation bar that inflates its layout into itself and keeps references to the title, icon,
 * text and button children, exposing setters and getters over them. Constructors call init once,
 * and every other method assumes those references are set. Several setters also make their view
 * visible, so the layout can keep these children hidden until content is supplied. The public id
 * constants let one click listener passed to setOnChildsClickListener tell the clicked children
 * apart by id.
 */
package com.lantano.gs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantano.gs.R;

	/**
	 * 该导航条包含左图标，右图标，中间标题
	 * 
	 */
	public class TopNavigation extends NavigationBar {

	    private ImageButton mLeftIcon;
	    private TextView mLeftTitle;
	    private TextView mTitle;
	    private ImageButton mRightIcon;
	    private TextView mRightText;
	    private LinearLayout mNavigationView;

	    private ImageView mMidIcon;
	    private ImageView fengexian_iv;
	    private Button nav_right_btn;

	    /**
	     * 标题id
	     */
	    public static final int TITLE_ID = R.id.nav_title_tv;
	    /**
	     * 左图标按钮id
	     */
	    public static final int LEFT_ICON_ID = R.id.nav_left_imgbtn;
	    /**
	     * 右图标按钮id
	     */
	    public static final int RIGHT_ICON_ID = R.id.nav_right_imgbtn;
	    /**
	     * 右文本id
	     */
	    public static final int RIGHT_TEXT_ID = R.id.nav_right_tv;
	    /**
	     * 中icon
	     */
	    public static final int MID_ICON_ID = R.id.nav_title_iv;
	    
	    /**
	     * 左按钮id
	     */
	    public static final int LEFT_LAYOUT = R.id.nav_left;
	    
	    /**
	     * 左文本id
	     */
	    public static final int LEFT_TEXT_ID = R.id.nav_left_tv;
	    
	    public static final int NAV_RIGHT_BTN =R.id.nav_right_btn;

	    public TopNavigation(Context context) {
	        super(context);
	        init(context);
	    }

	    public TopNavigation(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init(context);
	    }

	    /**
	     * 初始化
	     * @param context
	     */
	    private void init(Context context) {
	        // With this as root, inflate attaches the layout's children to this view and returns
	        // this view, so mNavigationView is the bar itself and findViewById on either gives the
	        // same result.
	        mNavigationView = (LinearLayout) inflate(context, R.layout.top_navigation_bar,this);
	        mTitle = (TextView) mNavigationView.findViewById(TopNavigation.TITLE_ID);
	        mLeftIcon = (ImageButton) mNavigationView.findViewById(TopNavigation.LEFT_ICON_ID);
	        mRightIcon = (ImageButton) mNavigationView.findViewById(TopNavigation.RIGHT_ICON_ID);
	        mRightText=(TextView) mNavigationView.findViewById(TopNavigation.RIGHT_TEXT_ID);
	        mLeftTitle = (TextView) findViewById(TopNavigation.LEFT_TEXT_ID);
	        mMidIcon = (ImageView) findViewById(TopNavigation.MID_ICON_ID);
	        fengexian_iv=(ImageView) findViewById(R.id.fengexian_iv);
	        nav_right_btn=(Button) mNavigationView.findViewById(NAV_RIGHT_BTN);
	    }
	    
	    /**
	     * Sets the drawable as the background of the middle image, not as its image content.
	     */
	    public void setMidIcon(Drawable drawable){
	    	mMidIcon.setBackgroundDrawable(drawable);
	    	mMidIcon.setVisibility(View.VISIBLE);
	    }
	    
	    public void setRightButtonText(String str){
	    	nav_right_btn.setText(str);
	    	nav_right_btn.setVisibility(View.VISIBLE);
	    }
	    

	    
	    /**
	     * Both setTitle overloads write to the left text view; the middle title is set through
	     * setMiddleText.
	     */
	    @Override
	    public void setTitle(int resId) {
	        mLeftTitle.setText(resId);
	    }
	    
	    @Override
	    public void setTitle(String title) {
	    	mLeftTitle.setText(title);
	    }

	    /**
	     * 设置导航条左图标
	     * @param resId 图标资源id
	     */
	    @Override
	    public void setLeftIcon(int resId) {
	        mLeftIcon.setImageResource(resId);
	        mLeftIcon.setVisibility(View.VISIBLE);
	    }

	    /**
	     * 显示左图标
	     */
	    public void showLeftIcon() {
	        mLeftIcon.setVisibility(View.VISIBLE);
	    }

	    /**
	     * 显示右图标
	     */
	    public void showRightIcon() {
	        mRightIcon.setVisibility(View.VISIBLE);
	    }

	    /**
	     * 隐藏右图标
	     */
	    public void hideRightIcon() {
	        // INVISIBLE keeps the icon's space in the layout so the other children do not shift.
	        mRightIcon.setVisibility(View.INVISIBLE);
	    }

	    /**
	     * 设置导航条左图标
	     * @param resId 图标资源id
	     * @param backgroundResId 图标背景
	     */
	    public void setLeftIconAndBackground(int resId, int backgroundResId) {
	        mLeftIcon.setImageResource(resId);
	        if(backgroundResId != 0) {
	            mLeftIcon.setBackgroundResource(backgroundResId);
	        }
	        mLeftIcon.setVisibility(View.VISIBLE);
	    }

	    /**
	     * 设置导航条右图标
	     * @param resId 图标资源id
	     */
	    @Override
	    public void setRightIcon(int resId) {
	        mRightIcon.setImageResource(resId);
	        mRightIcon.setVisibility(View.VISIBLE);
	    }
	    
	    /**
	     * Takes a color resource id, resolved through the resources, not a color value.
	     */
	    public void setMidTitleColor(int resId){
	    	mTitle.setTextColor(getResources().getColor(resId));
	    }

	    @Override
	    public void setRightIcon(Drawable drawable) {
	        mRightIcon.setImageDrawable(drawable);
	        mRightIcon.setVisibility(View.VISIBLE);
	    }

	    /**
	     * 获取导航条左图标
	     * @return 左图标
	     */
	    @Override
	    public ImageView getLeftIcon() {
	        return mLeftIcon;
	    }

	    /**
	     * 获取导航条右图标
	     * @return 右图标
	     */
	    @Override
	    public ImageView getRightIcon() {
	        return mRightIcon;
	    }

	    /**
	     * 获得中间标题视图
	     * @return
	     */
	    @Override
	    public TextView getMiddleText(){
	        return mTitle;
	    }

	    @Override
	    public void setLeftText(String text) {
	        mLeftTitle.setText(text);
	    }

	    @Override
	    public void setLeftText(int resId) {
	        mLeftTitle.setText(resId);
	    }
	    
	    /**
	     * Unlike the String overload, this one leaves the view's visibility unchanged, so the text
	     * stays hidden if the view is hidden.
	     */
	    @Override
	    public void setRightText(int resId){
	    	mRightText.setText(resId);
	    }
	    
	    @Override
	    public void setRightText(String text){
	    	mRightText.setText(text);
	    	mRightText.setVisibility(View.VISIBLE);
	    }

	    /**
	     * 监听子view的点击事件
	     * @param clickListener
	     */
	    @Override
	    public void setOnChildsClickListener(OnClickListener clickListener) {
	        mTitle.setOnClickListener(clickListener);
	        mLeftIcon.setOnClickListener(clickListener);
	        mRightIcon.setOnClickListener(clickListener);
	        mMidIcon.setOnClickListener(clickListener);
	    }

		@Override
		public void setMiddleText(int resId) {
			mTitle.setText(resId);
		}
		
		@Override
		public void setMiddleText(String title){
			mTitle.setText(title);
		}

		@Override
		public TextView getLeftText() {
			return mLeftTitle;
		}

		@Override
		public TextView getRightText() {
			return null;
		}

		@Override
		public ImageView getMiddleIcon() {
			return null;
		}
	}
