/*
 * A set of event types, all nested in and extending InitSwitchEvent, and through it BaseEvent, so
 * a receiver can match on one exact type or on the common base. Classes without fields carry no
 * data, and their class alone is the signal. The others are plain holders: the constructor stores
 * its arguments without checks, null included, and the getters return them unchanged. Several
 * classes also have setters, so their fields can change after construction.
 */
package com.garlario.travel.speech.event;

import com.garlario.travel.speech.baiduunit.model.UnitBotResultModel;

public class InitSwitchEvent extends BaseEvent {

    /**
     * Empty marker with no fields, so the class itself is the whole message; the same holds for
     * every field-less class below.
     */
    public static class initSwitchRefresh extends InitSwitchEvent {}

    public static class refreshPlanChangePage extends InitSwitchEvent {}

    /**
     * Three strings are stored as given, with no checks; the setters let any holder replace them
     * later, so a reader sees whatever value was set last.
     */
    public static class sendBotMessage extends InitSwitchEvent {

        private String mQueryIntent;
        private String mQuery;
        private String mQueryString;

        public sendBotMessage(String queryIntent, String query, String queryString) {
            this.mQueryIntent = queryIntent;
            this.mQuery = query;
            this.mQueryString = queryString;
        }

        public String getmQueryIntent() {
            return mQueryIntent;
        }

        public void setmQueryIntent(String mQueryIntent) {
            this.mQueryIntent = mQueryIntent;
        }

        public String getmQuery() {
            return mQuery;
        }

        public void setmQuery(String mQuery) {
            this.mQuery = mQuery;
        }

        public String getmQueryString() {
            return mQueryString;
        }

        public void setmQueryString(String mQueryString) {
            this.mQueryString = mQueryString;
        }
    }

    /**
     * Keeps the very UnitBotResultModel reference it was given rather than a copy, so later
     * changes to that model show through this event.
     */
    public static class sendHandleResponse extends InitSwitchEvent {

        private UnitBotResultModel mUnitBotResultModel;

        public sendHandleResponse(UnitBotResultModel unitBotResultModel) {
            this.mUnitBotResultModel = unitBotResultModel;
        }

        public UnitBotResultModel getmUnitBotResultModel() {
            return mUnitBotResultModel;
        }

        public void setmUnitBotResultModel(UnitBotResultModel mUnitBotResultModel) {
            this.mUnitBotResultModel = mUnitBotResultModel;
        }
    }

    /**
     * Fixed once built: the JSON string has a getter but no setter.
     */
    public static class toSendJsonH5 extends InitSwitchEvent {

        private String mJsonString;

        public toSendJsonH5(String jsonString) {
            this.mJsonString = jsonString;
        }

        public String getmJsonString() {
            return mJsonString;
        }
    }

    /**
     * Holds a uuid and a user name with no setters. ToThirdSecondLogin has the same shape, and the
     * separate type is all that tells the two apart.
     */
    public static class ToSecondLogin extends InitSwitchEvent {

        private String mUuid;
        private String mUserName;

        public ToSecondLogin(String uuid, String userName) {
            this.mUuid = uuid;
            this.mUserName = userName;
        }

        public String getmUuid() {
            return mUuid;
        }

        public String getmUserName() {
            return mUserName;
        }
    }

    /**
     * Carries only a user name, fixed at construction.
     */
    public static class updateUserInfo extends InitSwitchEvent {

        private String mUserName;

        public updateUserInfo(String userName) {
            this.mUserName = userName;
        }

        public String getmUserName() {
            return mUserName;
        }
    }

    public static class clearDataOperate extends InitSwitchEvent {}

    public static class sendCountDownTimeOperate extends InitSwitchEvent {}

    /**
     * The int flag is stored unchecked, so any value, including 0 or a negative, passes through.
     */
    public static class changeSecondVertifyStatus extends InitSwitchEvent {

        private int mSecondVerifyFlag;

        public changeSecondVertifyStatus(int secondVerifyFlag) {
            this.mSecondVerifyFlag = secondVerifyFlag;
        }

        public int getmSecondVerifyFlag() {
            return mSecondVerifyFlag;
        }
    }

    /**
     * The result code is a primitive int, so unlike the reference fields here it cannot be null.
     */
    public static class wxPaySuccess extends InitSwitchEvent {
        private int mResCode;

        public wxPaySuccess(int resCode) {
            this.mResCode = resCode;
        }

        public int getmResCode() {
            return mResCode;
        }

        public void setmResCode(int mResCode) {
            this.mResCode = mResCode;
        }
    }

    /**
     * Field-less counterpart to wxPaySuccess; it carries no code.
     */
    public static class wxPayFail extends InitSwitchEvent {}

    /**
     * Mutable holder for a single tip string.
     */
    public static class sendUpdateTip extends InitSwitchEvent {
        private String mUpdateTip;

        public sendUpdateTip(String updateTip) {
            this.mUpdateTip = updateTip;
        }

        public String getmUpdateTip() {
            return mUpdateTip;
        }

        public void setmUpdateTip(String mUpdateTip) {
            this.mUpdateTip = mUpdateTip;
        }
    }

    public static class cleanCacheSuccess extends InitSwitchEvent {}

    /**
     * Carries the content string, while serviceProtocolFail below carries an error message;
     * neither has a setter.
     */
    public static class serviceProtocolSuccess extends InitSwitchEvent {
        private String mServiceContent;

        public serviceProtocolSuccess(String serviceContent) {
            this.mServiceContent = serviceContent;
        }

        public String getmServiceContent() {
            return mServiceContent;
        }
    }

