/*
 * Adds store vendor names to the shared Constants: three nested classes, each holding its vendor's
 * upper-case name in a public static field.
 */
package com.dradatro.android.nutritionmyth.util;

import com.dradatro.android.common.util.Constants;

public interface StoreConstants extends Constants {
    class Vendors {
        public static class Amazon {
            public static String name = "AMAZON";
        }

        public static class Google {
            public static String name = "GOOGLE";
        }

        public static class Samsung {
            public static String name = "SAMSUNG";
        }
    }
}
