/*
 * Forwards Custom Tabs service connect and disconnect events to a listener held only weakly, so
 * the binding does not keep the listener alive.
 */
package com.beltarex.beltarex.chrome;

import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class WeakConnectionCallback extends CustomTabsServiceConnection {

  private WeakReference<ConnectionListener> listenerRef;

  public WeakConnectionCallback(ConnectionListener listener) {
    listenerRef = new WeakReference<>(listener);
  }

  @Override
  public void onCustomTabsServiceConnected(ComponentName componentName,
      CustomTabsClient customTabsClient) {
    // Once the listener has been collected, both events are silently dropped.
    ConnectionListener listener = listenerRef.get();
    if (listener != null) {
      listener.onServiceConnected(customTabsClient);
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName componentName) {
    ConnectionListener listener = listenerRef.get();
    if (listener != null) {
      listener.onDisconnected();
    }
  }
}
