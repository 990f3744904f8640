package org.torbevan.komikindov7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.torbevan.komikindov7.Activity.ActivityFilter;
import org.torbevan.komikindov7.ui.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    @Test
    public void startsOnHomeAndItsMenuOpensTheFilter() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getClass());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        assertEquals(ActivityFilter.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
