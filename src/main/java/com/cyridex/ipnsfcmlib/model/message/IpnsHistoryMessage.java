/*
 * Declares no fields, so its toString always yields the empty JSON object {}.
 */
package com.cyridex.ipnsfcmlib.model.message;

import com.google.gson.GsonBuilder;

public class IpnsHistoryMessage {

  @Override
  public String toString() {
    return new GsonBuilder().setPrettyPrinting().create().toJson(this);
  }
}
