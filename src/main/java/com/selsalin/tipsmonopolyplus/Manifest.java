/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.selsalin.tipsmonopolyplus;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.selsalin.tipsmonopolyplus.permission.C2D_MESSAGE";
    }

}
