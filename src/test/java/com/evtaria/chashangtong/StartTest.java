package com.evtaria.chashangtong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evtaria.chashangtong.activity.GuideActivity;
import com.evtaria.chashangtong.activity.SplashActivity;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheGuide() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
