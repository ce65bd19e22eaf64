/*
 * Base wrapper that passes a constant's name and code to setters, which do nothing here.
 */
package com.eltevia.sdk.mapper;

public class EnumMapperValueAdapter {
  /**
   * enum name
   */
  protected void setName(String name) {}

  /**
   * enum code
   */
  protected void setCode(String code) {}

  @Override
  public String toString() {
    return "EnumMapperValueAdapter()";
  }

  /**
   * The setters run during construction, before any subclass field initializers.
   */
  public EnumMapperValueAdapter(EnumMapperType mapperType) {
    super();
    setName(mapperType.getName());
    setCode(mapperType.getCode());
  }
}
