package com.tortavan.jxb.usercenter;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.common.http.HttpClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchUploadTest {
    @Test
    public void up() throws Exception {
        StubServer server = TestSupport.startServer();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        File f = File.createTempFile("xyz", ".jpg");
        FileOutputStream o = new FileOutputStream(f); o.write(new byte[]{1,2,3}); o.close();
        String token = new java.util.Scanner(new java.net.URL(server.getBaseUrl() + "/unneed/checkin/getUploadToken").openStream()).useDelimiter("\\A").next();
        token = new JSONObject(token).getString("data");
        final Object[] r = new Object[1];
        HttpClient.newUploadManager().put(f.getPath(), "k1", token, new UpCompletionHandler() {
            public void complete(String key, ResponseInfo info, JSONObject res) { r[0] = info + " / " + res; }
        }, null);
        try { TestSupport.waitFor(() -> r[0] != null); } finally { System.out.println("RESULT " + r[0]); server.stop(); }
    }
}
