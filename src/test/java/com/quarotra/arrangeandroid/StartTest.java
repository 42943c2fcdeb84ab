package com.quarotra.arrangeandroid;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void firstStartShowsConsent() {
        MainActivity main = launch();
        System.out.println(texts(main.getWindow().getDecorView()));
    }
}
