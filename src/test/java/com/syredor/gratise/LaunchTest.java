package com.syredor.gratise;

import static org.junit.Assert.assertEquals;

import com.wdjk.jrweidlib.utils.SPUtils;

import org.junit.Test;

public class LaunchTest extends ScreenTest {

    @Test
    public void launchShowsIndexAndActivatesOnce() {
        assertEquals("{\"mobile\":\"\"}", result());
        await(() -> SPUtils.getBoolean(activity, "is_upload_activation", false) ? true : null);
        int activations = server.received("/up/new_activation").size();

        launch();
        assertEquals(activations, server.received("/up/new_activation").size());
    }
}
