package com.obdetec.neonapps.weatherforecast.Models;

/**
 * The conditions now. The API sends the same data point fields as for each hour.
 */
public class Currently extends HourlyData {
}
