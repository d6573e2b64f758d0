/* Stand-in for React Native: the members this project calls. */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
