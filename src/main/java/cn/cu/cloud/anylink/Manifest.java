/*
 * Holds one permission name as a compile-time string constant.
 */
package cn.cu.cloud.anylink;

public final class Manifest {

    public static final class permission {
        public static final String KUBI_MESSAGE = "us.zoom.sdkexample.permission.KUBI_MESSAGE";
    }

}
