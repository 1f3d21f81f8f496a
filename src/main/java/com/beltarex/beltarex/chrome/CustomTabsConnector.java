/*
 * Opens URLs in a Custom Tab and manages an optional service binding to the supporting browser.
 * openCustomTab is static and needs no binding. bind and unbind bracket the connection. Its
 * callbacks arrive through a weak wrapper into onServiceConnected and onDisconnected, which keep
 * the cached client current.
 */
package com.beltarex.beltarex.chrome;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

public class CustomTabsConnector implements ConnectionListener {

  private ConnectionCallback listener;
  private CustomTabsClient client;
  private CustomTabsSession session;
  private CustomTabsServiceConnection connection;

  public static void openCustomTab(Activity context,
      CustomTabsIntent customTabsIntent,
      Uri uri,
      FallbackLauncher fallbackLauncher) {
    String packageName = CustomTabsPackageHelper.getPackageNameToUse(context);

    //If we cant find a package name, it means theres no browser that supports
    //Chrome Custom Tabs installed. So, we fallback to the given launcher
    if (packageName == null) {
      // With no fallback given, the call does nothing when no supporting browser is found.
      if (fallbackLauncher != null) {
        fallbackLauncher.launch(context, uri);
      }

    } else {
      // Pinning the package makes the tab open in the browser the helper chose, not a default
      // handler.
      customTabsIntent.intent.setPackage(packageName);
      // Lets the browser bind KeepAliveService, keeping this app alive while the tab is in front.
      customTabsIntent.intent.putExtra("android.support.customtabs.extra.KEEP_ALIVE",
          new Intent().setClassName(context.getPackageName(), KeepAliveService.class.getName()));
      customTabsIntent.launchUrl(context, uri);
    }
  }

  public void bind(Activity context) {
    // A non-null client means a connection is already live, so repeated calls do not bind twice.
    if (client != null) {
      return;
    }

    String packageName = CustomTabsPackageHelper.getPackageNameToUse(context);
    if (packageName == null) {
      return;
    }

    // The wrapper holds this connector weakly, so the bound service does not keep it reachable.
    connection = new WeakConnectionCallback(this);

    CustomTabsClient.bindCustomTabsService(context, packageName, connection);
  }

  public void unbind(Activity context) {
    if (connection == null) {
      return;
    }

    // This must be paired with a prior bind. The fields are cleared so a later bind starts fresh.
    context.unbindService(connection);
    client = null;
    session = null;
    connection = null;
  }

  @Override
  public void onServiceConnected(CustomTabsClient client) {
    this.client = client;
    // Warming up asks the browser to prepare ahead of the next launch; the 0 is the flags
    // argument.
    client.warmup(0L);
    if (listener != null) {
      listener.onConnected();
    }
  }

  @Override
  public void onDisconnected() {
    this.client = null;
    this.connection = null;
    if (listener != null) {
      listener.onDisconnected();
    }
  }

  public interface FallbackLauncher {

    void launch(Activity activity, Uri uri);
  }

  public interface ConnectionCallback {

    void onConnected();

    void onDisconnected();
  }
}
