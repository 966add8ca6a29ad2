/*
 * Robolectric tests open the skin picker from the main screen's theme button and click its rows,
 * checking the preview image, the checkmark, the stored theme id, the colours of the main screen
 * that stays open and the style a new MainActivity starts with. Resource ids are found by
 * reflection on R field names, so skin n is matched with preview_theme n,
 * rm_bg_view_container_theme n, bottomPlayerColorTheme n and AppTheme_Theme n. clickRow is shared
 * with the player skin test.
 */
package com.valrira.mp3player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ThemeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 25, app skin: the 22 skins with a preview; choosing one recolours the open screens and is
 * kept for the next start; each skin has its own preview, colours and style.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void choosingASkinRecoloursTheMainScreenAndIsKept() throws Exception {
        MainActivity main = AppHost.startMain();
        main.btnTheme.performClick();
        SkinActivity skins = Robolectric.buildActivity(SkinActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.advance(100);

        RecyclerView list = skins.findViewById(R.id.recyclerView);
        ImageView preview = skins.findViewById(R.id.previewTheme);
        assertEquals(22, list.getAdapter().getItemCount());
        // Before any choice, skin 1 is previewed and checked.
        assertEquals(R.drawable.preview_theme1, resId(preview.getDrawable()));
        assertTrue(checked(list, 0));

        // Rows are 0-based and skin ids are 1-based, so row 2 is skin 3.
        clickRow(list, 2);

        assertEquals(R.drawable.preview_theme3, resId(preview.getDrawable()));
        assertTrue(checked(list, 2));
        assertFalse(checked(list, 0));
        assertEquals(3, PrefersThemeUtil.getInstance().getThemeId());
        // The open main screen repaints, the mini player too.
        assertEquals(main.getColor(R.color.bottomPlayerColorTheme3),
                ((ColorDrawable) main.findViewById(R.id.viewPlayerBottom).getBackground()).getColor());

        // A new MainActivity built without an intent must read the stored id to start with skin
        // 3's style and background.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.style.AppTheme_Theme3, next.getThemeResId());
        assertEquals(R.drawable.rm_bg_view_container_theme3, resId(next.viewContainer.getBackground()));
    }

    @Test
    public void everySkinHasItsOwnPreviewColoursAndStyle() throws Exception {
        MainActivity main = AppHost.startMain();
        main.btnTheme.performClick();
        SkinActivity skins = Robolectric.buildActivity(SkinActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = skins.findViewById(R.id.recyclerView);
        ImageView preview = skins.findViewById(R.id.previewTheme);

        // n runs over skin ids 1 to 22, each clicked at row n - 1.
        for (int n = 1; n <= 22; n++) {
            clickRow(list, n - 1);
            String skin = "skin " + n;
            assertEquals(skin, res(R.drawable.class, "preview_theme" + n), resId(preview.getDrawable()));
            assertEquals(skin, res(R.drawable.class, "rm_bg_view_container_theme" + n),
                    resId(main.viewContainer.getBackground()));
            assertEquals(skin, main.getColor(res(R.color.class, "bottomPlayerColorTheme" + n)),
                    ((ColorDrawable) main.findViewById(R.id.viewPlayerBottom).getBackground()).getColor());
            // ThemeManager maps each skin number to its style resource.
            assertEquals(skin, res(R.style.class, "AppTheme_Theme" + n), ThemeManager.getThemeId(n));
        }
    }

    /**
     * Scrolls first because RecyclerView only binds rows near the screen, and
     * findViewHolderForAdapterPosition returns null for an unbound position; the waits let layout
     * and the click handler's posted work finish.
     */
    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppHost.advance(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.advance(100);
    }

    private static boolean checked(RecyclerView list, int position) {
        // isShown is true only when the checkmark and all of its ancestors are visible.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.viewChecked).isShown();
    }

    /**
     * Reads a static int field of an R class by name; a name with no such field throws, which
     * fails the test.
     */
    private static int res(Class<?> type, String name) throws ReflectiveOperationException {
        return type.getField(name).getInt(null);
    }

    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
