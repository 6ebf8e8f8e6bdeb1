/*
 * Checks CommunicateParser on small bot answers written with single quotes, which parse turns into
 * double quotes first. Type names map to codes 1 to 7 in the order listed, and an unknown type
 * maps to 0. The parser also writes the answer's skill into the static SpeechTag.CREATETRAVEL, so
 * the test sets that field before parsing and reads it afterwards.
 */
package com.garlario.travel.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garlario.travel.speech.baiduunit.model.UnitBotResultModel;
import com.garlario.travel.speech.baiduunit.parser.CommunicateParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bot answer as UnitRobotActivity reads it: type codes, echo, input flag, skill, options and buttons. */
@RunWith(RobolectricTestRunner.class)
public class CommunicateParserTest {

    private static UnitBotResultModel parse(String json) throws Exception {
        // Swaps every single quote for a double quote, so no value written here can contain an
        // apostrophe.
        return new CommunicateParser().parse(json.replace('\'', '"'));
    }

    @Test
    public void typeMapping() throws Exception {
        String[] types = {"message", "radio", "multiple", "imagetext", "page", "button", "applyFormFinish"};
        for (int i = 0; i < types.length; i++) {
            // For example "page" sits at index 4 and must give 5; the assertion message names the
            // failing type.
            assertEquals(types[i], i + 1, parse("{'result':{'type':'" + types[i] + "'}}").getType());
        }
        assertEquals(0, parse("{'result':{'type':'video'}}").getType());
    }

    @Test
    public void answerFieldsOptionsAndButtons() throws Exception {
        // Seeds the static skill so its change to "hotel" can be seen.
        SpeechTag.CREATETRAVEL = "creattravel";
        UnitBotResultModel model = parse("{'result':{'type':'radio','say':'请选择','echo':'e1','skill':'hotel',"
                + "'config':{'input':1,'options':[{'title':'飞机','value':'plane'},{'title':'火车','value':'train'}],"
                + "'btn':[{'title':'确认','value':'ok'}]}}}");
        assertEquals("请选择", model.getSay());
        assertEquals("e1", model.getEcho());
        assertEquals(1, model.getInput());
        // the answer's skill becomes the next request's skill
        assertEquals("hotel", SpeechTag.CREATETRAVEL);
        assertEquals(2, model.getOptionsModelList().size());
        assertEquals("火车", model.getOptionsModelList().get(1).getTitle());
        assertEquals("train", model.getOptionsModelList().get(1).getValue());
        assertEquals("ok", model.getBtnList().get(0).getValue());

        // no config: input stays 0 (text box enabled), no lists; no skill clears it
        model = parse("{'result':{'type':'message','say':'好的'}}");
        assertEquals(0, model.getInput());
        assertNull(model.getOptionsModelList());
        assertEquals("", SpeechTag.CREATETRAVEL);
    }
}
