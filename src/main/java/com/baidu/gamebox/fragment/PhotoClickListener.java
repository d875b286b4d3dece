/*
 * Retry handler for a full-screen image. A click asks the page adapter to load the image at this
 * position into the same view again. It passes itself so it can be reused if loading fails again.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.ImageView;

final class PhotoClickListener implements View.OnClickListener {

    /**
     *  图片索引
     */
    final int position;

    final ImageView imageView;

    final PhotoPageListener owner;
    
    /**
     * 构造器.
     * @param owner
     * @param position
     * @param iv
     */
    PhotoClickListener(PhotoPageListener owner,int position,ImageView iv) {
        this.owner = owner;
        this.position = position;
        this.imageView = iv;
    }

    @Override
    public void onClick(View v) {
        // 失败的图片设置点击事件去重新加载
        owner.loadImage(position, imageView, this);
    }
}
