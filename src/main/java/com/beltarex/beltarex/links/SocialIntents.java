/*
 * Opens the app's social pages, a WhatsApp chat link, arbitrary URLs and an email draft. Most page
 * openers first target the platform's own app by package. When that fails, they pass a web address
 * to openUrl, which offers a chooser and logs errors instead of throwing. YouTube goes straight to
 * openUrl.
 */
package com.beltarex.beltarex.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class SocialIntents {

  public static void openWhatsApp(Context context) {
    // ACTION_MAIN is replaced by the next call, so the intent is a plain view of the chat address
    // restricted to the WhatsApp package.
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.setAction(Intent.ACTION_VIEW);
    intent.setPackage("com.whatsapp");
    intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=15550100000&text="));
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // Without the app, the same address opens through a browser chooser.
      openUrl(context, intent.getDataString());
    }
  }


  public static void openFacebook(Context context) {
    try {
      // This throws NameNotFoundException when the Facebook app is absent. Catching Exception also
      // covers startActivity failing, and both cases fall back to the web page.
      context.getPackageManager()
          .getPackageInfo("com.facebook.katana", 0);
      context.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("fb://page/100000000000000")));
    } catch (Exception e) {
      openUrl(context, "https://www.facebook.com/examplecompany");
    }
  }


  public static void openInstagram(Context context) {
    Uri uri = Uri.parse("https://instagram.com/_u/theexamplecompany");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.setPackage("com.instagram.android");
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      openUrl(context, "http://instagram.com/theexamplecompany");
    }
  }


  public static void openPatreon(Context context) {
    Uri uri = Uri.parse("https://www.patreon.com/examplecompany");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.setPackage("com.patreon.android");

    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      openUrl(context, uri.toString());
    }
  }


  public static void openTwitter(Context context) {
    Uri uri = Uri.parse("https://twitter.com/examplecompany");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.setPackage("com.twitter.android");
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      openUrl(context, "http://twitter.com/examplecompany");
    }
  }


  public static void openLinkedIn(Context context) {
    Uri uri = Uri.parse("https://www.linkedin.com/company/examplecompany");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.setPackage("com.linkedin.android");
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      openUrl(context, "http://www.linkedin.com/company/examplecompany");
    }
  }

  public static void openYoutube(Context context) {
    openUrl(context, "https://www.youtube.com/channel/UC0000000000000000000000");
  }

  public static void openUrl(Context context, String url) {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

      // Wrapping the intent in a chooser lets the user pick a handler each time. Any exception is
      // logged and swallowed, so callers get no failure signal.
      context.startActivity(Intent.createChooser(intent, "choose one"));

    } catch (Exception e) {
      // Concatenation turns a null message into the text null, which Log.e accepts.
      Log.e("ERROR", "" + e.getMessage());
    }

  }

  /**
   * @param context context
   * @param email which email to use
   * @param subject email subject
   */
  public static void sendEmail(Context context, String email, String subject) {
    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
    emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
    // EXTRA_EMAIL expects a String array, so the single address is wrapped.
    emailIntent.putExtra(Intent.EXTRA_EMAIL,
        new String[]{email});

    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
    try {
      context.startActivity(Intent.createChooser(emailIntent, "choose one"));
    } catch (android.content.ActivityNotFoundException ex) {
      Log.e("ERROR", "error");
    }
  }

}
