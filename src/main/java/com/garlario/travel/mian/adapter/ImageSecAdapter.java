/*
 * Fills a grid of rounded, coloured tiles, each with an icon, a title and a subtitle from a
 * GrideModel. buildHolder looks up the four views and sizes the outer RelativeLayout to a square
 * based on the screen width given to the constructor. bindViewDatas sets the icon from the model's
 * resource id. It then builds a GradientDrawable filled with the model's colour as the tile
 * background and fills in both texts.
 */
package com.garlario.travel.mian.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.adapter.HolderAdapter;
import com.garlario.travel.mian.model.GrideModel;

import java.util.List;

public class ImageSecAdapter extends HolderAdapter<GrideModel,ImageSecAdapter.ViewHolder> {

    private Context mContext;
    private int window_width, window_height;// 屏幕宽度、高度

    public ImageSecAdapter(Context mContext, List<GrideModel> listData, int windowW, int windowH) {
        super(mContext, listData);
        this.mContext = mContext;
        this.listData = listData;
        this.window_height = windowH;
        this.window_width = windowW;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, GrideModel model, int position) {
        return inflate(R.layout.layout_gov_sec_item);
    }

    @Override
    public ViewHolder buildHolder(View convertView, GrideModel model, int position) {
        final ViewHolder holder = new ViewHolder();
        holder.rl = (RelativeLayout)convertView.findViewById(R.id.rl);
        holder.imgStatus = (ImageView) convertView.findViewById(R.id.img);
        holder.text = (TextView) convertView.findViewById(R.id.text);
        holder.sub_text = (TextView) convertView.findViewById(R.id.sub_text);

        // Same sizing as the image grid: a 720 px wide screen gives sides of (720-120)/2 = 300 px.
        int size = (window_width - 120) / 2;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(size, size);
        // Positions 0, 2 and 4 are the left column of the first three rows in a two-column layout
        // and get 40 px; all other positions get 20.
        if(position==0||position==2||position==4){
            param.leftMargin = 40;
        }
        else{
            param.leftMargin = 20;
        }
        param.topMargin = 40;
        holder.rl.setLayoutParams(param);

        return holder;
    }

    @Override
    public void bindViewDatas(final ViewHolder holder, GrideModel model, int position) {
        holder.imgStatus.setBackgroundResource(model.getId());

        //设置View的样式
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.RECTANGLE);
        myGrad.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // The radius is in pixels, so the corners look smaller on denser screens.
        myGrad.setCornerRadius(10*2);//设置四个角的角度
        myGrad.setColor(model.getColor());//设置单色

        // View.setBackground needs API level 16 or later.
        holder.rl.setBackground(myGrad);

        holder.text.setText(model.getTitle());
        holder.sub_text.setText(model.getSub_title());
    }


    public static class ViewHolder {
        RelativeLayout rl;
        ImageView imgStatus;
        TextView text;
        TextView sub_text;
    }
}
