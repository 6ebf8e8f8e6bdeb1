/*
 * Serializable data holder passed through the sign-card contracts. It carries identity and group,
 * time and week settings, a state flag, the photo requirement, lists of clock records and clock
 * places, and morning and night sub-models. Its accessors do no validation or copying.
 * SignCardInteractorImpl.employeeUpClock reads pictureState to decide whether a picture must be
 * sent.
 */
package com.garlario.travel.signcard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignCardModel implements Serializable {
    /**
     * id and state are ints, so they read 0 until set; the string fields read null.
     */
    private int id;
    private String groupName;
    private String beginTime;
    private String timeName;
    private String endTime;
    private String middleTime;
    private String clockWeek;
    private String workLength;
    private String clockCount;
    private String type;
    private int state;
    private String createTime;
    private String customerClock;
    /**
     * The field name is capitalised, so setCompanyId can assign it without this. because the
     * parameter name differs in case.
     */
    private String CompanyId;
    private String ranges;
    /**
     * employeeUpClock treats only the exact string "0" as optional; any other non-null value, e.g.
     * "1", demands a picture, and null makes its equals call throw NullPointerException.
     */
    private String pictureState;//是否拍照：0代表不需要拍照；1代表需要拍照
    /**
     * Both lists start empty and stay non-null unless a setter replaces them with null.
     */
    private List<ClockListdModel> clockListList = new ArrayList<>();
    private List<ClockPlaceModel> clockPlaceModelList = new ArrayList<>();
    /**
     * These stay null until set; SignCardViewInter.initSignCardData also takes the morning and
     * night models as separate arguments.
     */
    private MorningSignCardModel mMorningSignCardModel;
    private NightSignCardModel mNightSignCardModel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomerClock() {
        return customerClock;
    }

    public void setCustomerClock(String customerClock) {
        this.customerClock = customerClock;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public List<ClockListdModel> getClockListList() {
        return clockListList;
    }

    /**
     * Stores the passed list reference, not a copy, so the caller and this model share one list.
     */
    public void setClockListList(List<ClockListdModel> clockListList) {
        this.clockListList = clockListList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRanges() {
        return ranges;
    }

    public void setRanges(String ranges) {
        this.ranges = ranges;
    }

    public String getPictureState() {
        return pictureState;
    }

    public void setPictureState(String pictureState) {
        this.pictureState = pictureState;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMiddleTime() {
        return middleTime;
    }

    public void setMiddleTime(String middleTime) {
        this.middleTime = middleTime;
    }

    public String getClockWeek() {
        return clockWeek;
    }

    public void setClockWeek(String clockWeek) {
        this.clockWeek = clockWeek;
    }

    public String getWorkLength() {
        return workLength;
    }

    public void setWorkLength(String workLength) {
        this.workLength = workLength;
    }

    public String getClockCount() {
        return clockCount;
    }

    public void setClockCount(String clockCount) {
        this.clockCount = clockCount;
    }

    public List<ClockPlaceModel> getClockPlaceModelList() {
        return clockPlaceModelList;
    }

    public void setClockPlaceModelList(List<ClockPlaceModel> clockPlaceModelList) {
        this.clockPlaceModelList = clockPlaceModelList;
    }

    public MorningSignCardModel getmMorningSignCardModel() {
        return mMorningSignCardModel;
    }

    public void setmMorningSignCardModel(MorningSignCardModel mMorningSignCardModel) {
        this.mMorningSignCardModel = mMorningSignCardModel;
    }

    public NightSignCardModel getmNightSignCardModel() {
        return mNightSignCardModel;
    }

    public void setmNightSignCardModel(NightSignCardModel mNightSignCardModel) {
        this.mNightSignCardModel = mNightSignCardModel;
    }
}
