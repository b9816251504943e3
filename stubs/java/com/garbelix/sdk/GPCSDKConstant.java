// Stand-in for the maker's SDK constants: login types with their type names, payment and translation types.
package com.garbelix.sdk;

public class GPCSDKConstant {

    public enum GPCLoginType {
        NONE(""),
        GUEST("guest"),
        GOOGLE_PLAY("googleplay"),
        GPC_ACCOUNT("gpcaccount"),
        GPC("gpc"),
        FACEBOOK("facebook"),
        WECHAT("wechat"),
        TWITTER("twitter"),
        Email("email");

        private final String typeName;

        GPCLoginType(String typeName) {
            this.typeName = typeName;
        }

        public static String getLoginTypeValue(GPCLoginType type) {
            return type == null ? NONE.typeName : type.typeName;
        }

        /** The type with that name; NONE for an unknown or null name. */
        public static GPCLoginType getInstanceFromTypeName(String name) {
            for (GPCLoginType type : values()) {
                if (type.typeName.equals(name)) {
                    return type;
                }
            }
            return NONE;
        }
    }

    public enum PaymentType {
        GOOGLE_PLAY
    }

    public enum GPCTranslationType {
        NORMAL
    }
}
