/*
 * Checks under Robolectric two ways of saving a mounted SaveView2ImageLayout as an image. One
 * calls SaveView2ImageModule.generateImage with the view's id and a size, and the other sets the
 * generateImage prop. Each case is judged by the last event the JsHost records. For the call, the
 * file at the event's imagePath is also decoded and checked. JUnit builds a fresh instance for
 * each test, so each test gets its own host and manager.
 */
package cdwd.example.ui.saveview2image;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import cdwd.example.ui.JsHost;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveView2ImageTest {
    private final JsHost host = new JsHost();
    private final SaveView2ImageManager manager = host.get(host.managers, SaveView2ImageManager.class);

    @Test
    public void generateImageSavesTheViewOfTheIdAtTheSizeAsked() {
        SaveView2ImageLayout view = host.mount(manager, Map.of("id", "card"));
        View child = new View(host.activity);
        child.setBackgroundColor(Color.RED);
        // Filling the layout with a red child makes the whole capture one colour, so a single
        // pixel check shows the view was drawn.
        view.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        JsHost.settle();
        WritableMap options = Arguments.createMap();
        options.putString("id", "card");
        options.putInt("width", 100);
        options.putInt("height", 60);
        host.get(host.modules, SaveView2ImageModule.class).generateImage(options);

        HashMap<String, Object> event = host.lastEvent();
        assertEquals(100, event.get("width"));
        assertEquals(60, event.get("height"));
        assertTrue(((String) event.get("imagePath")).endsWith("appshare/share.png"));
        Bitmap image = BitmapFactory.decodeFile((String) event.get("imagePath"));
        assertEquals(100, image.getWidth());
        assertEquals(60, image.getHeight());
        // (50, 30) is the centre of the 100 by 60 image, away from every edge.
        assertEquals(Color.RED, image.getPixel(50, 30));

        // An id that no mounted view has must post no event, so the count taken here must not
        // grow.
        int events = host.events.size();
        options.putString("id", "unknown");
        host.get(host.modules, SaveView2ImageModule.class).generateImage(options);
        assertEquals(events, host.events.size());
    }

    @Test
    public void generateImagePropSavesTheViewAsLaidOut() {
        SaveView2ImageLayout view = host.mount(manager, Map.of("generateImage", true));
        // No size is passed, so the event must carry the view's own laid-out width.
        assertEquals(view.getWidth(), host.lastEvent().get("width"));
        assertEquals(120, host.lastEvent().get("height"));
    }
}
