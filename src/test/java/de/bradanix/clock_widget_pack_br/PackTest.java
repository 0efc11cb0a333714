/*
 * Checks the pack's resources from the side of an app that resolves them by name. Every id in R
 * must map back to its own name, and the pack must declare a key, a name and four styles. Each
 * style needs a widget layout, five drawables and sixty second-hand frames. Each widget must
 * inflate through RemoteViews with the style's background, an AnalogClock and a second hand that
 * starts at frame 0 and follows a newly set frame.
 */
package de.bradanix.clock_widget_pack_br;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AnalogClock;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackTest {
    private static final String PKG = "de.bradanix.clock_widget_pack_br";
    private final Context app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    /** Finds a resource by name, as an app that loads the pack does, and fails when it is missing. */
    private int find(String name, String type) {
        int id = res.getIdentifier(name, type, PKG);
        // getIdentifier returns 0 when nothing matches, and the "type/name" message names the
        // missing resource.
        assertNotEquals(type + "/" + name, 0, id);
        return id;
    }

    @Test
    public void everyIdInRNamesItsResource() throws Exception {
        // Each nested class of R, such as string or drawable, is scanned, and getInt(null) reads
        // its static fields. Every id must resolve to "package:type/field".
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                String name = PKG + ":" + type.getSimpleName() + "/" + field.getName();
                assertEquals(name, res.getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void packNamesItsStylesAndEachStyleHasAllItsResources() {
        assertFalse(res.getString(find("pack_key", "string")).isEmpty());
        assertFalse(res.getString(find("pack_name", "string")).isEmpty());
        String[] keys = res.getStringArray(find("list_style_item_keys", "array"));
        String[] labels = res.getStringArray(find("list_style_item_labels", "array"));
        // Exactly four styles are expected, and labels must pair one to one with keys because
        // hosts index both arrays together.
        assertEquals(4, keys.length);
        assertEquals(keys.length, labels.length);
        for (String key : keys) {
            find(key + "_widget", "layout");
            for (String part : new String[] {"background", "dial", "hour_hand", "minute_hand", "preview"}) {
                find(key + "_" + part, "drawable");
            }
            // Sixty frames, 0 to 59, are required so that any wall-clock second has a drawable.
            for (int second = 0; second < 60; second++) {
                find(key + "_second_hand_" + second, "drawable");
            }
        }
    }

    @Test
    public void widgetShowsItsStyleAndTheSecondHandFrameThatIsSet() {
        for (String key : res.getStringArray(R.array.list_style_item_keys)) {
            RemoteViews views = new RemoteViews(PKG, find(key + "_widget", "layout"));
            View widget = views.apply(app, new FrameLayout(app));
            // The root view of every style's layout must carry the id layout.
            assertEquals(R.id.layout, widget.getId());
            assertEquals(find(key + "_background", "drawable"), shadowOf(widget.getBackground()).getCreatedFromResId());
            assertTrue(widget.findViewById(R.id.clock) instanceof AnalogClock);
            ImageView hand = widget.findViewById(R.id.second_hand);
            // Before anything is set, the layout itself shows frame 0.
            assertEquals(find(key + "_second_hand_0", "drawable"), shadowOf(hand.getDrawable()).getCreatedFromResId());

            int frame = find(key + "_second_hand_42", "drawable");
            views.setImageViewResource(R.id.second_hand, frame);
            // reapply updates the widget already inflated rather than building a new one, so the
            // same ImageView held in hand must now show frame 42.
            views.reapply(app, widget);
            assertEquals(frame, shadowOf(hand.getDrawable()).getCreatedFromResId());
        }
    }
}
