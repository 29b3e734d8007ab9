/*
 * Carries the choices of a train search so the option screens can fill one object and the search
 * can read it when sent. The choices are enum values from KTCode, plus radJobId as a raw string.
 * Each field starts null and stays null until its setter runs, and no check ties the fields
 * together.
 */
package com.renbevan.talk.model;

import com.renbevan.talk.constants.KTCode;

/**
 * The search a booking screen is building: the train kinds, direct or transfer (radJobId) and the
 * seat preferences, a special room among them.
 */
public class TrainSearchOption {
    private KTCode.CommTrainType commTrainType;
    /**
     * Kept as a plain string, not an enum, so any value is accepted here unchecked.
     */
    private String radJobId;
    private KTCode.DefaultTrainType defaultTrainType;
    private KTCode.FamilyTrainType familyTrainType;
    /**
     * Direction, option and location are three separate seat preferences; each may be set alone.
     */
    private KTCode.SeatType.Direction seatTypeDirection;
    private KTCode.SeatType.Option seatTypeOption;
    private KTCode.SeatType.Location seatTypeLocation;
    /**
     * Holds a SpecialRoom value, whose code is among those ReservationListHelper.isSpecialRoom
     * accepts; null until set.
     */
    private KTCode.SeatType.SpecialRoom seatTypeSpecial;

    public KTCode.CommTrainType getCommTrainType() {
        return commTrainType;
    }

    public void setCommTrainType(KTCode.CommTrainType commTrainType) {
        this.commTrainType = commTrainType;
    }

    public String getRadJobId() {
        return radJobId;
    }

    public void setRadJobId(String radJobId) {
        this.radJobId = radJobId;
    }

    public KTCode.DefaultTrainType getDefaultTrainType() {
        return defaultTrainType;
    }

    public void setDefaultTrainType(KTCode.DefaultTrainType defaultTrainType) {
        this.defaultTrainType = defaultTrainType;
    }

    public void setFamilyTrainType(KTCode.FamilyTrainType familyTrainType) {
        this.familyTrainType = familyTrainType;
    }

    public KTCode.SeatType.Direction getSeatTypeDirection() {
        return seatTypeDirection;
    }

    public void setSeatTypeDirection(KTCode.SeatType.Direction seatTypeDirection) {
        this.seatTypeDirection = seatTypeDirection;
    }

    public KTCode.SeatType.Option getSeatTypeOption() {
        return seatTypeOption;
    }

    public void setSeatTypeOption(KTCode.SeatType.Option seatTypeOption) {
        this.seatTypeOption = seatTypeOption;
    }

    public KTCode.SeatType.Location getSeatTypeLocation() {
        return seatTypeLocation;
    }

    public void setSeatTypeLocation(KTCode.SeatType.Location seatTypeLocation) {
        this.seatTypeLocation = seatTypeLocation;
    }

    public KTCode.SeatType.SpecialRoom getSeatTypeSpecial() {
        return seatTypeSpecial;
    }

    public void setSeatTypeSpecial(KTCode.SeatType.SpecialRoom seatTypeSpecial) {
        this.seatTypeSpecial = seatTypeSpecial;
    }
}
