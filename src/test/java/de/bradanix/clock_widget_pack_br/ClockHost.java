/*
 * Reads the pack the way a loading app would, looking up every resource by name in the package,
 * and prints what it finds. It prints the pack's name and key, then each style with its label and
 * preview. It then builds one style's widget through RemoteViews, points the second-hand image at
 * the frame for the chosen second, inflates it and walks the resulting view tree.
 */
package de.bradanix.clock_widget_pack_br;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the clock widget app that loads this pack: not that app, only its part in showing the pack.
 * It finds everything by name, prints the pack and its styles, then applies one style's widget with the
 * second hand set and prints its views. Run: mvn -q test -Dtest=ClockHost -Dstyle=br03 -Dsecond=42
 */
@RunWith(RobolectricTestRunner.class)
public class ClockHost {
    private static final String PKG = "de.bradanix.clock_widget_pack_br";
    private final Context app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    private int find(String name, String type) {
        return res.getIdentifier(name, type, PKG);
    }

    /**
     * Returns an empty string for a null drawable; otherwise it uses the Robolectric shadow to
     * recover the resource the drawable was loaded from, giving for example "  image
     * <key>_second_hand_42".
     */
    private String shown(String what, Drawable drawable) {
        return drawable == null ? "" : "  " + what + " " + res.getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
    }

    @Test
    public void show() {
        System.out.println("pack " + res.getString(find("pack_name", "string"))
                + " (key " + res.getString(find("pack_key", "string")) + ")");
        String[] keys = res.getStringArray(find("list_style_item_keys", "array"));
        String[] labels = res.getStringArray(find("list_style_item_labels", "array"));
        // Keys and labels are read as parallel arrays, so the labels array must be at least as
        // long as the keys array.
        for (int i = 0; i < keys.length; i++) {
            Drawable preview = res.getDrawable(find(keys[i] + "_preview", "drawable"), null);
            System.out.println("style " + keys[i] + "  " + labels[i] + shown("preview", preview));
        }

        // With no -Dstyle given, the first listed style is shown.
        String key = System.getProperty("style", keys[0]);
        // With no -Dsecond given, the current wall-clock second (0 to 59) picks the frame.
        int second = Integer.getInteger("second", Calendar.getInstance().get(Calendar.SECOND));
        RemoteViews views = new RemoteViews(PKG, find(key + "_widget", "layout"));
        // The frame name joins key and second, so key k at second 42 resolves the drawable
        // "k_second_hand_42".
        views.setImageViewResource(find("second_hand", "id"), find(key + "_second_hand_" + second, "drawable"));
        System.out.println("widget " + key + " at second " + second);
        // apply inflates the layout against a throwaway FrameLayout parent and replays the image
        // change before the tree is printed.
        print(views.apply(app, new FrameLayout(app)));
    }

    private void print(View view) {
        // getResourceEntryName throws for a view without an id, so every view in the layout must
        // carry one.
        String name = view.getClass().getSimpleName() + "  " + res.getResourceEntryName(view.getId());
        System.out.println("  " + name + shown("background", view.getBackground())
                + (view instanceof ImageView ? shown("image", ((ImageView) view).getDrawable()) : ""));
        // Walks depth first in child order; every line gets the same indent whatever its depth.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
