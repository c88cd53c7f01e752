/*
 * Opens the room and phone thermometers from the dashboard and checks the values they show. The
 * readings come from a sticky battery broadcast or from an ambient temperature sensor, and the
 * room screen has a Celsius/Fahrenheit toggle. The battery state is sent as a sticky broadcast
 * before the screen opens, so it is already present when the screen registers for it. Sensor
 * readings are pushed to the registered listeners after the screen is open.
 */
package com.obdetec.neonapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.obdetec.neonapps.mobiletemperature.PhoneTempActivity;
import com.obdetec.neonapps.roomtemperature.RoomTempActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Jobs 17 and 18: the room and the phone thermometer, from the dashboard. */
public class ThermometerTest extends AppTestBase {

    /**
     * BatteryManager reports temperature in tenths of a degree, so 315 stands for 31.5°C. Level,
     * health, voltage and technology are fixed so the phone screen's texts can be compared.
     */
    private static Intent battery(int tenthsOfDegree) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    /**
     * Builds a dashboard, clicks the given entry and opens whatever activity that click started.
     */
    private <T extends android.app.Activity> T openFromDashboard(int entry) throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(dashboard, entry);
        return open(nextStarted(dashboard));
    }

    @Test
    public void roomThermometerEstimatesFromTheBatteryAndConverts() throws Exception {
        app.sendStickyBroadcast(battery(315));
        RoomTempActivity room = openFromDashboard(R.id.tv_dashboard_room);
        PointerSpeedometer gauge = room.findViewById(R.id.pointerSpeedometer);
        // A battery reading of 31.5°C gives a room estimate of 26 on the gauge.
        assertEquals(26f, gauge.getSpeed(), 0);
        assertEquals("°C", gauge.getUnit());
        click(room, R.id.btn_fah_cel);
        // 26°C is 78.8°F, and the gauge shows 78.
        assertEquals(78f, gauge.getSpeed(), 0);
        assertEquals("°F", gauge.getUnit());
        assertEquals("Convert to Celsius", text(room, R.id.btn_fah_cel));
        click(room, R.id.btn_fah_cel);
        // Toggling back restores the Celsius value of 26.
        assertEquals(26f, gauge.getSpeed(), 0);
    }

    @Test
    public void roomThermometerReadsTheAmbientSensorInTheChosenUnit() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor ambient = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        // With an ambient temperature sensor present, the gauge follows the sensor's events. The
        // first event shows 22.5 unchanged.
        shadowOf(sensors).addSensor(ambient);
        RoomTempActivity room = openFromDashboard(R.id.tv_dashboard_room);
        PointerSpeedometer gauge = room.findViewById(R.id.pointerSpeedometer);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(ambient, new float[]{22.5f}).build());
        assertEquals(22.5f, gauge.getSpeed(), 0);
        click(room, R.id.btn_fah_cel);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(ambient, new float[]{25f}).build());
        // A 25°C reading that arrives after the toggle is converted exactly to 77°F. This shows
        // the chosen unit applies to new readings.
        assertEquals(77f, gauge.getSpeed(), 0);
        assertEquals("°F", gauge.getUnit());
    }

    @Test
    public void phoneThermometerShowsTheBattery() throws Exception {
        app.sendStickyBroadcast(battery(315));
        PhoneTempActivity phone = openFromDashboard(R.id.tv_dashboard_phone);
        assertEquals("80%", text(phone, R.id.bat_per_txt));
        assertEquals("Good", text(phone, R.id.health_txt));
        assertEquals("4100mV", text(phone, R.id.voltage_txt));
        assertEquals("Li-ion", text(phone, R.id.tec_txt));
        // The battery's 31.5°C is shown as 31 on the phone gauge.
        assertEquals(31f, ((PointerSpeedometer) phone.findViewById(R.id.pointerSpeedometer)).getSpeed(), 0);
    }
}
