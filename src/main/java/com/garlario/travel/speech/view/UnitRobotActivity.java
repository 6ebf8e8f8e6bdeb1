/*
 * Runs a chat screen where typed text, recognised speech and posted events become user messages
 * sent through APIService, and bot replies arrive as EventBus events that add robot messages. init
 * registers with EventBus, reads the userid extra, finds views, builds the adapter, then sends the
 * opening query so the bot speaks first. The echo and mInput fields are shared state: each reply
 * can update them, later requests carry the latest echo, and mInput decides whether the text box
 * is enabled and whether voice recognition may start. A reply of type 7 posts its say text as a
 * toSendJsonH5 event and closes the screen.
 */
package com.garlario.travel.speech.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.common.tools.GetDeviceIdUtil;
import com.garlario.travel.speech.SpeechTag;
import com.garlario.travel.speech.baiduasr.android.voicedemo.util.Logger;
import com.garlario.travel.speech.baiduasr.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.garlario.travel.speech.baiduunit.APIService;
import com.garlario.travel.speech.baiduunit.HintAdapter;
import com.garlario.travel.speech.baiduunit.model.UnitBotResultModel;
import com.garlario.travel.speech.chatkit.ImageLoader;
import com.garlario.travel.speech.chatkit.message.MessageHolders;
import com.garlario.travel.speech.chatkit.message.MessageInput;
import com.garlario.travel.speech.chatkit.message.MessagesList;
import com.garlario.travel.speech.chatkit.message.MessagesListAdapter;
import com.garlario.travel.speech.chatkit.model.Message;
import com.garlario.travel.speech.chatkit.model.User;
import com.garlario.travel.speech.contract.SpeechContract;
import com.garlario.travel.speech.event.InitSwitchEvent;
import com.garlario.travel.speech.presenter.SpeechPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:百度UNIT机器人界面
 */
