/*
 * Final types of a washing program, each of which can be identified by a text value or by a
 * numeric code string.
 */
package com.pridavo.services.models;

public enum WashingProgramFinalType {
    CODE("code", "0"),
    TOKEN("token", "1"),
    WASHING("washing", "2"),
    PACK("pack", "3");

    private final String value;
    private final String codeValue;

    WashingProgramFinalType(String value, String codeValue) {
        this.value = value;
        this.codeValue = codeValue;
    }

    /**
     * Either form matches: "token" or "1" gives TOKEN. The match is case-sensitive, and an unknown
     * value or null returns null, not a default constant.
     */
    public static WashingProgramFinalType enumFromValue(String value) {
        for(WashingProgramFinalType wpft : values()) {
            if(wpft.getValue().equals(value) || wpft.getCodeValue().equals(value)) {
                return wpft;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public String getCodeValue() {
        return codeValue;
    }
}
