package com.melrerel.model;

/**
 * A vehicle sub type (idd, super_id) or super type (iddd); the spinner shows its name.
 */
public class MoalDataVechlesSubType {
    private String idd, iddd, super_id, vehicle_name;

    public String getIdd() {
        return idd;
    }

    public void setIdd(String idd) {
        this.idd = idd;
    }

    public String getIddd() {
        return iddd;
    }

    public void setIddd(String iddd) {
        this.iddd = iddd;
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