public class UnitRobotActivity extends BaseActivity<SpeechContract.SpeechViewInter, SpeechContract.SpeechPresenterInter>
        implements MessagesListAdapter.OnLoadMoreListener,
        MessageInput.InputListener,
        SpeechContract.SpeechViewInter,
        MessageInput.VoiceInputListener {

    // 初始查询内容
    private String mQuery = "guidetocreat_travel";
    // 初始意图
    private String mQueryIntent = "creattravel";

    // 会话标识
    private String echo = "";
    /**
     * Post-incremented on each use, so every message added here gets a distinct string id,
     * starting from "0".
     */
    private int nextMessageId = 0;

    // 该标志位 0:打开输入框并允许语音输入,其他:禁用输入框
    private int mInput = 0;

    protected ImageLoader imageLoader;
    protected MessagesListAdapter<Message> messagesAdapter;

    private MessagesList messagesList; // 聊天窗口
    private MessageInput messageInput; // 聊天输入框
    // 聊天中的图标
    private User sender;
    /**
     * Author of bot replies, while sender authors user messages; both are built in initData with
     * ids "0" and "1".
     */
    private User robotUser;

    // Bot返回信息
    private UnitBotResultModel mUnitBotResultModel;
    private ImageView ivBack; // 返回键
    /**
     * Read from the "userid" extra in initData; it is null when the extra is absent, and it is
     * passed on every request.
     */
    private String mUserid; // 百度bot标志位
    protected HintAdapter hintAdapter;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_speech_unit_robot);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {

        // 注册EventBus
        EventBus.getDefault().register(this);

        // Order matters: initAdapter reads sender's id, so initData must run first, and the editor
        // listener below uses messageInput, which findView sets.
        initData();
        findView();
        initAdapter();

        //发送按钮的在editText上的监听
        messageInput.getInputEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // Only the IME send action submits and clears the field; returning true marks
                // every editor action as handled, including other actions.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    UnitRobotActivity.this.onSubmit(v.getEditableText());
                    v.setText("");
                }


                return true;
            }
        });


        hintAdapter = new HintAdapter(this);

        // Opening request with the initial intent, the initial query and an empty echo.
        sendRequest(mQueryIntent, mQuery, echo);

    }

    @Override
    protected void initData() {
        // Id "0" is handed to the adapter as the sender id in initAdapter; robot messages use id
        // "1".
        sender = new User("0", "kf", "", true);
        robotUser = new User("1", "客服", "", true);

        Intent intent = getIntent();
        mUserid = intent.getStringExtra("userid");
    }

    private void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_activity_unit_robot_back);
        messagesList = (MessagesList) findViewById(R.id.messagesList);
        messageInput = (MessageInput) findViewById(R.id.input);
        messageInput.setInputListener(this);
        messageInput.setAudioInputListener(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void finish() {
        // The transition is set after super.finish so it applies to this exit, whether from the
        // back arrow or a type-7 reply.
        super.finish();
        // 页面切换动画
        overridePendingTransition(R.anim.activity_unitbot_bottom, R.anim.activity_unitbot_top);
    }

    @Override
    public boolean onSubmit(CharSequence input) {

        // 隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before the message is added.
        inputMethodManager.hideSoftInputFromWindow(messageInput.getInputEditText().getWindowToken(), 0);


        // 消息框中加入用户输入信息
        Message message = new Message(String.valueOf(nextMessageId++), sender, input.toString(), new Date(), null);
        // View type 1 marks user-side messages here; bot replies pass the reply's own type
        // instead.
        messagesAdapter.addToStart(message, true, 1, this, SpeechTag.CREATETRAVEL);

        // 由输入框触发,则发送string信息
        sendRequest(SpeechTag.CREATETRAVEL, input.toString(), echo);

        return true;
    }

    @Override
    public void onVoiceInputClick() {

        // Without RECORD_AUDIO it only requests it with code 100, and recognition begins on a
        // later tap once the permission is granted.
        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有录音权限，动态申请
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);

        } else {
            // 有录音权限，进入语音识别
            start();
        }

    }

    private void initAdapter() {

        // Built after initData and findView, since it needs sender's id and messagesList.
        messagesAdapter = new MessagesListAdapter<>(sender.getId(), new MessageHolders(this, SpeechTag.CREATETRAVEL), imageLoader);
        messagesAdapter.setLoadMoreListener(this);
        messagesList.setAdapter(messagesAdapter);

    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in init so events stop reaching a destroyed screen.
        super.onDestroy();


        // 注销EventBus
        EventBus.getDefault().unregister(this);

    }

    /**
     * 消息的文本格式化
     */
    private MessagesListAdapter.Formatter<Message> getMessageStringFormatter() {
        // Produces lines of the form "name: text (date)"; a message with null text shows
        // "[attachment]" instead.
        return new MessagesListAdapter.Formatter<Message>() {
            @Override
            public String format(Message message) {
                String createdAt = new SimpleDateFormat("MMM d, EEE 'at' h:mm a", Locale.getDefault())
                        .format(message.getCreatedAt());

                String text = message.getText();
                if (text == null) text = "[attachment]";

                return String.format(Locale.getDefault(), "%s: %s (%s)",
                        message.getUser().getName(), text, createdAt);
            }
        };
    }

    /**
     * 启动语音识别
     */
    protected void start() {
        // When mInput is not 0 the tap is ignored; otherwise the recognition dialog opens with
        // request code 2 and its result returns to onActivityResult.
        if (mInput == 0) {
            Intent intent = new Intent(this, BaiduASRDigitalDialog.class);
            startActivityForResult(intent, 2);

        }
    }

    @Nullable
    @Override
    public Loader<SpeechContract.SpeechPresenterInter> onCreateLoader(int id, Bundle args) {
        // The loader builds a fresh SpeechPresenter through the factory when it needs one.
        return new BasePresenterLoader<>(this, new PresenterFactory<SpeechContract.SpeechPresenterInter>() {
            @Override
            public SpeechContract.SpeechPresenterInter create() {
                return new SpeechPresenter();
            }
        });

    }


    // 发送消息
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void sendBotMessage(InitSwitchEvent.sendBotMessage event) {
        // The displayed text and the text sent differ: getmQuery is shown in the chat while
        // getmQueryString is what the bot receives.
        Message message = new Message(String.valueOf(nextMessageId++), sender, event.getmQuery(), new Date(), null);
        messagesAdapter.addToStart(message, true, 1, this, SpeechTag.CREATETRAVEL);
        sendRequest(SpeechTag.CREATETRAVEL, event.getmQueryString(), echo);
    }

    // 接收消息
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void sendHandleResponse(InitSwitchEvent.sendHandleResponse event) {
        // A null model is ignored, leaving echo, mInput and the message list untouched.
        if (event.getmUnitBotResultModel() != null) {
            mUnitBotResultModel = event.getmUnitBotResultModel();

            // A null or empty echo keeps the previous value, so the session identifier survives
            // replies that omit it.
            if (event.getmUnitBotResultModel().getEcho() != null && !event.getmUnitBotResultModel().getEcho().equals("")) {
                echo = event.getmUnitBotResultModel().getEcho();
            }
            // Because mInput also gates start(), a reply with input 1 blocks voice input until
            // some later reply sets it back to 0.
            if (event.getmUnitBotResultModel().getInput() != -1) {
                mInput = event.getmUnitBotResultModel().getInput();
            }


            // The text box follows mInput, so -1 keeps it as it was.
            if (mInput == 0) {
                messageInput.getInputEditText().setEnabled(true);
            } else {
                messageInput.getInputEditText().setEnabled(false);
            }

            // Type 7 hands the say text off through EventBus and finishes; the say text can still
            // be added as a bubble by the step below.
            if (event.getmUnitBotResultModel().getType() == 7) {
                // 发送H5 JSON数据并关闭页面
                EventBus.getDefault().post(new InitSwitchEvent.toSendJsonH5(event.getmUnitBotResultModel().getSay()));
                finish();
            }

            // An empty say adds no bubble; otherwise the whole reply model is attached to the
            // message and its type selects the view type.
            if (!TextUtils.isEmpty(event.getmUnitBotResultModel().getSay())) {
                // 消息框中加入机器人回复
                String say = event.getmUnitBotResultModel().getSay();
                Message message = new Message(String.valueOf(nextMessageId++), robotUser, say, new Date(), mUnitBotResultModel);
                messagesAdapter.addToStart(message, true, event.getmUnitBotResultModel().getType(), this, SpeechTag.CREATETRAVEL);
            }

        }

    }


    @Override
    public void onLoadMore(int page, int totalItemsCount) {

    }


    /**
     * 发送消息
     *
     * @param query
     */
    private void sendRequest(String skill, String query, String echo) {
        // Every request carries the device tag id, mUserid and the echo argument, which each
        // caller here passes as the current echo field.
        APIService.getInstance().communicate(this, skill, query, GetDeviceIdUtil.getDeviceTagId(),
                mUserid, echo);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancel, is only logged.
        if (resultCode == Activity.RESULT_OK) {
            String result = "";
            ArrayList<String> results = data.getStringArrayListExtra("results");

            // With no results, nothing is shown or sent.
            if (results != null && results.size() > 0) {
                // Only the first candidate is used; for results ["a", "b"], "a" is shown and sent.
                result += results.get(0);

                // 消息框中加入用户输入信息
                Message message = new Message(String.valueOf(nextMessageId++), sender, result, new Date(), null);
                messagesAdapter.addToStart(message, true, 1, this, SpeechTag.CREATETRAVEL);

                // 发送语音识别结果
                sendRequest(SpeechTag.CREATETRAVEL, result, echo);
            }

        } else {
            Logger.info("出现错误");
        }
    }

}
