/*
 * Holds the details of an emergency call (number, message, tip type and a tracking flag), filled
 * in through a fluent Builder or by setting its public fields directly.
 */
package com.dorralio.livesafesdk.tip;

public class EmergencyCall {
    public String number;
    public String message;
    /**
     * Boxed so it stays null until setTipTypeId is called; track defaults to false.
     */
    public Integer tipTypeId;
    public boolean track;

    public String getMessage() {
        return message;
    }

    public String getNumber() {
        return number;
    }

    public Integer getTipTypeId() {
        return tipTypeId;
    }

    public boolean isTrack() {
        return track;
    }

    public static class Builder {

        /**
         * The builder owns one instance from the start and each setter writes straight into it.
         */
        private EmergencyCall emergencyCall = new EmergencyCall();

        /**
         * Returns that same instance rather than a copy, so calling build twice yields one object,
         * and setters called after build still change it.
         */
        public EmergencyCall build() {
            return this.emergencyCall;
        }

        public Builder setMessage(String message) {
            this.emergencyCall.message = message;
            return this;
        }

        public Builder setNumber(String number) {
            this.emergencyCall.number = number;
            return this;
        }

        public Builder setTipTypeId(int tipTypeId) {
            this.emergencyCall.tipTypeId = tipTypeId;
            return this;
        }

        public Builder setTrack(boolean track) {
            this.emergencyCall.track = track;
            return this;
        }

    }
}
