// Stand-in for the operations SDK's constants: the resource storage error codes (numeric strings).
package com.garbelix.operations.utils;

public class Constant {

    public static class ResourceStorage {
        /** The file to upload cannot be read (missing). */
        public static final String STORAGE_V2_UPLOAD_ERROR_FOR_FILE_IO = "700101";
        /** The resource is outside the allowed range (for example too large). */
        public static final String STORAGE_V2_UPLOAD_ERROR_FOR_BUSINESS = "700401";
        /** The chosen file does not meet the requirements (for example not an image). */
        public static final String STORAGE_V2_UPLOAD_ERROR_FOR_REMOTE_DATA = "700203";
    }
}
