/*
 * Callback that StatusUploadCallback fires after a status batch upload succeeds.
 */
package com.fensanix.manager;

public interface FlushListener {
    void onFlush();
}
