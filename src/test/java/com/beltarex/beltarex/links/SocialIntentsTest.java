/*
 * Checks that opening the Twitter profile falls back to its web address through a chooser when no
 * installed activity can handle the request.
 */
package com.beltarex.beltarex.links;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocialIntentsTest {

    @Test
    public void opensTheWebLinkThroughTheChooserWhenTheAppIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, startActivity fails for intents that no registered activity
        // resolves, so only the chooser registered below can be started.
        shadowOf(app).checkActivities(true);
        // The system chooser is there; the Twitter app is not.
        ComponentName chooserActivity = new ComponentName("android", "ChooserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooserActivity);
        IntentFilter chooserFilter = new IntentFilter(Intent.ACTION_CHOOSER);
        chooserFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooserActivity, chooserFilter);
        Activity activity = Robolectric.setupActivity(Activity.class);

        SocialIntents.openTwitter(activity);

        // The started chooser must wrap a view intent for the profile's http web address.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://twitter.com/examplecompany", target.getDataString());
    }
}
