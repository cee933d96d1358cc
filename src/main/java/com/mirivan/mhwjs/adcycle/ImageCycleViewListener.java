package com.mirivan.mhwjs.adcycle;

import android.view.View;

/**
 * 对图片的点击事件进行监听，使用在ImageCycleView中
 */
public interface ImageCycleViewListener {

	/**
	 * 单击图片事件
	 * 
	 * @param position
	 * @param imageView
	 */
	public void onImageClick(ADInfoBean adInfo, int position, View imageView);

}
