/*
 * Contract for mapped enums: each constant exposes a name and a code.
 */
package com.eltevia.sdk.mapper;

public interface EnumMapperType {
  public String getName();

  public String getCode();
}
