package com.a3733.gamebox.bean;

/** The game apk a cloud device runs, as the cloud plugin reports it. */
public class BeanCloudApkInfo {

    /**
     * No annotation, so the field name must match the reported key exactly.
     */
    public String package_name;
}
