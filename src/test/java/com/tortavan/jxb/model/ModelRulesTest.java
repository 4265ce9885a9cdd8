package com.tortavan.jxb.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void advertisementTypeFollowsAcNumPrefix() throws Exception {
        assertEquals(1, new Advertisement(new JSONObject("{\"acNum\":\"CP001\"}")).getAdType());
        assertEquals(2, new Advertisement(new JSONObject("{\"acNum\":\"NR001\"}")).getAdType());
        assertEquals(0, new Advertisement(new JSONObject("{\"acNum\":\"XX\"}")).getAdType());
    }
}
