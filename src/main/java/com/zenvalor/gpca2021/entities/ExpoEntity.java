package com.zenvalor.gpca2021.entities;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One event (a row of tbl_expo), as screens pass it to each other.
 */
public class ExpoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String expoId = "";
    private String expoName = "";

    public String getExpoId() {
        return expoId;
    }

    public void setExpoId(String expoId) {
        this.expoId = expoId;
    }

    public String getExpoName() {
        return expoName;
    }

    public void setExpoName(String expoName) {
        this.expoName = expoName;
    }

    /** The entity as JSON text, keyed by the tbl_expo columns: {"expo_id":..,"expo_name":..}. */
    public String serialize() {
        try {
            JSONObject json = new JSONObject();
            json.put("expo_id", expoId);
            json.put("expo_name", expoName);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
