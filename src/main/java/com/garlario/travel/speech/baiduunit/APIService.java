/*
 * Sends a chat query for a skill to the configured API server and turns the reply into an event.
 * One shared instance comes from getInstance. Its communicate method builds the request parameters
 * and hands them to HttpTools for a GET request. A successful JSON reply has its "Result" string
 * parsed, and the model is posted on the default EventBus, so results reach subscribers rather
 * than the caller. The instance also keeps an application context from init and a token from
 * setAccessToken.
 */
package com.garlario.travel.speech.baiduunit;

import android.content.Context;

import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.http.JsonResponseListener;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.speech.baiduunit.exception.UnitError;
import com.garlario.travel.speech.baiduunit.model.UnitBotResultModel;
import com.garlario.travel.speech.baiduunit.parser.CommunicateParser;
import com.garlario.travel.speech.event.InitSwitchEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class APIService {

    private static final String BASE_URL = "https://aip.baidubce.com";

    // token url
    private static final String ACCESS_TOEKN_URL = BASE_URL + "/oauth/2.0/token?";

    // communicate url
    private static final String COMMUNCATE_URL = BASE_URL + "/rpc/2.0/unit/bot/chat";

    private static APIService instance;
    private Context context;
    private String accessToken;

    private APIService() {
    }

    public static APIService getInstance() {
        // Locking on the class object stops two threads that both see null from each creating an
        // instance; the lock is taken on every call, not only the first.
        synchronized (APIService.class) {
            if (instance == null) {
                instance = new APIService();
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context instead of the one passed in, so the long-lived singleton
        // does not hold on to a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 对话
     * Sends the query to the API server and posts the parsed result on the EventBus.
     */
    public void communicate(Context context, String skill, String query, String logId, String userId, String echo) {
        HashMap<String, Object> queryParams = new HashMap<>();
        // The skill is sent under the "skill" key.
        queryParams.put("skill", skill);
        queryParams.put("query", query);
        queryParams.put("log_id", logId);
        queryParams.put("user_id", userId);
        // affixedinfo is always sent empty, and _tag_ and _version_ carry the same fixed values on
        // every query.
        queryParams.put("affixedinfo", "");
        queryParams.put("echo", echo);
        queryParams.put("_tag_", "UNIT");
        queryParams.put("_version_", "1.0");

        // The request goes to URLConfig.apiServer; the listener below receives the outcome.
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, queryParams,
                new JsonResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        UnitBotResultModel result = null;
                        CommunicateParser communicateParser = new CommunicateParser();
                        try {
                            // A reply without "Result" gives "" here, which parse rejects with UnitError.
                            result = communicateParser.parse(response.optString("Result"));
                            // The event is posted only after parse returns; on UnitError the stack
                            // trace is printed and no event is posted, so subscribers hear nothing
                            // for that reply.
                            EventBus.getDefault().post(new InitSwitchEvent.sendHandleResponse(result));
                        } catch (UnitError unitError) {
                            unitError.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorString) {

                    }
                });
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

}
