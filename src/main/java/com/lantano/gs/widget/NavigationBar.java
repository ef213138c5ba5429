/*
 * A LinearLayout subclass meant as a page header with left, middle and right areas. Its setters
 * have no effect and every getter returns null. setOnChildsClickListener attaches one shared click
 * listener to each child view a getter returns and skips any that are null.
 */
package com.lantano.gs.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *包含用来返回上一页的BACK图标,当前页面的Title和右边不确定的按钮区域
 *
 */
public class NavigationBar extends LinearLayout {

    /**
     * The lint suppression covers the three-argument LinearLayout constructor, which the platform
     * added at API level 11.
     */
    @SuppressLint("NewApi")
    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBar(Context context) {
        super(context);
    }

    public void setLeftIcon(int resId){
        
    }
    
    public void setLeftIcon(Drawable drawable){
        
    }

    public void setLeftText(int resId) {
        
    }
    
    public void setLeftText(String text) {
        
    }

    public void setRightIcon(int resId){
        
    }
    
    public void setRightIcon(Drawable drawable){
        
    }

    public void setRightText(int resId) {
        
    }

    public void setRightText(String text) {
        
    }
    
    public void setMiddleText(int resId) {
        
    }
    
    public void setMiddleText(String title) {
        
    }
    
    public TextView getLeftText(){
        return null;
    }
    
    public ImageView getLeftIcon(){
        return null;
    }
    
    public ImageView getRightIcon(){
        return null;
    }
    
    public TextView getRightText() {
        return null;
    }
    
    public TextView getMiddleText() {
        return null;
    }
    
    public ImageView getMiddleIcon() {
        return null;
    }
    
    /**
     * Sets the same listener on every non-null child, so the listener must tell clicks apart by
     * the View passed to it, for example by its id. Each getter is called twice, once for the null
     * check and once for the call.
     */
    public void setOnChildsClickListener(View.OnClickListener onClickListener){
        if(getLeftIcon() != null){
            getLeftIcon().setOnClickListener(onClickListener);
        }
        if(getMiddleText() != null){
            getMiddleText().setOnClickListener(onClickListener);
        }
        if(getLeftText() != null){
            getLeftText().setOnClickListener(onClickListener);
        }
        if(getRightText() != null){
            getRightText().setOnClickListener(onClickListener);
        }
        if(getRightIcon() != null){
            getRightIcon().setOnClickListener(onClickListener);
        }
        
    }
    
    @Deprecated
    public void setTitle(String text) {
    }
    
    @Deprecated
    public void setTitle(int resId) {
        
    }
}
