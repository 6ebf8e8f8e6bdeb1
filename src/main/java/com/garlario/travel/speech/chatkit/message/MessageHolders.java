/*
 * Builds or recycles the list row for one chat message and, for bot replies, adds the choice
 * controls that send an answer back. getView inflates the outgoing or incoming layout, sets the
 * text, and hands an incoming row's bot reply and type to bindChoices. Choices reach the rest of
 * the app only as InitSwitchEvent.sendBotMessage posts on the default EventBus, carrying the
 * skill, the shown titles and the values.
 */
package com.garlario.travel.speech.chatkit.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.speech.baiduunit.model.OptionsModel;
import com.garlario.travel.speech.baiduunit.model.UnitBotResultModel;
import com.garlario.travel.speech.chatkit.model.IMessage;
import com.garlario.travel.speech.event.InitSwitchEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息的视图:用户消息在右,机器人回复在左。
 * 机器人回复为单选(2)、按钮(6)时每个选项是一个按钮,点击即发送;多选(3)时勾选后点"确定"发送。
 * 发送即 post InitSwitchEvent.sendBotMessage(技能, 显示的标题, 发给机器人的值)。
 */
public class MessageHolders {

    private Context mContext;
    // 消息没有技能时使用
    private String mSkill;

    public MessageHolders(Context context, String skill) {
        this.mContext = context;
        this.mSkill = skill;
    }

    /**
     * convertView is reused when given; the adapter reports two view types split by direction, so
     * a recycled view already has the matching layout.
     */
    View getView(IMessage message, boolean outcoming, int type, String skill, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(outcoming ? R.layout.speech_item_outcoming_message
                    : R.layout.speech_item_incoming_message, parent, false);
        }
        TextView messageText = (TextView) view.findViewById(R.id.messageText);
        messageText.setText(message.getText());
        if (!outcoming) {
            bindChoices(view, message.getUnitBotResultModel(), type, skill == null ? mSkill : skill);
        }
        return view;
    }

    private void bindChoices(View view, UnitBotResultModel model, int type, final String skill) {
        LinearLayout choices = (LinearLayout) view.findViewById(R.id.messageChoices);
        Button submit = (Button) view.findViewById(R.id.messageChoicesSubmit);
        // A recycled row still holds the previous message's controls, so they are cleared and
        // submit hidden first; a reply with no model keeps the row empty.
        choices.removeAllViews();
        submit.setVisibility(View.GONE);
        if (model == null) {
            return;
        }
        if (type == 2 || type == 6) {
            // Type 2 takes the radio options and type 6 the button list; a null list leaves the
            // row showing text only.
            List<OptionsModel> options = type == 2 ? model.getOptionsModelList() : model.getBtnList();
            if (options == null) {
                return;
            }
            for (final OptionsModel option : options) {
                Button button = new Button(mContext);
                button.setText(option.getTitle());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Title and value are read at click time from the captured option, so each
                        // button sends its own pair.
                        EventBus.getDefault().post(new InitSwitchEvent.sendBotMessage(skill,
                                option.getTitle(), option.getValue()));
                    }
                });
                choices.addView(button);
            }
        } else if (type == 3 && model.getOptionsModelList() != null) {
            final List<OptionsModel> options = model.getOptionsModelList();
            // checkBoxes is filled in the same order as options, so index i pairs each box with
            // its option in the submit handler.
            final List<CheckBox> checkBoxes = new ArrayList<>();
            for (OptionsModel option : options) {
                CheckBox checkBox = new CheckBox(mContext);
                checkBox.setText(option.getTitle());
                checkBoxes.add(checkBox);
                choices.addView(checkBox);
            }
            submit.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringBuilder titles = new StringBuilder();
                    StringBuilder values = new StringBuilder();
                    for (int i = 0; i < options.size(); i++) {
                        if (checkBoxes.get(i).isChecked()) {
                            // Commas go only between checked items: checking the first and third
                            // of options valued a, b, c sends "a,c" with the matching titles.
                            if (titles.length() > 0) {
                                titles.append(",");
                                values.append(",");
                            }
                            titles.append(options.get(i).getTitle());
                            values.append(options.get(i).getValue());
                        }
                    }
                    // 未勾选时不发送
                    if (titles.length() > 0) {
                        EventBus.getDefault().post(new InitSwitchEvent.sendBotMessage(skill,
                                titles.toString(), values.toString()));
                    }
                }
            });
        }
    }
}
