/*
 * Turns a bot reply JSON string into a UnitBotResultModel by reading its "result" object. The type
 * string becomes a number and the text fields are copied. An optional "config" object supplies
 * more fields, and its "options" and "btn" arrays become OptionsModel lists. Besides building the
 * model, each parse that gets as far as the skill writes it to the static SpeechTag.CREATETRAVEL,
 * which is state shared outside this class. Any exception becomes a UnitError, so the caller gets
 * either a finished model or none.
 */
package com.garlario.travel.speech.baiduunit.parser;

import com.garlario.travel.speech.SpeechTag;
import com.garlario.travel.speech.baiduunit.exception.UnitError;
import com.garlario.travel.speech.baiduunit.model.OptionsModel;
import com.garlario.travel.speech.baiduunit.model.UnitBotResultModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会话处理
 */
public class CommunicateParser {
    /**
     * Builds a UnitBotResultModel from the raw response JSON. Any exception inside is printed and
     * thrown on as UnitError, so the caller gets no model from a reply it cannot read.
     */
    public UnitBotResultModel parse(String result) throws UnitError {
        // A fresh model and two fresh lists are made on each call, so nothing carries over from
        // one parse to the next.
        UnitBotResultModel unitBotResultModel = new UnitBotResultModel();
        List<OptionsModel> optionsModelList = new ArrayList<>();
        List<OptionsModel> btnModelList = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(result);
            // A null or invalid response, or a missing or non-object "result", throws here.
            JSONObject jsonObject = response.getJSONObject("result");
            // Each known type string maps to a number, from message as 1 through applyFormFinish
            // as 7; for example, type "radio" gives 2. optString gives "" for a missing key, so an
            // absent or unknown type never throws here and simply leaves setType uncalled.
            if (jsonObject.optString("type").equals("message")) {
                unitBotResultModel.setType(1);
            } else if (jsonObject.optString("type").equals("radio")) {
                unitBotResultModel.setType(2);
            } else if (jsonObject.optString("type").equals("multiple")) {
                unitBotResultModel.setType(3);
            } else if (jsonObject.optString("type").equals("imagetext")) {
                unitBotResultModel.setType(4);
            } else if (jsonObject.optString("type").equals("page")) {
                unitBotResultModel.setType(5);
            } else if (jsonObject.optString("type").equals("button")) {
                unitBotResultModel.setType(6);
            }else if (jsonObject.optString("type").equals("applyFormFinish")) {
                unitBotResultModel.setType(7);
            }
            // Missing keys come back as empty strings rather than null.
            unitBotResultModel.setEcho(jsonObject.optString("echo"));
            unitBotResultModel.setSay(jsonObject.optString("say"));
            unitBotResultModel.setSkill(jsonObject.optString("skill"));
            // The skill goes into a static field before config is read, so a reply that later
            // fails on its options has still changed that field.
            SpeechTag.CREATETRAVEL = unitBotResultModel.getSkill();
            // config is optional; without it, input and the other config fields stay unset, and
            // both lists stay unattached.
            JSONObject config = jsonObject.optJSONObject("config");
            if (config != null) {
                // optInt yields 0 when input is missing or is not a number.
                unitBotResultModel.setInput(config.optInt("input"));
//                开发者自定义输入框中的placeholder内容。默认为空。

                unitBotResultModel.setTitle(config.optString("title"));
//                当题目为imagetext时，标识自定义标题。默认为空。
                unitBotResultModel.setUrl(config.optString("url"));
//                当类型为imagetext时，图片跳转external链接地址。默认为空。

                unitBotResultModel.setTarget(config.optString("target"));
//                当类型为imagetext时，图片跳转external链接方式。默认为_self:
//                _self /跳转本页面
//                _blank /跳转新页面
                unitBotResultModel.setContext(config.optString("context"));
//                开发者定义的context对象。
                unitBotResultModel.setImage(config.optString("image"));
//                当类型为imagetext时，标识自定义图片。默认为空。
                unitBotResultModel.setFlow(config.optString("flow"));
//                新技能标识
                JSONArray options = config.optJSONArray("options");
                // The list is attached only when the array exists, and an empty array gives an
                // empty list. For example, options [{"title":"A","value":"1"}] gives one
                // OptionsModel with title A and value 1.
                if (options != null) {
                    for (int i = 0; i < options.length(); i++) {
                        // A non-object entry yields null and the next call throws.
                        JSONObject json = options.optJSONObject(i);
                        OptionsModel optionsModel = new OptionsModel();
                        optionsModel.setTitle(json.optString("title"));
//                        当type为selecter时，多选或单选的值
                        optionsModel.setValue(json.optString("value"));
                        optionsModelList.add(optionsModel);
                    }
                    unitBotResultModel.setOptionsModelList(optionsModelList);
                }
                // Buttons fill their own list, separate from options, using the same title and
                // value reads.
                JSONArray btn = config.optJSONArray("btn");
                if (btn != null) {
                    for (int i = 0; i < btn.length(); i++) {
                        // As with options, a non-object entry makes btnjson null, and the parse
                        // ends in UnitError.
                        JSONObject btnjson = btn.optJSONObject(i);
                        OptionsModel optionsModel = new OptionsModel();
                        optionsModel.setTitle(btnjson.optString("title"));
                        optionsModel.setValue(btnjson.optString("value"));
                        btnModelList.add(optionsModel);
                    }
                    unitBotResultModel.setBtnList(btnModelList);
                }
            }
        } catch (Exception e) {
            // The UnitError keeps only the exception's toString text, not the exception itself.
            e.printStackTrace();
            throw new UnitError(e.toString());
        }
        return unitBotResultModel;
    }
}
