/*
 * Holds a constant naming a C2D_MESSAGE permission under this app's package.
 */
package com.solritia.whistleforcatsimulator;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.solritia.whistleforcatsimulator.permission.C2D_MESSAGE";
    }
}
