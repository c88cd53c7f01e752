/*
 * Stand-in for the forecast API's server (the real one can't be reached here). The README's start
 * command and the tests start it on 127.0.0.1. Every answer is computed from the request (place,
 * unit set) and the current time by a simple deterministic weather model; there is no response file.
 */
package forecastserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves a made-up JSON forecast over HTTP on a loopback port chosen by the OS. start() binds the
 * server and begins serving; baseUrl() gives the address to call, and stop() shuts it down. Each
 * GET on /forecast/{key}/{lat},{lon} is checked in answer. forecast() then builds a current point,
 * 48 hourly points and 8 daily points; each daily point comes from day(), which scans that day's
 * 24 hourly points. block() sums up each array by its most frequent summary. No state is kept
 * between requests apart from the server itself.
 */
public class ForecastServer {

    private final HttpServer server;

    private ForecastServer(HttpServer server) {
        this.server = server;
    }

    public static ForecastServer start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    try {
                        answer(exchange);
                    } finally {
                        exchange.close();
                    }
                }
            });
            server.start();
            return new ForecastServer(server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** GET /forecast/{apiKey}/{lat},{lon}?units=si|us|ca|uk2 */
    private static void answer(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/", -1);
        // The key segment parts[2] is never read, so any key, even an empty one, gets a forecast.
        // The real service refuses unknown keys.
        if (!"GET".equals(exchange.getRequestMethod()) || parts.length != 4 || !parts[0].isEmpty()
                || !parts[1].equals("forecast")) {
            send(exchange, 404, "{\"code\":404,\"error\":\"Not Found\"}");
            return;
        }
        String units = "us";
        String query = exchange.getRequestURI().getQuery();
        // Only units is read from the query. Other parameters such as exclude and lang are ignored
        // here, whereas the real service applies them, for example by leaving out the blocks that
        // exclude names.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("units=")) units = pair.substring(6);
        }
        // A third comma part, as in a request for a given time, makes place.length 3 and gives 400
        // here. The real service treats that part as a request for that time.
        String[] place = parts[3].split(",", -1);
        double lat = place.length == 2 ? coordinate(place[0], 90) : Double.NaN;
        double lon = place.length == 2 ? coordinate(place[1], 180) : Double.NaN;
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            send(exchange, 400, "{\"code\":400,\"error\":\"The given location is invalid.\"}");
        } else if (!units.matches("si|us|ca|uk2")) {
            send(exchange, 400, "{\"code\":400,\"error\":\"The given units are invalid.\"}");
        } else {
            send(exchange, 200, forecast(lat, lon, units).toString());
        }
    }

    private static double coordinate(String text, double max) {
        try {
            double value = Double.parseDouble(text);
            return Math.abs(value) <= max ? value : Double.NaN;
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static JsonObject forecast(double lat, double lon, String units) {
        long now = System.currentTimeMillis() / 1000;
        long zone = Math.round(lon / 15);
        JsonObject forecast = new JsonObject();
        forecast.addProperty("latitude", lat);
        forecast.addProperty("longitude", lon);
        // Etc/GMT names carry the inverted sign: Etc/GMT-2 is UTC+2.
        forecast.addProperty("timezone", zone == 0 ? "Etc/GMT" : "Etc/GMT" + (zone > 0 ? "-" : "+") + Math.abs(zone));
        forecast.add("currently", point(lat, lon, now, units, false));
        JsonArray hours = new JsonArray();
        for (int i = 0; i < 48; i++) hours.add(point(lat, lon, now / 3600 * 3600 + i * 3600L, units, false));
        forecast.add("hourly", block(hours, " over the next two days."));
        JsonArray days = new JsonArray();
        long midnight = Math.floorDiv(now + zone * 3600, 86400) * 86400 - zone * 3600;
        for (int i = 0; i < 8; i++) days.add(day(lat, lon, midnight + i * 86400L, units));
        forecast.add("daily", block(days, " this week."));
        JsonObject flags = new JsonObject();
        flags.addProperty("units", units);
        forecast.add("flags", flags);
        return forecast;
    }

    /** A day's point: at its wettest hour if it rains, else at noon; with the day's extremes. */
    private static JsonObject day(double lat, double lon, long midnight, String units) {
        double high = -1e9, low = 1e9, wettest = 0.5;
        long at = midnight + 12 * 3600;
        int uv = 0;
        for (long t = midnight; t < midnight + 86400; t += 3600) {
            JsonObject hour = point(lat, lon, t, units, false);
            high = Math.max(high, hour.get("temperature").getAsDouble());
            low = Math.min(low, hour.get("temperature").getAsDouble());
            uv = Math.max(uv, hour.get("uvIndex").getAsInt());
            if (hour.get("precipProbability").getAsDouble() >= wettest) {
                wettest = hour.get("precipProbability").getAsDouble();
                at = t;
            }
        }
        JsonObject day = point(lat, lon, at, units, true);
        day.addProperty("time", midnight);
        day.addProperty("uvIndex", uv);
        day.addProperty("temperatureHigh", high);
        day.addProperty("temperatureLow", low);
        return day;
    }

    /** The block's summary and icon are those of its most frequent summary. */
    private static JsonObject block(JsonArray data, String tail) {
        Map<String, Integer> counts = new HashMap<>();
        JsonObject top = data.get(0).getAsJsonObject();
        for (JsonElement element : data) {
            String summary = element.getAsJsonObject().get("summary").getAsString();
            counts.merge(summary, 1, Integer::sum);
            if (counts.get(summary) > counts.get(top.get("summary").getAsString())) top = element.getAsJsonObject();
        }
        JsonObject block = new JsonObject();
        block.addProperty("summary", top.get("summary").getAsString() + tail);
        block.addProperty("icon", top.get("icon").getAsString());
        block.add("data", data);
        return block;
    }

    /** The weather at t (epoch seconds), modelled in SI and converted to the unit set. */
    private static JsonObject point(double lat, double lon, long t, String units, boolean daily) {
        long offset = Math.round(lon / 15) * 3600;
        long date = Math.floorDiv(t + offset, 86400), midnight = date * 86400 - offset;
        int dayOfYear = LocalDate.ofEpochDay(date).getDayOfYear();
        // Sunrise/sunset from the solar declination; polar night gives sunrise = sunset = solar noon,
        // polar day the whole local day.
        double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (dayOfYear + 10) / 365.0));
        double cosHalf = -Math.tan(Math.toRadians(lat)) * Math.tan(declination);
        double half = Math.acos(Math.max(-1, Math.min(1, cosHalf))) / Math.PI * 43200;
        double noon = midnight + 43200 - (lon - offset / 240.0) * 240;
        long rise = (long) Math.max(midnight, Math.min(midnight + 86399, noon - half));
        long set = (long) Math.max(midnight, Math.min(midnight + 86399, noon + half));
        boolean light = t >= rise && t < set;
        double hours = t / 3600.0, localHour = (t - midnight) / 3600.0;

        // Temperature: latitude, season (opposite in the south), day/night cycle peaking at 15:00, drift.
        double temp = -15 + 42 * Math.cos(Math.toRadians(lat))
                + 0.2 * lat * Math.cos(2 * Math.PI * (dayOfYear - 200) / 365.0)
                + 5 * Math.cos(2 * Math.PI * (localHour - 15) / 24) + 2 * Math.sin(hours / 37 + lon);
        double cloud = clamp(0.45 + 0.55 * Math.sin(lat * 0.31 + lon * 0.17 + hours * 0.11));
        double probability = clamp((cloud - 0.75) * 4), rain = probability * probability * 4;
        double humidity = Math.max(0.1, clamp(0.5 + 0.4 * cloud - 0.01 * (temp - 15)));
        double wind = 1.5 + 4.5 * (1 + Math.sin(lat * 0.2 + hours * 0.07));
        double gamma = Math.log(humidity) + 17.62 * temp / (243.12 + temp), dew = 243.12 * gamma / (17.62 - gamma);
        double feels = temp + 0.33 * humidity * 6.105 * Math.exp(17.27 * temp / (237.7 + temp)) - 0.7 * wind - 4;
        boolean fog = humidity > 0.9 && wind < 3 && probability < 0.5;
        int uv = light ? (int) Math.round(11 * Math.sin(Math.PI * (t - rise) / (set - rise)) * (1 - 0.6 * cloud)
                * Math.pow(Math.max(0, Math.cos(Math.toRadians(lat) - declination)), 2)) : 0;

        String icon = probability >= 0.5 ? (temp < 0 ? "snow" : temp < 2 ? "sleet" : "rain")
                : fog ? "fog" : wind > 10 ? "wind" : cloud > 0.7 ? "cloudy"
                : (cloud > 0.35 ? "partly-cloudy-" : "clear-") + (light ? "day" : "night");
        String summary = probability >= 0.5
                ? (rain < 2.5 ? "Light " : "") + (temp < 0 ? "Snow" : temp < 2 ? "Sleet" : "Rain")
                : fog ? "Foggy" : wind > 10 ? "Windy"
                : cloud > 0.7 ? "Overcast" : cloud > 0.35 ? "Partly Cloudy" : "Clear";

        boolean us = units.equals("us");
        double fahrenheit = us ? 1.8 : 1, zero = us ? 32 : 0;
        double speed = units.equals("si") ? 1 : units.equals("ca") ? 3.6 : 2.23694;
        double distance = us || units.equals("uk2") ? 0.621371 : 1;
        JsonObject point = new JsonObject();
        point.addProperty("time", t);
        point.addProperty("summary", summary);
        point.addProperty("icon", icon);
        if (daily) {
            point.addProperty("sunriseTime", rise);
            point.addProperty("sunsetTime", set);
        }
        point.addProperty("precipIntensity", round(us ? rain / 25.4 : rain));
        point.addProperty("precipProbability", round(probability));
        if (!daily) {
            point.addProperty("temperature", round(temp * fahrenheit + zero));
            point.addProperty("apparentTemperature", round(feels * fahrenheit + zero));
        }
        point.addProperty("dewPoint", round(dew * fahrenheit + zero));
        point.addProperty("humidity", round(humidity));
        point.addProperty("pressure", round(1013 + 12 * Math.sin(lon * 0.05 + hours * 0.03) - 8 * probability));
        point.addProperty("windSpeed", round(wind * speed));
        point.addProperty("windBearing", Math.floorMod(Math.round(lon * 3 + hours * 5), 360));
        point.addProperty("cloudCover", round(cloud));
        point.addProperty("uvIndex", uv);
        point.addProperty("visibility", round((fog ? 0.8 : 16 - 10 * probability) * distance));
        point.addProperty("ozone", round(300 + 25 * Math.sin(lat * 0.05 + hours / 240)));
        return point;
    }

    private static double clamp(double value) {
        return Math.max(0, Math.min(1, value));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
