/*
 * Declares the login operations, each reporting a ResMessage with a ResHeaderForAttend header and
 * a ResLogin body through an OnResultListener callback.
 */
package com.eltevia.attend.module.login;

import com.eltevia.network.attend.common.ResHeaderForAttend;
import com.eltevia.network.attend.response.ResLogin;
import com.eltevia.sdk.callback.OnResultListener;
import com.eltevia.sdk.network.protocol.ResMessage;

public interface EALoginModuleUseCase {
  @Deprecated
  void executeAutoLoginTask(OnResultListener<ResMessage<ResHeaderForAttend, ResLogin>> listener);

  void doLogin(String userId, String password, String staffCD, OnResultListener<ResMessage<ResHeaderForAttend, ResLogin>> listener);
}
