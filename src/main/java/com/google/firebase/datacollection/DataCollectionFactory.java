/*
 * Stateless singleton factory that the component container calls to build a
 * DataCollectionPolicyImpl from its Context.
 */
package com.google.firebase.datacollection;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class DataCollectionFactory implements ComponentFactory {

  private static final DataCollectionFactory INSTANCE = new DataCollectionFactory();

  private DataCollectionFactory() {}

  public static ComponentFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public Object create(ComponentContainer container) {
    // get(Context.class) resolves because createComponent declares Context as required; each call
    // makes a new policy.
    return new DataCollectionPolicyImpl(container.get(Context.class));
  }

}
