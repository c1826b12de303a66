/*
 * Singleton factory that builds a UserAgentProvider from every LibraryVersion registered in the
 * container.
 */
package com.google.firebase.useragent;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class UserAgentFactory implements ComponentFactory {

  private static final UserAgentFactory INSTANCE = new UserAgentFactory();

  private UserAgentFactory() {}


  public static ComponentFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public Object create(ComponentContainer container) {
    // setOf works because UserAgentProvider.createComponent declares a set dependency on
    // LibraryVersion.
    return new UserAgentProvider(container.setOf(LibraryVersion.class), HeartBeatInfo.getInstance());
  }
}
