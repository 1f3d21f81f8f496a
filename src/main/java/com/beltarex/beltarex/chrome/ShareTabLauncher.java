/*
 * Builds a white-themed Custom Tab with two share menu items and a share action button, then opens
 * it through CustomTabsConnector with a chooser fallback. Each share control carries a
 * PendingIntent to ChromeTabActionBroadcastReceiver, whose source number selects WhatsApp,
 * Facebook or plain text sharing.
 */
package com.beltarex.beltarex.chrome;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.beltarex.beltarex.R;
import com.beltarex.beltarex.links.SocialIntents;

public class ShareTabLauncher {
  public static void launchShareTab(final Context context, final Uri uri) {

    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
    builder.setToolbarColor(ContextCompat.getColor(context, R.color.white));
    builder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.white));

    // Sources 1, 2 and 3 must match the cases in the receiver's dispatchAction; an unmatched
    // number is ignored there.
    builder.addMenuItem("Share to WhatsApp", createActionIntent(context, 1));
    builder.addMenuItem("Share to Facebook", createActionIntent(context, 2));

    Bitmap icon = drawableToBitmap(context, R.drawable.ic_share);
    builder.setActionButton(icon, "Share", createActionIntent(context, 3));

    builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
    builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    CustomTabsIntent customTabsIntent = builder.build();

    // The cast requires an Activity context. The fallback ignores its own arguments and reuses the
    // captured context and URI.
    CustomTabsConnector.openCustomTab((Activity) context,
        customTabsIntent,
        uri,
        (activity, fallbackUri) -> SocialIntents.openUrl(context, uri.toString()));
  }

  public static Bitmap drawableToBitmap(Context context, int drawableResId) {
    Drawable drawable = ContextCompat.getDrawable(context, drawableResId);

    // Before Lollipop the drawable goes through the compat wrapper, and mutate keeps this copy's
    // state apart from other users of the resource.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      drawable = DrawableCompat.wrap(drawable)
          .mutate();
    }

    // The bitmap takes the drawable's intrinsic size, so a drawable reporting no size (-1) cannot
    // be converted here.
    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
        drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);

    return bitmap;
  }

  private static PendingIntent createActionIntent(Context context, int actionSource) {
    Intent actionIntent = new Intent(context, ChromeTabActionBroadcastReceiver.class);
    actionIntent.putExtra("org.chromium.customtabsdemos.ACTION_SOURCE", actionSource);
    // The source doubles as the request code. Extras do not make PendingIntents distinct, so with
    // one shared code all three controls would carry the first source.
    return PendingIntent.getBroadcast(context, actionSource, actionIntent, 0);
  }
}
