/*
 * Renders registered layouts to PNG files. generateImage is an EventBus subscriber that runs on
 * the main thread. It looks up a layout in saveMap by the posted id and asks that layout for its
 * image at the posted size. viewSaveToImage draws any view into a bitmap of a given size and
 * writes it to a path. An instance only receives posts after it has been registered with EventBus.
 */
package cdwd.example.ui.saveview2image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaveUtil {

    /**
     * This map is shared by every instance. A layout must be stored here under its id before a
     * post for that id arrives, otherwise the post is ignored.
     */
    public static Map<String, SaveView2ImageLayout> saveMap = new HashMap<>();

    /* generateImage 传来的参数：按 id 找到视图并按给定宽高保存 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void generateImage(Map map) {
        SaveView2ImageLayout view = saveMap.get(map.get("id"));
        if (view != null) {
            // Width and height are read through Number, so both Integer and Double values work;
            // for example, 100.9 becomes 100.
            view.getImage(SaveView2ImageModule.reactContext, ((Number) map.get("width")).intValue(), ((Number) map.get("height")).intValue());
        }
    }

    public void viewSaveToImage(View view, String imagePath, int width, int height) {
        // ARGB_8888 uses four bytes per pixel, so 200 by 100 allocates 80,000 bytes. Any part of
        // the view outside this size is cut off.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            // PNG is lossless, so the encoder ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only printed; the caller gets no sign of it.
            e.printStackTrace();
        }
    }
}