    public static class serviceProtocolFail extends InitSwitchEvent {
        private String mErrorMessage;

        public serviceProtocolFail(String errorMessage) {
            this.mErrorMessage = errorMessage;
        }

        public String getmErrorMessage() {
            return mErrorMessage;
        }
    }

    public static class showGoStudyPage extends InitSwitchEvent {}

    public static class ClickhandPrint extends InitSwitchEvent {}

    public static class unBindAccountSuccess extends InitSwitchEvent {}

    public static class ThirdIsBindSuccess extends InitSwitchEvent {}

    public static class ToSignaturePage extends InitSwitchEvent {}


    /**
     * Pairs a boolean flag with an image URL string, and both can be replaced through setters.
     */
    public static class showFirstOrderDialogEvent extends InitSwitchEvent {
        private boolean isShow;
        private String imageUrl;

        public showFirstOrderDialogEvent(boolean isShow, String imageUrl) {
            this.isShow = isShow;
            this.imageUrl = imageUrl;
        }

        public boolean isShow() {
            return isShow;
        }

        /**
         * The parameter is named show, so the field can be assigned without the this prefix.
         */
        public void setShow(boolean show) {
            isShow = show;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    public static class ToGesturePage extends InitSwitchEvent {}

    /**
     * Same fields and getters as ToSecondLogin, kept as its own type so receivers can tell them
     * apart.
     */
    public static class ToThirdSecondLogin extends InitSwitchEvent {

        private String mUuid;
        private String mUserName;

        public ToThirdSecondLogin(String uuid, String userName) {
            this.mUuid = uuid;
            this.mUserName = userName;
        }

        public String getmUuid() {
            return mUuid;
        }

        public String getmUserName() {
            return mUserName;
        }
    }

    public static class updateUser extends InitSwitchEvent {}

    public static class changeIsOpenStatus extends InitSwitchEvent {}

    public static class resCoveryView extends InitSwitchEvent {}

    public static class closeLoginPage extends InitSwitchEvent {}

    /**
     * The boolean getter keeps the field's m prefix, which gives the name ismIsShowGesture.
     */
    public static class sendGestureFlag extends InitSwitchEvent {

        private boolean mIsShowGesture;

        public sendGestureFlag(boolean isShowGesture) {
            this.mIsShowGesture = isShowGesture;
        }

        public boolean ismIsShowGesture() {
            return mIsShowGesture;
        }

        public void setmIsShowGesture(boolean mIsShowGesture) {
            this.mIsShowGesture = mIsShowGesture;
        }
    }

    public static class isOpenVueCache extends InitSwitchEvent {}

    public static class loadVueCache extends InitSwitchEvent {}

     /**
      * Field-less refresh markers follow, one type per page, so a receiver picks the page by class
      * alone.
      */
     public static class refreshInterPage extends InitSwitchEvent {}

     public static class refreshPlanePage extends InitSwitchEvent {}

     public static class refreshTrainPage extends InitSwitchEvent {}

     public static class refreshCarPage extends InitSwitchEvent {}

     public static class refreshHotelPage extends InitSwitchEvent {}

    /**
     * Forward-home markers follow, one per area, again distinguished only by type.
     */
    public static class interToForwardHome extends InitSwitchEvent {}

    public static class planeToForwardHome extends InitSwitchEvent {}

    public static class hotelToForwardHome extends InitSwitchEvent {}

    public static class trainToForwardHome extends InitSwitchEvent {}

    public static class carToForwardHome extends InitSwitchEvent {}

    public static class travelToForwardHome extends InitSwitchEvent {}

    /**
     * Carries a user name and an int type code, and both can be replaced through setters.
     */
    public static class toForwardMainPage extends InitSwitchEvent {

        private String mUserName;
        private int mToType;

        public toForwardMainPage(String userName, int toType) {
            this.mUserName = userName;
            this.mToType = toType;
        }

        public String getmUserName() {
            return mUserName;
        }

        public void setmUserName(String mUserName) {
            this.mUserName = mUserName;
        }

        public int getmToType() {
            return mToType;
        }

        public void setmToType(int mToType) {
            this.mToType = mToType;
        }
    }

    /**
     * Holds the same two kinds of value as toForwardMainPage, but its constructor takes the int
     * first and the name second.
     */
    public static class toForwardMainPageFunc extends InitSwitchEvent {

        private int mToForwardFlag;
        private String mUserName;

        /**
         * The parameter has the same name as the field mUserName, so the this prefix is what makes
         * the assignment reach the field; without it the parameter would be assigned to itself.
         */
        public toForwardMainPageFunc(int toForwardFlag, String mUserName) {
            this.mToForwardFlag = toForwardFlag;
            this.mUserName = mUserName;
        }

        public int getmToForwardFlag() {
            return mToForwardFlag;
        }

        public void setmToForwardFlag(int mToForwardFlag) {
            this.mToForwardFlag = mToForwardFlag;
        }

        public String getmUserName() {
            return mUserName;
        }

        public void setmUserName(String mUserName) {
            this.mUserName = mUserName;
        }
    }

    /**
     * Carries only the int flag of toForwardMainPageFunc, with no user name.
     */
    public static class toForwardMainPageFunc12 extends InitSwitchEvent {

        private int mToForwardFlag;

        public toForwardMainPageFunc12(int toForwardFlag) {
            this.mToForwardFlag = toForwardFlag;
        }

        public int getmToForwardFlag() {
            return mToForwardFlag;
        }

        public void setmToForwardFlag(int mToForwardFlag) {
            this.mToForwardFlag = mToForwardFlag;
        }
    }
}
