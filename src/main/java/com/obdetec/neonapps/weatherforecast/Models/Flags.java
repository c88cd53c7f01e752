package com.obdetec.neonapps.weatherforecast.Models;

public class Flags {
    /** The unit set the response is in: si, us, ca or uk2. */
    private String units;

    public String getUnits() {
        return units;
    }
}
