/*
 * Reports which data collection settings are on for a key by asking the store for the per-SDK and
 * global state. It also registers itself as a component that needs a Context.
 */
package com.google.firebase.datacollection;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class DataCollectionPolicyImpl implements DataCollectionPolicy {

  private DataCollectionStore store;

  DataCollectionPolicyImpl(Context context) {
    store = DataCollectionStore.getInstance(context);
  }

  @Override
  public Source getSource(String keyName) {
    // One timestamp serves both checks, so they judge the same instant.
    long now = System.currentTimeMillis();
    boolean isSdkEnabled = store.isSdkEnabled(keyName, now);
    boolean isGlobalEnabled = store.isGlobalEnabled(now);

    // Both on gives COMBINED, global only gives GLOBAL, SDK only gives SDK, and neither gives
    // NONE.
    if (isSdkEnabled && isGlobalEnabled) {
      return Source.COMBINED;
    }
    if (isGlobalEnabled) {
      return Source.GLOBAL;
    }
    if (isSdkEnabled) {
      return Source.SDK;
    }
    return Source.NONE;
  }


  public static Component<DataCollectionPolicy> createComponent() {
    Component.Builder<DataCollectionPolicy> builder = Component.builder(DataCollectionPolicy.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(DataCollectionFactory.getInstance());
    return builder.build();
  }

}
