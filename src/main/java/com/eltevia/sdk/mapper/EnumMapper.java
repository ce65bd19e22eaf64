/*
 * Turns the constants of an enum implementing EnumMapperType into lists of wrapper objects, finds
 * constants by name or code, and keeps a singleton registry of such lists under string keys.
 * Wrappers are built either directly as EnumMapperValue or reflectively through a constructor
 * taking one EnumMapperType. The one-argument generic variant relies on the singleton constructor
 * having stored that method's reflected return type, so the instance must exist before the type is
 * resolved.
 */
package com.eltevia.sdk.mapper;

import android.text.TextUtils;

import com.eltevia.sdk.utils.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jodah.typetools.TypeResolver;

public class EnumMapper {
  /**
   * Written only by the constructor, so it stays null until getInstance has run once.
   */
  private static Type toGenericEnumValuesType;
  /** singleton */
  private static EnumMapper instance;

  /**
   * Keeps insertion order; a later put with the same name replaces the earlier list.
   */
  private Map<String, List<EnumMapperValue>> factory;

  public static <T extends EnumMapperValue> List<T> toGenericEnumValues(Class<? extends EnumMapperType> enumClz) {
    List<T> retList = new ArrayList<T>();
    EnumMapperType[] enums = enumClz.getEnumConstants();
    if (null != enums) {
      try {
        // getInstance() 에서 toGenericEnumValuesType 을 설정한다.
        getInstance();
        // The first raw type argument of the stored return type, resolved against ArrayList, is
        // the class instantiated for each constant.
        Class<?> typeClz =
            TypeResolver.resolveRawArguments(toGenericEnumValuesType, retList.getClass())[0];

        Class<?>[] typeArgumentClzes = {EnumMapperType.class};
        int size = enums.length;
        for (int i = 0; i < size; i++) {
          EnumMapperType value = enums[i];
          Object[] initArgs = {value};

          // The wrapper class needs a declared constructor taking exactly EnumMapperType; any
          // reflection failure is caught and logged, so the caller gets only the wrappers built
          // before it, possibly none.
          Constructor<?> cons = typeClz.getDeclaredConstructor(typeArgumentClzes);
          T magicValue = (T) cons.newInstance(initArgs);
          retList.add(magicValue);
        }
      } catch (Exception e) {
        Logger.e(" ++ ERR: ", e);
      }
    }
    return retList;
  }

  /**
   * Same construction, but the wrapper class is passed in, so no singleton state is involved; a
   * non-enum class yields an empty list because getEnumConstants returns null.
   */
  public static <T extends EnumMapperValueAdapter> List<T> toGenericEnumValues(
      Class<? extends EnumMapperType> enumClz, Class<T> typeClz) {
    List<T> retList = new ArrayList<T>();
    try {
      EnumMapperType[] enums = enumClz.getEnumConstants();
      if (null != enums) {
        Class<?>[] typeArgumentClzes = {EnumMapperType.class};
        int size = enums.length;
        for (int i = 0; i < size; i++) {
          EnumMapperType value = enums[i];
          Object[] initArgs = {value};

          Constructor<?> cons = typeClz.getDeclaredConstructor(typeArgumentClzes);
          T magicValue = (T) cons.newInstance(initArgs);
          retList.add(magicValue);
        }
      }
    } catch (Exception e) {
      Logger.e(" ++ ERR: ", e);
    }
    return retList;
  }

  /**
   * 명칭으로 Enum Type 을 찾는다. 찾지 못하면 null 을 리턴한다.
   */
  public static <T extends EnumMapperType> T findByName(Class<T> clz, String name) {
    EnumMapperType[] enums = clz.getEnumConstants();
    if (null != enums) {
      for (EnumMapperType e : enums) {
        // TextUtils.equals treats two nulls as equal, so a null name matches a constant whose name
        // is null; the first match in declaration order wins.
        if (TextUtils.equals(name, e.getName())) return (T) e;
      }
    }
    return null;
  }

  /**
   * 값으로 Enum Type 을 찾는다. 찾지 못하면 null 을 리턴한다.
   */
  public static <T extends EnumMapperType> T findByValue(Class<T> clz, String value) {
    EnumMapperType[] enums = clz.getEnumConstants();
    if (null != enums) {
      for (EnumMapperType e : enums) {
        if (TextUtils.equals(value, e.getCode())) return (T) e;
      }
    }
    return null;
  }

  /**
   * Takes the class lock on every call, not only the first.
   */
  public static EnumMapper getInstance() {
    synchronized (EnumMapper.class) {
      if (null == instance) {
        instance = new EnumMapper();
      }
    }
    return instance;
  }

  public static List<EnumMapperValue> toEnumValues(Class<? extends EnumMapperType> enumClz) {
    List<EnumMapperValue> retList = new ArrayList<EnumMapperValue>();
    EnumMapperType[] enums = enumClz.getEnumConstants();
    if (null != enums) {
      EnumMapperValue mapperValue;
      for (EnumMapperType mapperType : enums) {
        mapperValue = new EnumMapperValue(mapperType);
        retList.add(mapperValue);
      }
    }
    return retList;
  }

  private EnumMapper() {
    this.factory = new LinkedHashMap<String, List<EnumMapperValue>>();

    // toGenericEnumValues 의 generic 리턴 타입을 찾아 둔다.
    try {
      Class<?> selfClz = this.getClass();
      Method[] methods = selfClz.getDeclaredMethods();
      for (Method method : methods) {
        // Only one toGenericEnumValues overload has a single parameter, so the match holds even
        // though getDeclaredMethods returns methods in no fixed order.
        if (TextUtils.equals("toGenericEnumValues", method.getName()) && method.getParameterTypes().length == 1) {
          toGenericEnumValuesType = method.getGenericReturnType();
          break;
        }
      }
    } catch (Exception e) {
      Logger.e(" ++ ERR: ", e);
    }
  }

  public List<EnumMapperValue> get(String name) {
    return factory.get(name);
  }

  public void put(String name, Class<? extends EnumMapperType> enumClz) {
    // The list is built once at registration; get returns null for a name never put.
    List<EnumMapperValue> values = toEnumValues(enumClz);
    this.factory.put(name, values);
  }
}
