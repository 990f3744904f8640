/*
 * Builds MainActivity against the content server and waits until each of its three home lists
 * holds five rows. It then prints the activity title and a text dump of the home screen. print
 * walks the view tree depth-first. Each child of a RecyclerView or ViewPager becomes one row line,
 * built from the texts that texts collects under it.
 */
package org.torbevan.komikindov7;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

// Launches MainActivity and prints what its home screen shows; run by Start, not by the tests.
@RunWith(RobolectricTestRunner.class)
public class StartHome extends ServerTestBase {

    @Test
    public void showHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All three lists must reach five at the same time. count needs each list's adapter to be
        // set already, since it calls getItemCount() on getAdapter() directly.
        waitFor(() -> count(activity, R.id.rclterbaru) == 5 && count(activity, R.id.rclpopuler) == 5
                && count(activity, R.id.rclrekomendasi) == 5);
        System.out.println(activity.getTitle() + " - Home");
        print(activity.findViewById(R.id.nav_host_fragment));
    }

    static int count(MainActivity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    // section titles as lines, each shown list row as "  - text | text ..."
    static void print(View view) {
        // INVISIBLE and GONE views, and their whole subtrees, print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only children that are currently laid out are visited, so a RecyclerView prints the rows
        // it has bound, not every adapter item.
        if (view instanceof RecyclerView || view instanceof ViewPager) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                texts(list.getChildAt(i), texts);
                System.out.println("  - " + String.join(" | ", texts));
            }
        } else if (view instanceof ViewGroup) {
            // Plain containers print nothing themselves; they only lead down to their children.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
    }

    /**
     * Appends the non-empty text of each visible TextView under view, in depth-first order. For
     * example, a row with title "A" and an empty subtitle yields just ["A"].
     */
    static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
    }
}
