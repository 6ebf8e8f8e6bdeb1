/*
 * Shows a list of TravelModel rows, each with a title and an icon, and forwards row taps to a
 * CallBack supplied by the caller. The items go to HolderAdapter; buildConvertView inflates a row,
 * buildHolder caches its child views, and bindViewDatas fills them and wires the tap listener.
 */
package com.garlario.travel.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.adapter.HolderAdapter;
import com.garlario.travel.travel.model.TravelModel;

import java.util.List;

public class OrderAdapter extends HolderAdapter<TravelModel, OrderAdapter.ViewHolder> {
    private Context context;
    private CallBack  caallBack;

    public OrderAdapter(Context context, List<TravelModel> datas,CallBack callBack) {
        super(context, datas);
        this.context = context;
        this.caallBack = callBack;

    }

    @Override
    public View buildConvertView(LayoutInflater inflater, TravelModel item, int position) {
        // Inflated with no parent view; the inflater argument is not used.
        return View.inflate(context, R.layout.layout_travel_item, null);
    }

    @Override
    public OrderAdapter.ViewHolder buildHolder(View convertView, TravelModel item, int position) {
        ViewHolder holder = new ViewHolder();
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.left_icon = (ImageView)convertView.findViewById(R.id.left_icon);
        holder.diver = convertView.findViewById(R.id.diver);
        holder.line = convertView.findViewById(R.id.line);
        holder.item = (RelativeLayout)convertView.findViewById(R.id.item);
        return holder;
    }

    @Override
    public void bindViewDatas(final ViewHolder holder, TravelModel model, final int position) {
        holder.tv_name.setText(model.getTitle());
        holder.left_icon.setImageResource(model.getImgId());
        // Every row hides the divider view and shows the line view, whatever its position.
        holder.diver.setVisibility(View.GONE);
        holder.line.setVisibility(View.VISIBLE);
        // The listener is set again on each bind, so a reused row reports its current position;
        // with a null callback, taps do nothing.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(caallBack != null){
                    caallBack.OnClick(holder.item,position);
                }
            }
        });
    }

    public static class ViewHolder {
        private TextView tv_name;
        private ImageView left_icon;
        private View diver;
        private View line;
        private RelativeLayout item;
    }

    /**
     * Receives the tapped row container and that row's position in the list.
     */
    public interface  CallBack{
        void OnClick(View v, int position);
    }
}
