/*
 * Request body holding only the device's MAC address, sent as Gson would serialise it, under the
 * key mac_address.
 */
package app.mellario.tv.models;

import java.io.Serializable;

/**
 * Body of a data request to the vendor portal (the home screen receives it through its data
 * listener); it carries the device's MAC address.
 */
public class DataRequestBody implements Serializable {
    private String mac_address;

    public DataRequestBody(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getMac_address() {
        return mac_address;
    }
}
