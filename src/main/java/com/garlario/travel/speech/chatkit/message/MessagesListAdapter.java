/*
 * Holds the chat's messages in arrival order and feeds them to MessagesList, handing each row's
 * view to MessageHolders. Each entry stores the message with its reply type and skill, which pass
 * through to the holders so bot rows can render and send choices. A message counts as outgoing
 * when its user's id equals the sender id given at construction. On a scroll to the top, the
 * load-more listener is asked for the next page, once per distinct item count.
 */
package com.garlario.travel.speech.chatkit.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garlario.travel.speech.chatkit.ImageLoader;
import com.garlario.travel.speech.chatkit.model.IMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息适配器。addToStart 把新消息加到聊天窗口的底部(最新一端),
 * 并记下它的类型(1 文字,2 单选,3 多选,6 按钮,7 结束...)和所属技能,选项点击时用。
 */
public class MessagesListAdapter<MESSAGE extends IMessage> extends BaseAdapter {

    private static final int VIEW_TYPE_OUTCOMING = 0;
    private static final int VIEW_TYPE_INCOMING = 1;

    private String mSenderId;
    private MessageHolders mHolders;
    private ImageLoader mImageLoader;
    private OnLoadMoreListener mLoadMoreListener;
    private MessagesList mMessagesList;

    private List<Item<MESSAGE>> mItems = new ArrayList<>();
    // 已通知加载更多时的消息数,同一数量只通知一次
    private int mLoadedTotal = -1;
    private int mPage = 0;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.mSenderId = senderId;
        this.mHolders = holders;
        this.mImageLoader = imageLoader;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    /**
     * 加入一条最新消息
     *
     * @param scroll  是否滚动到这条消息
     * @param type    机器人回复的类型,用户消息为1
     * @param context 聊天页面
     * @param skill   当前技能,点击选项时随消息发送
     */
    public void addToStart(MESSAGE message, boolean scroll, int type, Context context, String skill) {
        // Appending puts the newest message last, so it shows at the bottom and
        // setSelection(getCount() - 1) lands on it.
        mItems.add(new Item<>(message, type, skill));
        notifyDataSetChanged();
        if (scroll && mMessagesList != null) {
            mMessagesList.setSelection(getCount() - 1);
        }
    }

    void setMessagesList(MessagesList messagesList) {
        this.mMessagesList = messagesList;
    }

    void onScrolledToOldest(int totalItemsCount) {
        // Repeats at the same count are ignored; pages count up from 1, so 12 rows gives
        // onLoadMore(1, 12) and a later 24 rows gives onLoadMore(2, 24).
        if (mLoadMoreListener != null && totalItemsCount != mLoadedTotal) {
            mLoadedTotal = totalItemsCount;
            mLoadMoreListener.onLoadMore(++mPage, totalItemsCount);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public MESSAGE getItem(int position) {
        return mItems.get(position).message;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts, outgoing and incoming, so ListView recycles a row only into another row
        // of the same direction.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isOutcoming(getItem(position)) ? VIEW_TYPE_OUTCOMING : VIEW_TYPE_INCOMING;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item<MESSAGE> item = mItems.get(position);
        return mHolders.getView(item.message, isOutcoming(item.message), item.type, item.skill,
                convertView, parent);
    }

    private boolean isOutcoming(MESSAGE message) {
        // A message with no user, or an adapter with no sender id, counts as incoming.
        return message.getUser() != null && mSenderId != null && mSenderId.equals(message.getUser().getId());
    }

    private static class Item<MESSAGE> {
        final MESSAGE message;
        final int type;
        final String skill;

        Item(MESSAGE message, int type, String skill) {
            this.message = message;
            this.type = type;
            this.skill = skill;
        }
    }

    /**
     * 消息转成文字(复制等用)
     */
    public interface Formatter<MESSAGE> {
        String format(MESSAGE message);
    }

    /**
     * 滑到最早的消息时回调
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }
}
