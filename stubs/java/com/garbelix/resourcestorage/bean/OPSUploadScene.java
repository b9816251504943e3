// Stand-in for the operations SDK's upload scenes.
package com.garbelix.resourcestorage.bean;

public enum OPSUploadScene {
    AvatarUpload
}
