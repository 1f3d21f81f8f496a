package com.beltarex.beltarex.links;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;

import com.beltarex.beltarex.R;
import com.mikepenz.materialdrawer.d.a.a_2;
import com.mikepenz.materialdrawer.d.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer entries that open the social links in SocialIntents.
 */
public class DrawerItems {

  private static List<a_2> items;

  /**
   * The list is built on the first call and cached statically. Later calls return the same list,
   * ignore their context, and every click handler keeps the first call's context.
   */
  public static List<a_2> getItems(final Context context) {
    if (items == null) {
      items = new ArrayList<>();

      // The font is loaded once and shared by every item.
      Typeface tf = ResourcesCompat.getFont(context, R.font.font);

      //Youtube Item
      items.add(new i()
          .a(tf)
          .c(context.getResources()
              .getColor(R.color.youtube))
          .a("Youtube")
          .a(R.drawable.ic_youtube)
          .f(2)
          .a(903L)
          .c(false)
          .a((view, position, drawerItem) -> {
            // Runs with the context captured when the list was first built.
            SocialIntents.openYoutube(context);
            return false;
          }));

      //Facebook Item
      items.add(new i()
          .a(tf)
          .c(context.getResources()
              .getColor(R.color.facebook))
          .a("Facebook")
          .a(R.drawable.ic_facebook)
          .f(2)
          .a(904L)
          .c(false)
          .a((view, position, drawerItem) -> {
            SocialIntents.openFacebook(context);
            return false;
          }));

      //Patreon Item
      items.add(new i()
          .a(tf)
          .c(context.getResources()
              .getColor(R.color.patreon))
          .a("Patreon")
          .a(R.drawable.ic_patreon)
          .f(2)
          .a(905L)
          .c(false)
          .a((view, position, drawerItem) -> {
            SocialIntents.openPatreon(context);
            return false;
          }));

      //Instagram Item
      items.add(new i()
          .a(tf)
          .c(context.getResources()
              .getColor(R.color.instagram))
          .a("Instagram")
          .a(R.drawable.ic_instagram)
          .f(2)
          .a(906L)
          .c(false)
          .a((view, position, drawerItem) -> {
            SocialIntents.openInstagram(context);
            return false;
          }));

      //Twitter Item
      items.add(new i()
          .a(tf)
          .c(context.getResources()
              .getColor(R.color.twitter))
          .a("Twitter")
          .a(R.drawable.ic_twitter)
          .f(2)
          .a(907L)
          .c(false)
          .a((view, position, drawerItem) -> {
            SocialIntents.openTwitter(context);
            return false;
          }));

      //LinkedIn Item
      items.add(new i()
          .a(tf)
          .c(context.getResources()
              .getColor(R.color.linkedin))
          .a("LinkedIn")
          .a(R.drawable.ic_linkedin)
          .f(2)
          .a(908L)
          .c(false)
          .a((view, position, drawerItem) -> {
            SocialIntents.openLinkedIn(context);
            return false;
          }));
    }

    return items;
  }
}
