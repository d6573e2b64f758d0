/* Stand-in for the camera and ID-card scanner SDK, a device: saves a plain frame to the cache and posts its path on EventBus as the scan result. */
package com.intsig.idcardscancaller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class IdcardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File image = new File(getCacheDir(), "idcard.jpg");
        Bitmap frame = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(image)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("imagePath", image.getAbsolutePath());
        EventBus.getDefault().post(result);
        finish();
    }
}
