/*
 * Holds a name and code set only through the protected setName and setCode overrides, so callers
 * outside the EnumMapperValueAdapter hierarchy can only read them. The fields have no
 * initializers, so values set during the super constructor are kept.
 */
package com.eltevia.sdk.mapper;

/**
 * Enum 의 명칭과 코드 값
 */
public class EnumMapperValue extends EnumMapperValueAdapter {
  private String name;
  private String code;

  public EnumMapperValue(EnumMapperType mapperType) {
    super(mapperType);
  }

  @Override
  protected void setName(String name) {
    this.name = name;
  }

  @Override
  protected void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public String getCode() {
    return code;
  }

  @Override
  public String toString() {
    return "EnumMapperValue(name=" + name + ", code=" + code + ")";
  }
}
