package com.obdetec.neonapps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obdetec.neonapps.weatherforecast.Activities.LoaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import forecastserver.ForecastServer;

/**
 * The README's start command: starts the stand-in forecast server, points the app at it and
 * launches the app's start screen under Robolectric, the host here, then saves what the screen
 * shows to target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ForecastServer server = ForecastServer.start();
        System.setProperty("forecast.base.url", server.baseUrl());
        View screen = Robolectric.buildActivity(LoaderActivity.class).setup().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
