/*
 * Drives UnitRobotActivity's chat against the test server. Each test builds the screen for user
 * 1001, waits for the bot's greeting, and then types, taps a choice, speaks, or posts parsed
 * answers on the EventBus the way the network side does. Messages are read back through the
 * MessagesList adapter (the count, and the sender id "0" for the user's own) and through the
 * laid-out rows (the text and the choice views). H5 subscribes to the form event that an
 * applyFormFinish answer produces. tearDown takes the activity through pause, stop and destroy
 * after every test.
 */
package com.garlario.travel.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.speech.baiduasr.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.garlario.travel.speech.baiduunit.parser.CommunicateParser;
import com.garlario.travel.speech.chatkit.message.MessagesList;
import com.garlario.travel.speech.chatkit.model.Message;
import com.garlario.travel.speech.event.InitSwitchEvent;
import com.garlario.travel.speech.view.UnitRobotActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;

/**
 * Chat with the UNIT bot through UnitRobotActivity. The server's stand-in asks for the destination,
 * offers the transport as a radio answer, and answers the chosen option with applyFormFinish.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitRobotTest {

    /**
     * The bot's first answer, shown as message 0.
     */
    private static final String GREETING = "您好，我是差旅助手。请问您要去哪个城市出差？";

    private ActivityController<UnitRobotActivity> mController;
    private UnitRobotActivity mActivity;
    private MessagesList mList;
    private EditText mEdit;

    @Before
    public void setUp() {
        TestServer.start();
        // Resets the static skill, which a parse in an earlier test may have changed.
        SpeechTag.CREATETRAVEL = "creattravel";
        // The intent names the activity class inside the app package explicitly, and userid 1001
        // is the chat's user.
        Intent intent = new Intent().setClassName("com.garlario.travel", UnitRobotActivity.class.getName());
        mController = Robolectric.buildActivity(UnitRobotActivity.class, intent.putExtra("userid", "1001")).setup();
        mActivity = mController.get();
        mList = mActivity.findViewById(R.id.messagesList);
        mEdit = mActivity.findViewById(R.id.messageInput);
    }

    @After
    public void tearDown() {
        // Runs after every test, including one whose assertion failed, ending the activity's
        // lifecycle.
        mController.pause().stop().destroy();
    }

    @Test
    public void openingSendsFirstQueryAndShowsTheAnswer() {
        // The screen sends the opening query itself, so there is exactly one incoming message, the
        // greeting, and the text box is enabled.
        waitForMessages(1);
        assertFalse(isOutcoming(0));
        assertEquals(GREETING, rowText(0));
        assertTrue(mEdit.isEnabled());
        assertEquals("creattravel", SpeechTag.CREATETRAVEL);
    }

    @Test
    public void sentTextShowsAndItsRadioAnswerOffersChoices() {
        waitForMessages(1);
        mEdit.setText("上海");
        mActivity.findViewById(R.id.messageSendButton).performClick();
        // Sending clears the box and adds the user's row at position 1, ahead of the bot's answer
        // at position 2.
        assertEquals("", mEdit.getText().toString());
        assertTrue(isOutcoming(1));
        assertEquals("上海", rowText(1));
        waitForMessages(3);
        assertEquals("好的，目的地：上海。请选择出行方式：", rowText(2));
        // A radio answer gives one view per option in the row's choices layout, in the order the
        // options came.
        assertEquals("[飞机, 火车, 用车]", choiceTitles(row(2)));
    }

    @Test
    public void choiceAnsweredWithApplyFormFinishGoesToH5AndCloses() {
        H5 h5 = new H5();
        EventBus.getDefault().register(h5);
        try {
            waitForMessages(1);
            // the keyboard's send action; the next query carries the echo, so the bot remembers the city
            mEdit.setText("北京");
            // The keyboard's send action goes the same way as the send button.
            mEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
            waitForMessages(3);
            ((LinearLayout) row(2).findViewById(R.id.messageChoices)).getChildAt(0).performClick();
            // Tapping a choice adds its title as the user's row 3; the form built from the
            // remembered answers reaches H5 as JSON, and the screen closes.
            assertTrue(isOutcoming(3));
            assertEquals("飞机", rowText(3));
            TestServer.waitFor(() -> mActivity.isFinishing());
            assertEquals("{\"destination\":\"北京\",\"vehicle\":\"飞机\"}", h5.json);
        } finally {
            EventBus.getDefault().unregister(h5);
        }
    }

    @Test
    public void voiceInputAsksPermissionThenSendsTheRecognizedText() {
        waitForMessages(1);
        ShadowActivity shadow = shadowOf(mActivity);
        View voice = mActivity.findViewById(R.id.messageVoiceButton);
        voice.performClick();
        // Without the permission, the first tap asks only for RECORD_AUDIO.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // the permission request is all that starts (code 100), not the recognizer
        assertEquals(100, shadow.getNextStartedActivityForResult().requestCode);
        // The queue held only the permission request, so the first tap did not start the
        // recognizer.
        assertNull(shadow.getNextStartedActivityForResult());

        // With the permission granted, the same tap starts the recognizer dialog for a result.
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        voice.performClick();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(BaiduASRDigitalDialog.class.getName(), started.intent.getComponent().getClassName());
        // The dialog's recognizer is the latest one created; of the two results fired, only the
        // first, 广州, ends up in the chat.
        BaiduASRDigitalDialog dialog = Robolectric.buildActivity(BaiduASRDigitalDialog.class, started.intent)
                .setup().get();
        Bundle results = new Bundle();
        ArrayList<String> heard = new ArrayList<>();
        heard.add("广州");
        heard.add("光州");
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, heard);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        // Returns the dialog's result to the chat as the platform would, and the text is then sent
        // like typed text.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertTrue(isOutcoming(1));
        assertEquals("广州", rowText(1));
        waitForMessages(3);
        assertEquals("好的，目的地：广州。请选择出行方式：", rowText(2));
    }

    /** Answer types the stand-in does not produce, parsed and posted as APIService does; the choice goes to the server. */
    @Test
    public void multipleAndButtonAnswersAndTheInputFlag() throws Exception {
        waitForMessages(1);
        // input 1 disables the text box, and a button answer lists its btn titles as choices.
        answer("{'result':{'type':'button','say':'请确认','config':{'input':1,"
                + "'btn':[{'title':'确认','value':'yes'},{'title':'取消','value':'no'}]}}}");
        waitForMessages(2);
        assertFalse(mEdit.isEnabled());
        assertEquals("[确认, 取消]", choiceTitles(row(1)));
        // -1: the box stays as the last flag set it
        answer("{'result':{'type':'message','config':{'input':0}}}");
        answer("{'result':{'type':'message','config':{'input':-1}}}");
        assertTrue(mEdit.isEnabled());

        answer("{'result':{'type':'multiple','say':'同行人','config':{'input':0,"
                + "'options':[{'title':'张三','value':'U1001'},{'title':'李四','value':'U1002'},"
                + "{'title':'王五','value':'U1003'}]}}}");
        waitForMessages(3);
        assertTrue(mEdit.isEnabled());
        LinearLayout choices = row(2).findViewById(R.id.messageChoices);
        ((CheckBox) choices.getChildAt(0)).setChecked(true);
        ((CheckBox) choices.getChildAt(2)).setChecked(true);
        // Submitting sends the checked titles joined by a comma, 张三,王五, as the user's row, while
        // their values U1001 and U1003 go to the server.
        row(2).findViewById(R.id.messageChoicesSubmit).performClick();
        assertEquals("张三,王五", rowText(3));
        // the values are sent: the stand-in names them as the destination
        waitForMessages(5);
        assertEquals("好的，目的地：U1001,U1003。请选择出行方式：", rowText(4));
    }

    /** Stands for the H5 page that receives the form. */
    public static class H5 {
        /**
         * The last JSON received, null until an event arrives.
         */
        String json;

        @Subscribe
        public void onJson(InitSwitchEvent.toSendJsonH5 event) {
            json = event.getmJsonString();
        }
    }

    /**
     * Same quote swap as in parse elsewhere; posting sendHandleResponse delivers the model to the
     * screen the way a network answer does.
     */
    private void answer(String json) throws Exception {
        EventBus.getDefault().post(new InitSwitchEvent.sendHandleResponse(
                new CommunicateParser().parse(json.replace('\'', '"'))));
    }

    /**
     * Polls until at least count messages are listed, then requires exactly count, so an
     * unexpected extra answer fails the test.
     */
    private void waitForMessages(int count) {
        TestServer.waitFor(() -> mList.getAdapter() != null && mList.getAdapter().getCount() >= count);
        assertEquals(count, mList.getAdapter().getCount());
    }

    /**
     * Sender id "0" marks the user's own messages, and the bot's carry another id.
     */
    private boolean isOutcoming(int position) {
        return "0".equals(((Message) mList.getAdapter().getItem(position)).getUser().getId());
    }

    /** The row as the list lays it out (it scrolls to the newest message). */
    private View row(int position) {
        // Only visible positions have child views, so this waits until the position is laid out
        // and then subtracts the first visible position: with positions 2 to 5 on screen, position
        // 4 is child 2.
        TestServer.waitFor(() -> mList.getLastVisiblePosition() >= position
                && mList.getChildAt(position - mList.getFirstVisiblePosition()) != null);
        return mList.getChildAt(position - mList.getFirstVisiblePosition());
    }

    private String rowText(int position) {
        return ((TextView) row(position).findViewById(R.id.messageText)).getText().toString();
    }

    /**
     * Reads every child of the choices layout as a TextView (a CheckBox is one), giving for
     * example "[飞机, 火车, 用车]".
     */
    private static String choiceTitles(View row) {
        LinearLayout choices = row.findViewById(R.id.messageChoices);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < choices.getChildCount(); i++) {
            titles.add(((TextView) choices.getChildAt(i)).getText().toString());
        }
        return titles.toString();
    }
}
