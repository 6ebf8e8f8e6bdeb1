/*
 * Fills a grid of square image cells from GrideModel items through the HolderAdapter hooks.
 * buildConvertView inflates each cell, buildHolder sizes its ImageView from the screen width
 * passed in, and bindViewDatas picks the image source. An item with an empty URL takes the Bitmap
 * at the same position in Grid_img when that list has entries, otherwise its resource id becomes
 * the background. Any other item is loaded by Glide with that resource as placeholder.
 */
package com.garlario.travel.mian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.garlario.travel.R;
import com.garlario.travel.base.adapter.HolderAdapter;
import com.garlario.travel.mian.model.GrideModel;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends HolderAdapter<GrideModel,ImageAdapter.ViewHolder> {

    private Context mContext;
    private int window_width, window_height;// 屏幕宽度、高度
    /**
     * Raw list whose entries are cast to Bitmap and read by cell position, so whenever it is
     * non-empty it needs at least as many entries as listData.
     */
    private ArrayList Grid_img;

    public ImageAdapter(Context mContext, List<GrideModel> listData, int windowW, int windowH, ArrayList Grid_img) {
        super(mContext, listData);
        this.mContext = mContext;
        this.listData = listData;
        this.window_height = windowH;
        this.window_width = windowW;
        this.Grid_img = Grid_img;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, GrideModel model, int position) {
        return inflate(R.layout.layout_gov_item);
    }

    @Override
    public ViewHolder buildHolder(View convertView, GrideModel model, int position) {
        final ViewHolder holder = new ViewHolder();
        holder.imgStatus = (ImageView) convertView.findViewById(R.id.img);

        // Two cells per row, with 120 px kept for margins: on a 1080 px wide screen size is
        // (1080-120)/2 = 480, giving 480 by 480 images.
        int size = (window_width - 120) / 2;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, size);
        // Positions 0 and 2 are the left column of the first two rows in a two-column grid and get
        // 40 px; position 1, 3 and every later position get 20.
        if(position==0||position==2){
            param.leftMargin = 40;
        }
        else{
            param.leftMargin = 20;
        }

        param.topMargin = 40;
        holder.imgStatus.setLayoutParams(param);

        return holder;
    }

    @Override
    public void bindViewDatas(final ViewHolder holder, GrideModel model, int position) {
        // Calling equals on the URL means getImgURL() must not return null here.
        if(model.getImgURL().equals("")){
            if(null != Grid_img && Grid_img.size() != 0){
                holder.imgStatus.setImageBitmap((Bitmap)Grid_img.get(position));
            }
            else{
                holder.imgStatus.setBackgroundResource(model.getId());
            }
        }else{
            // getId() serves as a drawable resource id both as the Glide placeholder and, above,
            // as the fallback background.
            Glide.with(mContext).load(model.getImgURL()).placeholder(model.getId())
                    .crossFade()
                    .into(new GlideDrawableImageViewTarget(holder.imgStatus){
                        // The override only calls super, so drawing behaves as with the default
                        // target.
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                            super.onResourceReady(drawable, anim);
                        }
                    });
        }
    }


    public static class ViewHolder {

        ImageView imgStatus;
    }
}
