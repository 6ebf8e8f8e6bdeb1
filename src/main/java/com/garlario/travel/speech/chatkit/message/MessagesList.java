/*
 * ListView for the chat that drops row dividers and, when given a MessagesListAdapter, links the
 * two both ways. The adapter gets this list so it can scroll to new messages, and this list
 * reports scrolls to the top back to the adapter.
 */
package com.garlario.travel.speech.chatkit.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garlario.travel.speech.chatkit.model.IMessage;

/**
 * 聊天窗口:按时间先后自上而下显示消息,最新的在底部
 */
public class MessagesList extends ListView {

    public MessagesList(Context context) {
        this(context, null);
    }

    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
    }

    public <M extends IMessage> void setAdapter(final MessagesListAdapter<M> adapter) {
        adapter.setMessagesList(this);
        // 滑到最早的消息时通知加载更多
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the first row is visible and there are more rows than fit on screen;
                // onScroll repeats, so the adapter filters repeats by count.
                if (firstVisibleItem == 0 && totalItemCount > visibleItemCount) {
                    adapter.onScrolledToOldest(totalItemCount);
                }
            }
        });
        super.setAdapter(adapter);
    }
}
