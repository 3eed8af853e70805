/*
 * Holds the name of this app's custom JPush message permission.
 */
package com.dratanor.credit.card;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.dratanor.credit.card.permission.JPUSH_MESSAGE";
    }
}
