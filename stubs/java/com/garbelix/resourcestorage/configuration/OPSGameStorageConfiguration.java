// Stand-in for the operations SDK's storage settings, read by uploaders created afterwards.
package com.garbelix.resourcestorage.configuration;

public class OPSGameStorageConfiguration {
    public static class AvatarUploadConfiguration {
        /** The longest side, in pixels, that an uploaded avatar is scaled to; 0 keeps the image's size. */
        public static int PHOTO_SIZE = 0;
    }
}
