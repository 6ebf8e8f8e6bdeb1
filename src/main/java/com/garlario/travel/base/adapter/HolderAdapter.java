/*
 * Base for list adapters whose rows are built once per recycled view. getView builds a row and its
 * holder only when the list passes no convertView; otherwise it reads the holder back from the
 * row's tag. After that, every call binds the current model into the holder. Subclasses supply the
 * three abstract steps, and the list in listData is used directly as the data.
 */
package com.garlario.travel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListAdapter with the holder pattern: a new row is built with buildConvertView and buildHolder,
 * the holder is kept in the row's tag, and bindViewDatas fills it on every getView.
 */
public abstract class HolderAdapter<T, H> extends BaseAdapter {

    protected Context mContext;
    protected List<T> listData;
    private LayoutInflater mInflater;

    public HolderAdapter(Context context, List<T> listData) {
        this.mContext = context;
        this.listData = listData;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a row.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        T model = getItem(position);
        H holder;
        // A recycled row already carries its holder as its tag. Because of this, every row built
        // here must get a holder set below, or the cast on reuse fails.
        if (convertView == null) {
            convertView = buildConvertView(mInflater, model, position);
            holder = buildHolder(convertView, model, position);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        // Binding runs on every call, because a recycled row still shows the model it was last
        // bound to.
        bindViewDatas(holder, model, position);
        return convertView;
    }

    public View inflate(int layoutId) {
        // The view is inflated with no parent, so the layout params of the layout's root element
        // are not applied.
        return mInflater.inflate(layoutId, null);
    }

    public abstract View buildConvertView(LayoutInflater layoutInflater, T model, int position);

    public abstract H buildHolder(View convertView, T model, int position);

    public abstract void bindViewDatas(H holder, T model, int position);
}
