/*
 * Gson fills these fields by name from one entry of the daily list, so a renamed field silently
 * stays null. Every field is boxed, so a key the API leaves out reads as null instead of zero.
 */
package com.obdetec.neonapps.weatherforecast.Models;

/**
 * One day of the forecast. Times are epoch seconds.
 */
public class DailyData {
    private Long time;
    private String summary;
    private String icon;
    private Long sunriseTime;
    private Long sunsetTime;
    /**
     * A fraction from 0 to 1, while temperature, pressure and wind speed below follow the
     * request's unit set.
     */
    private Double precipProbability;
    /**
     * For example, the us set gives °F and every other set gives °C, as Reusables.getUnitForSet
     * labels them.
     */
    private Double temperatureHigh;
    private Double temperatureLow;
    private Double humidity;
    private Double pressure;
    private Double windSpeed;
    private Integer windBearing;
    private Integer uvIndex;

    public Long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public Long getSunriseTime() {
        return sunriseTime;
    }

    public Long getSunsetTime() {
        return sunsetTime;
    }

    public Double getPrecipProbability() {
        return precipProbability;
    }

    public Double getTemperatureHigh() {
        return temperatureHigh;
    }

    public Double getTemperatureLow() {
        return temperatureLow;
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

    public Integer getUvIndex() {
        return uvIndex;
    }
}
