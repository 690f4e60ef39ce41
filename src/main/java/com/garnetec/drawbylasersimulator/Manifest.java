/*
 * Holds the app's cloud-to-device messaging permission name as a string constant.
 */
package com.garnetec.drawbylasersimulator;

public final class Manifest {
     public static final class permission {
    
     public static final String C2D_MESSAGE = "com.garnetec.drawbylasersimulator.permission.C2D_MESSAGE";

}
}
