/*
 * Authority kinds, each carrying a fixed string code and its constant name through EnumMapperType,
 * plus a localized label taken from the Context.
 */
package app.attendance;

import android.content.Context;

import com.eltevia.sdk.mapper.EnumMapperType;

import app.resource2.StringResources;

/**
 * 학번교번구분코드
 */

public enum AuthType implements EnumMapperType {
    Student("0"),
    Professor("1"),
    Manager("3");

    private final String code;

    AuthType(String str) {
        code = str;
    }

    /**
     * Resolves the label from string resources; a null context returns an empty string rather than
     * null.
     */
    public String getLabel(Context ctx) {
        if (ctx != null) {
            switch (this) {
                case Student: {
                    return ctx.getString(StringResources.authority_student);
                }
                case Professor: {
                    return ctx.getString(StringResources.authority_faculty);
                }
                case Manager: {
                    return ctx.getString(StringResources.authority_manager);
                }
            }
        }

        // Also reached if a constant had no case in the switch.
        return "";
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String toString() {
        return "EAAuthType(authType=" + code + ", name=" + getName() + ")";
    }
}
