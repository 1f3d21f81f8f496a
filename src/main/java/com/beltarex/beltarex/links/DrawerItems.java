/*
 * Builds the list of six drawer entries that open external social pages. Each entry is styled with
 * the app font and a brand color, and when tapped it opens its target through SocialIntents. The
 * list is cached in a static field after the first call, and every later call returns the same
 * instances.
 */
package com.beltarex.beltarex.links;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;

import com.beltarex.beltarex.R;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class DrawerItems {

  /**
   * Shared across all callers. The click handlers inside capture the Context passed on the first
   * call.
   */
  private static List<IDrawerItem> items;

  public static List<IDrawerItem> getItems(final Context context) {
    // On later calls the list already exists and the context argument is not used at all.
    if (items == null) {
      items = new ArrayList<>();

      // The font is loaded once and shared by all six entries.
      Typeface tf = ResourcesCompat.getFont(context, R.font.font);

      //Youtube Item
      items.add(new SecondaryDrawerItem()
          .withTypeface(tf)
          .withTextColor(context.getResources()
              .getColor(R.color.youtube))
          .withName("Youtube")
          .withIcon(R.drawable.ic_youtube)
          .withLevel(2)
          .withIdentifier(903L)
          .withSelectable(false)
          .withOnDrawerItemClickListener((view, position, drawerItem) -> {
            // All entries share level 2 and take the fixed identifiers 903 to 908. Selectable
            // false keeps a tap from marking the entry as the current selection.
            SocialIntents.openYoutube(context);
            // Returning false leaves the click unconsumed, so the drawer carries on with its
            // default handling, such as closing.
            return false;
          }));

      //Facebook Item
      items.add(new SecondaryDrawerItem()
          .withTypeface(tf)
          .withTextColor(context.getResources()
              .getColor(R.color.facebook))
          .withName("Facebook")
          .withIcon(R.drawable.ic_facebook)
          .withLevel(2)
          .withIdentifier(904L)
          .withSelectable(false)
          .withOnDrawerItemClickListener((view, position, drawerItem) -> {
            SocialIntents.openFacebook(context);
            return false;
          }));

      //Patreon Item
      items.add(new SecondaryDrawerItem()
          .withTypeface(tf)
          .withTextColor(context.getResources()
              .getColor(R.color.patreon))
          .withName("Patreon")
          .withIcon(R.drawable.ic_patreon)
          .withLevel(2)
          .withIdentifier(905L)
          .withSelectable(false)
          .withOnDrawerItemClickListener((view, position, drawerItem) -> {
            SocialIntents.openPatreon(context);
            return false;
          }));

      //Instagram Item
      items.add(new SecondaryDrawerItem()
          .withTypeface(tf)
          .withTextColor(context.getResources()
              .getColor(R.color.instagram))
          .withName("Instagram")
          .withIcon(R.drawable.ic_instagram)
          .withLevel(2)
          .withIdentifier(906L)
          .withSelectable(false)
          .withOnDrawerItemClickListener((view, position, drawerItem) -> {
            SocialIntents.openInstagram(context);
            return false;
          }));

      //Twitter Item
      items.add(new SecondaryDrawerItem()
          .withTypeface(tf)
          .withTextColor(context.getResources()
              .getColor(R.color.twitter))
          .withName("Twitter")
          .withIcon(R.drawable.ic_twitter)
          .withLevel(2)
          .withIdentifier(907L)
          .withSelectable(false)
          .withOnDrawerItemClickListener((view, position, drawerItem) -> {
            SocialIntents.openTwitter(context);
            return false;
          }));

      //LinkedIn Item
      items.add(new SecondaryDrawerItem()
          .withTypeface(tf)
          .withTextColor(context.getResources()
              .getColor(R.color.linkedin))
          .withName("LinkedIn")
          .withIcon(R.drawable.ic_linkedin)
          .withLevel(2)
          .withIdentifier(908L)
          .withSelectable(false)
          .withOnDrawerItemClickListener((view, position, drawerItem) -> {
            SocialIntents.openLinkedIn(context);
            return false;
          }));
    }

    // Entries keep insertion order: YouTube, Facebook, Patreon, Instagram, Twitter, LinkedIn.
    return items;
  }
}
