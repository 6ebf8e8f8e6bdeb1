/*
 * Compound input bar that inflates its own layout and routes both the send and voice buttons
 * through one click handler to listeners set by the owner. Sending passes the current text to
 * InputListener.onSubmit, and the box is cleared only when that returns true. With no listener
 * set, the matching clicks do nothing.
 */
package com.garlario.travel.speech.chatkit.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garlario.travel.R;

/**
 * 聊天输入框:语音按钮、文字输入框和发送按钮
 */
public class MessageInput extends LinearLayout implements View.OnClickListener {

    private EditText mMessageInput;
    private Button mMessageSendButton;
    private ImageButton mVoiceButton;

    private InputListener mInputListener;
    private VoiceInputListener mVoiceInputListener;

    public MessageInput(Context context) {
        this(context, null);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this LinearLayout itself, so the findViewById calls below
        // find its children.
        inflate(context, R.layout.speech_view_message_input, this);
        mMessageInput = (EditText) findViewById(R.id.messageInput);
        mMessageSendButton = (Button) findViewById(R.id.messageSendButton);
        mVoiceButton = (ImageButton) findViewById(R.id.messageVoiceButton);
        mMessageSendButton.setOnClickListener(this);
        mVoiceButton.setOnClickListener(this);
    }

    public EditText getInputEditText() {
        return mMessageInput;
    }

    public void setInputListener(InputListener inputListener) {
        this.mInputListener = inputListener;
    }

    public void setAudioInputListener(VoiceInputListener voiceInputListener) {
        this.mVoiceInputListener = voiceInputListener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.messageSendButton) {
            // 输入框被禁用或为空时不发送
            CharSequence input = mMessageInput.getText();
            // The && chain stops early, so onSubmit is never called for a disabled box,
            // whitespace-only text or a missing listener; the untrimmed text is what gets passed.
            if (mMessageInput.isEnabled() && input.toString().trim().length() > 0
                    && mInputListener != null && mInputListener.onSubmit(input)) {
                mMessageInput.setText("");
            }
        } else if (id == R.id.messageVoiceButton) {
            // Voice clicks go straight to the listener; the box's enabled state is not checked
            // here.
            if (mVoiceInputListener != null) {
                mVoiceInputListener.onVoiceInputClick();
            }
        }
    }

    /**
     * 发送文字
     */
    public interface InputListener {

        /**
         * @return true 时清空输入框
         */
        boolean onSubmit(CharSequence input);
    }

    /**
     * 点击语音按钮
     */
    public interface VoiceInputListener {

        void onVoiceInputClick();
    }
}
