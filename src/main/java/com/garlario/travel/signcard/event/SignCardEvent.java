/*
 * Events for the attendance screens. Each subclass is its own type, so a subscriber picks the
 * event it handles by parameter type; signFail carries no data, and sendPositionName carries the
 * chosen place and its coordinates.
 */
package com.garlario.travel.signcard.event;

/**
 * EventBus events of the attendance screens.
 */
public class SignCardEvent {

    /**
     * 未配置考勤：解析今日考勤时没有考勤规则
     */
    public static class signFail extends SignCardEvent {
    }

    /**
     * 地点微调选中的地点，签到页收到后替换打卡地点
     */
    public static class sendPositionName extends SignCardEvent {
        /**
         * Short name of the place, kept apart from the full place text.
         */
        private String placeHead;
        private String placeText;
        /**
         * Coordinates of the chosen place, passed on unchanged.
         */
        private double latitude;
        private double longitude;

        public sendPositionName(String placeHead, String placeText, double latitude, double longitude) {
            this.placeHead = placeHead;
            this.placeText = placeText;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String getPlaceHead() {
            return placeHead;
        }

        public String getPlaceText() {
            return placeText;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
