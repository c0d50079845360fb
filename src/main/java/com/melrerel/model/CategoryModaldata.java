/*
 * Holds a vehicle type's id and name. toString returns the name, which is what an ArrayAdapter
 * displays, and null until setVehicle_name is called.
 */
package com.melrerel.model;

/**
 * A vehicle type; the spinner shows its name.
 */
public class CategoryModaldata {
    private String id, vehicle_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    @Override
    public String toString() {
        return vehicle_name;
    }
}
