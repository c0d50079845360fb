/*
 * A mutable holder filled through setters; callers set whichever id fields apply to the entry.
 * toString returns the name for display, or null if it was never set.
 */
package com.melrerel.model;

/**
 * A vehicle sub type (subTypeId, super_id) or super type (superTypeId); the spinner shows its name.
 */
public class MoalDataVechlesSubType {
    /**
     * All ids are kept as strings, as they come in.
     */
    private String subTypeId, superTypeId, super_id, vehicle_name;

    public String getSubTypeId() {
        return subTypeId;
    }

    public void setSubTypeId(String subTypeId) {
        this.subTypeId = subTypeId;
    }

    public String getSuperTypeId() {
        return superTypeId;
    }

    public void setSuperTypeId(String superTypeId) {
        this.superTypeId = superTypeId;
    }

    public String getSuper_id() {
        return super_id;
    }

    public void setSuper_id(String super_id) {
        this.super_id = super_id;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    @Override
    public String toString() {
        return vehicle_name;
    }
}
