/*
 * Turns the attendance JSON responses into model objects. Each public parse method first calls
 * getResult, which returns the Result object only when the JSON parses and Code is "200". On
 * failure, today's attendance gives null plus a signFail event, the history gives an empty
 * HistoryRecordModel, and a day's clocks give an empty list. parseClock fills one record and is
 * shared by the day list, the rule's clockListList and today's morning and night records.
 * parseSignCard also keeps the morning and night records in fields, so their getters reflect only
 * the latest parseSignCard call.
 */
package com.garlario.travel.signcard.model;

import com.garlario.travel.signcard.event.SignCardEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤接口的解析：Clock_dayList、Old_dayList、Clock_info_all。
 * Result.Code 为 "200" 表示成功，数据在 Result.data 中。
 */
public class SignCardParser {

    private MorningSignCardModel mMorningSignCardModel;      //上午打卡数据
    private NightSignCardModel mNightSignCardModel;          //下午打卡数据

    /**
     * 今日考勤。没有考勤规则（Result.Code 不是 "200"）时发出 signFail 并返回null；
     * 当天的签到、签退记录在 Result.morning / Result.night，没有打卡时不存在。
     */
    public SignCardModel parseSignCard(String json) {
        // Cleared first so that a failed response, or one without morning or night, never leaves
        // an earlier call's record visible through the getters.
        mMorningSignCardModel = null;
        mNightSignCardModel = null;
        JSONObject result = getResult(json);
        // Because of the null check on result, malformed JSON, a non-200 Code and a missing data
        // object all end in the same signFail branch.
        JSONObject data = result == null ? null : result.optJSONObject("data");
        if (data == null) {
            EventBus.getDefault().post(new SignCardEvent.signFail());
            return null;
        }
        SignCardModel model = new SignCardModel();
        model.setId(data.optInt("id"));
        model.setGroupName(data.optString("groupName"));
        model.setBeginTime(data.optString("beginTime"));
        model.setEndTime(data.optString("endTime"));
        model.setTimeName(data.optString("timeName"));
        model.setMiddleTime(data.optString("middleTime"));
        model.setClockWeek(data.optString("clockWeek"));
        model.setWorkLength(data.optString("workLength"));
        // clockCount and pictureState default to "0" when absent. The sign page reads pictureState
        // "0" as the photo being optional, so a missing key makes the photo optional.
        model.setClockCount(data.optString("clockCount", "0"));
        model.setType(data.optString("type"));
        model.setState(data.optInt("state"));
        model.setCreateTime(data.optString("createTime"));
        model.setCustomerClock(data.optString("customerClock"));
        model.setCompanyId(data.optString("CompanyId"));
        model.setRanges(data.optString("ranges"));
        model.setPictureState(data.optString("pictureState", "0"));

        List<ClockPlaceModel> placeList = new ArrayList<>();
        JSONArray places = data.optJSONArray("clockPlaceModelList");
        // A missing clockPlaceModelList yields an empty list, not null, so callers can call
        // isEmpty or iterate without a check.
        for (int i = 0; places != null && i < places.length(); i++) {
            JSONObject item = places.optJSONObject(i);
            ClockPlaceModel place = new ClockPlaceModel();
            place.setHouseName(item.optString("houseName"));
            place.setAddress(item.optString("address"));
            place.setCityName(item.optString("cityName"));
            place.setLat(item.optDouble("lat"));
            place.setLng(item.optDouble("lng"));
            placeList.add(place);
        }
        model.setClockPlaceModelList(placeList);
        model.setClockListList(parseClocks(data.optJSONArray("clockListList")));

        // morning and night are read from Result itself, beside data, not from inside data.
        // parseClock fills the passed subclass instance and returns it typed as that subclass.
        JSONObject morning = result.optJSONObject("morning");
        if (morning != null) {
            mMorningSignCardModel = parseClock(morning, new MorningSignCardModel());
        }
        JSONObject night = result.optJSONObject("night");
        if (night != null) {
            mNightSignCardModel = parseClock(night, new NightSignCardModel());
        }
        model.setmMorningSignCardModel(mMorningSignCardModel);
        model.setmNightSignCardModel(mNightSignCardModel);
        return model;
    }

    public MorningSignCardModel getMorningSignCardData() {
        return mMorningSignCardModel;
    }

    public NightSignCardModel getNightSignCardData() {
        return mNightSignCardModel;
    }

    /**
     * 一个月的考勤统计和每天的记录
     */
    public HistoryRecordModel parserHisToryRecordInfo(String json) {
        HistoryRecordModel model = new HistoryRecordModel();
        JSONObject result = getResult(json);
        JSONObject data = result == null ? null : result.optJSONObject("data");
        if (data == null) {
            return model;
        }
        // The five counters default to "0", so the history header shows 0 rather than a blank for
        // a missing count.
        model.setmAnshi(data.optString("anshi", "0"));
        model.setmQueqin(data.optString("queqin", "0"));
        model.setmYiChang(data.optString("yichang", "0"));
        model.setmXiuxi(data.optString("xiuxi", "0"));
        model.setQingjia(data.optString("qingjia", "0"));
        JSONArray days = data.optJSONArray("list");
        // Days are appended to the model's own list in response order, with no sorting or
        // de-duplication.
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONObject item = days.optJSONObject(i);
            HistoryListInfo info = new HistoryListInfo();
            info.setId(item.optString("id"));
            info.setClockDate(item.optString("date"));
            info.setWeek(item.optString("week"));
            info.setState(item.optString("state"));
            info.setMorningTime(item.optString("morningTime"));
            info.setNightTime(item.optString("nightTime"));
            model.getHistoryListInfoList().add(info);
        }
        return model;
    }

    /**
     * 一天的全部打卡记录
     */
    public List<ClockListdModel> parserClockList(String json) {
        JSONObject result = getResult(json);
        // Here data is itself the array of clocks, unlike in parseSignCard, where data is an
        // object.
        return parseClocks(result == null ? null : result.optJSONArray("data"));
    }

    private List<ClockListdModel> parseClocks(JSONArray array) {
        List<ClockListdModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parseClock(array.optJSONObject(i), new ClockListdModel()));
        }
        return list;
    }

    /**
     * Generic so that the same field mapping fills a plain ClockListdModel or a morning or night
     * subclass without a cast. iscorrect is read with optInt, so a missing value becomes 0.
     */
    private <T extends ClockListdModel> T parseClock(JSONObject item, T clock) {
        clock.setId(item.optString("id"));
        clock.setType(item.optString("type"));
        clock.setHouseName(item.optString("houseName"));
        clock.setAddress(item.optString("address"));
        clock.setClockTime(item.optString("clockTime"));
        clock.setIscorrect(item.optInt("iscorrect"));
        clock.setAbnormal(item.optString("abnormal"));
        clock.setRemark(item.optString("remark"));
        return clock;
    }

    /**
     * Result.Code 为 "200" 时的 Result 对象，否则为null
     */
    private JSONObject getResult(String json) {
        try {
            JSONObject result = new JSONObject(json).optJSONObject("Result");
            // The test goes through optString, so a numeric 200 matches too, because optString
            // turns non-string values into their text. A missing Code gives "" and fails.
            if (result != null && "200".equals(result.optString("Code"))) {
                return result;
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged. The method then falls through to null, like any other
            // failure.
            e.printStackTrace();
        }
        return null;
    }
}
