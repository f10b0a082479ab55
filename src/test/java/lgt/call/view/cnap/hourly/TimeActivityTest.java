/*
 * Tests the hour grid and its profile dialog, each built directly from an intent. In edit mode,
 * two taps on the grid mark a range, and every cell between them takes the same highlight colour.
 * Tapping the profile text then opens the dialog for that range. The dialog's result intent is fed
 * back to the grid screen by hand, and the screen writes the entered text into its profile view.
 */
package lgt.call.view.cnap.hourly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import lgt.call.R;

/** The hour grid and its profile dialog (nothing in the app starts them). */
@RunWith(RobolectricTestRunner.class)
public class TimeActivityTest {

    /**
     * Reads the colour of the first child's background. The cast fails if that background is not a
     * ColorDrawable.
     */
    private static int cellColor(GridView grid, int pos) {
        ViewGroup cell = (ViewGroup) grid.getAdapter().getView(pos, null, grid);
        return ((ColorDrawable) cell.getChildAt(0).getBackground()).getColor();
    }

    @Test
    public void rangeOfHoursGetsItsProfileFromTheDialog() {
        TimeActivity a = Robolectric.buildActivity(TimeActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gridview1);
        a.findViewById(R.id.bottomBtn).performClick(); // edit
        // The grid is clicked with a null view, using the same number for position and id.
        // Positions 2 and 5 are the ends of the range.
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 5, 5);
        assertEquals("프로필 변경 후 완료", ((TextView) a.findViewById(R.id.timeguide_tv)).getText().toString());
        int on = cellColor(grid, 2);
        assertEquals(on, cellColor(grid, 5));
        assertEquals(on, cellColor(grid, 3));
        // Position 6 is just past the range, so its colour must differ.
        assertEquals(false, on == cellColor(grid, 6));

        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.tv2).performClick();
        Intent dialogIntent = sa.getNextStartedActivityForResult().intent;
        // Hours are positions plus one: the range at positions 2 to 5 becomes 3 to 6.
        assertEquals(3, dialogIntent.getIntExtra("starttime", 0));
        assertEquals(6, dialogIntent.getIntExtra("endtime", 0));

        TimedialogActivity d = Robolectric.buildActivity(TimedialogActivity.class, dialogIntent).setup().get();
        // The dialog labels the range from the hours it received.
        assertEquals("3시~6시", ((TextView) d.findViewById(R.id.textView11)).getText().toString());
        ((EditText) d.findViewById(R.id.editText11)).setText("회의 중입니다");
        d.findViewById(R.id.bnt2_leftBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

        // The dialog's own result intent is delivered to the grid screen, which copies the entered
        // text into its profile view.
        sa.receiveResult(dialogIntent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertEquals("회의 중입니다", ((TextView) a.findViewById(R.id.tv2)).getText().toString());
    }
}
