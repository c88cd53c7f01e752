/*
 * Gson maps one JSON data point onto these fields by name, and Currently reuses the same fields
 * for the conditions now. Every field is boxed, so a key the API leaves out reads as null.
 * Unboxing such a null, as Math.round does with the temperature, throws NullPointerException.
 */
package com.obdetec.neonapps.weatherforecast.Models;

/**
 * One data point of the forecast. Times are epoch seconds; humidity, cloud cover and
 * precipitation probability are fractions from 0 to 1.
 */
public class HourlyData {
    private Long time;
    private String summary;
    private String icon;
    private Double precipIntensity;
    private Double precipProbability;
    /**
     * Temperature, apparent temperature and dew point are °F for the us unit set and °C for all
     * the others.
     */
    private Double temperature;
    private Double apparentTemperature;
    private Double dewPoint;
    private Double humidity;
    private Double pressure;
    private Double windSpeed;
    /**
     * Whole degrees, which Reusables shows with a bare ° suffix.
     */
    private Integer windBearing;
    private Double cloudCover;
    private Integer uvIndex;
    /**
     * Miles for the us and uk2 sets, kilometres otherwise.
     */
    private Double visibility;
    private Double ozone;

    public Long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public Double getPrecipIntensity() {
        return precipIntensity;
    }

    public Double getPrecipProbability() {
        return precipProbability;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getApparentTemperature() {
        return apparentTemperature;
    }

    public Double getDewPoint() {
        return dewPoint;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getPressure() {
        return pressure;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public Integer getWindBearing() {
        return windBearing;
    }

    public Double getCloudCover() {
        return cloudCover;
    }

    public Integer getUvIndex() {
        return uvIndex;
    }

    public Double getVisibility() {
        return visibility;
    }

    public Double getOzone() {
        return ozone;
    }
}
