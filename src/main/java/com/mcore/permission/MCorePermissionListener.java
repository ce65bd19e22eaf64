package com.mcore.permission;

import java.util.List;

/**
 * The answer to a PermissionRequest.
 */
public interface MCorePermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
