/*
 * Holds a permission string constant in the nested class permission, referenced as
 * Manifest.permission.TT_PANGOLIN.
 */
package org.cocos2dx.javascript;

public final class Manifest {
    public final static class permission {
        /**
         * 穿山甲SDK配置项
         */

        public static final String TT_PANGOLIN = "com.rentabex.bxjt.te.openadsdk.permission.TT_PANGOLIN";
    }
}
