package com.dradatro.android.nutritionmyth.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.dradatro.android.common.util.AppLogger;
import com.dradatro.android.nutritionmyth.pro.R;

import java.io.IOException;

public class ImageHelper {
    private static final String logTag = ImageHelper.class.getSimpleName();

    /**
     * Plain colour variant: neither the grey flag nor the white flag is set.
     */
    public static int getCategoryIcon (long categoryId) {
        return ImageHelper.getCategoryIconResource(categoryId, false, false);
    }

    public static int getCategoryIconGrey (long categoryId) {
        return ImageHelper.getCategoryIconResource(categoryId, true, false);
    }

    public static int getCategoryIconWhite (long categoryId) {
        return ImageHelper.getCategoryIconResource(categoryId, false, true);
    }

    /**
     * Starts from cat_favorites and overrides it per id. Grey is checked before white, so grey
     * would win if both flags were set. Ids other than 1 and 100 to 110 keep cat_favorites.
     * Example: getCategoryIconGrey(105) gives cat_vitamine_grey, and getCategoryIconWhite(999)
     * gives cat_favorites.
     */
    private static int getCategoryIconResource (long categoryId, boolean greyIcon, boolean whiteIcon) {

        int icon_drawable = R.drawable.cat_favorites;

        // Favorites has no grey variant, so a grey request for id 1 returns the plain
        // cat_favorites.
        if (categoryId == 1L) {
            // favorites
            if (whiteIcon) {
                icon_drawable = R.drawable.cat_favorites_white;
            }
        } else if (categoryId == 100L) {
            // Food
            icon_drawable = R.drawable.cat_food;
            if (greyIcon) {
                icon_drawable = R.drawable.cat_food_grey;
            } else if (whiteIcon) {
                icon_drawable = R.drawable.cat_food_white;
            }
        } else if (categoryId == 101L) {
            // calories
            icon_drawable = R.drawable.cat_calories;
            if (greyIcon) {
                icon_drawable = R.drawable.cat_calories_grey;
            } else if (whiteIcon) {
                icon_drawable = R.drawable.cat_calories_white;
            }
        } else if (categoryId == 102L) {
            // alcohol
            icon_drawable = R.drawable.cat_alcohol;
            if (greyIcon) {
                icon_drawable = R.drawable.cat_alcohol_grey;
            } else if (whiteIcon) {
                icon_drawable = R.drawable.cat_alcohol_white;
            }
        } else if (categoryId == 103L) {
            // functional food
            icon_drawable = R.drawable.cat_functional_food;
            if (greyIcon) {
                icon_drawable = R.drawable.cat_functional_food_grey;
            } else if (whiteIcon) {
                icon_drawable = R.drawable.cat_functional_food_white;
            }
        } else if (categoryId == 104L) {
            // health
            icon_drawable = R.drawable.cat_health;
            if (greyIcon) {
                icon_drawable = R.drawable.cat_health_grey;
            } else if (whiteIcon) {
                icon_drawable = R.drawable.cat_health_white;
            }
        } else if (categoryId == 105L) {
            // vitamins
            icon_drawable = R.drawable.cat_vitamine;
            if (greyIcon) {
                icon_drawable = R.drawable.cat_vitamine_grey;
            } else if (whiteIcon) {
                icon_drawable = R.drawable.cat_vitamine_white;
            }
        } else if (categoryId == 106L) {
            // water & drinks
            icon_drawable = R.drawable.cat_water_drinks;
            if (greyIcon) {
                icon_drawable = R.drawable.cat_water_drinks_grey;
            } else if (whiteIcon) {
                icon_drawable = R.drawable.cat_water_drinks_white;
            }
        } else if (categoryId == 107L) {
            // sports
            icon_drawable = R.drawable.cat_sports;
            if (greyIcon) {
                icon_drawable = R.drawable.cat_sports_grey;
            } else if (whiteIcon) {
                icon_drawable = R.drawable.cat_sports_white;
            }
        } else if (categoryId == 108L) {
            // men and women
            icon_drawable = R.drawable.cat_men_women;
            if (greyIcon) {
                icon_drawable = R.drawable.cat_men_women_grey;
            } else if (whiteIcon) {
                icon_drawable = R.drawable.cat_men_women_white;
            }
        } else if (categoryId == 109L) {
            // shopping
            icon_drawable = R.drawable.cat_shopping;
            if (greyIcon) {
                icon_drawable = R.drawable.cat_shopping_grey;
            } else if (whiteIcon) {
                icon_drawable = R.drawable.cat_shopping_white;
            }
        } else if (categoryId == 110L) {
            // spicery
            icon_drawable = R.drawable.cat_spicery;
            if (greyIcon) {
                icon_drawable = R.drawable.cat_spicery_grey;
            } else if (whiteIcon) {
                icon_drawable = R.drawable.cat_spicery_white;
            }
        }

        return icon_drawable;
    }

    /**
     * Indexed by the same position as crossSellingUrls. Both arrays hold 17 entries, so positions
     * 0 to 16 are valid and any other position throws ArrayIndexOutOfBoundsException. Each name
     * serves both as the asset file name under cross-selling/ and as a string resource name.
     */
    private static final String[] crossSellingNames = {
            "",
            "cross_selling_dradatro",
            "cross_selling_pedometer",
            "cross_selling_roadbike",
            "cross_selling_mountainbike",
            "cross_selling_altimeter",
            "",
            "",
            "cross_selling_heartrate",
            "cross_selling_timer",
            "cross_selling_squats",
            "cross_selling_pushups",
            "cross_selling_situps",
            "",
            "cross_selling_pullups",
            "cross_selling_workoutmix",
            ""
    };

    /**
     * Parallel to crossSellingNames: entry i is the link for the item whose name is at index i.
     */
    private static final String[] crossSellingUrls = {
            "",
            "http://www.vendor.example/apps/android/main/lite",
            "http://www.vendor.example/apps/android/pedometer/lite",
            "http://www.vendor.example/apps/android/roadbike/lite",
            "http://www.vendor.example/apps/android/mountainbike/lite",
            "http://www.vendor.example/apps/android/altimeter/lite",
            "",
            "",
            "http://www.vendor.example/apps/android/heartrate/lite",
            "http://www.vendor.example/apps/android/timer/lite",
            "http://www.vendor.example/apps/android/squats/lite",
            "http://www.vendor.example/apps/android/pushups/lite",
            "http://www.vendor.example/apps/android/situps/lite",
            "",
            "http://www.vendor.example/apps/android/pullups/lite",
            "https://play.google.com/store/search?q=vendor%20power%20music",
            ""
    };

    /**
     * Looks for cross-selling/<name>.jpg and returns null when that file is missing or empty.
     */
    public static String getCrossSellingImagePath (Context context, int position) {
        String assetPath = "cross-selling/";
        String strName = ImageHelper.crossSellingNames[position];
        String fileExt = ".jpg";

        return ImageHelper.findAssetPath(context, assetPath, strName, fileExt);
    }

    public static String getCrossSellingText (Context context, int position) {
        // Passes position as the id argument, which appears only in the warning log lines.
        return ImageHelper.getStringResourceByName(context, ImageHelper.crossSellingNames[position], position);
    }

    public static String getCrossSellingUrl (Context context, int position) {
        // Reads the array directly; context is not used.
        return ImageHelper.crossSellingUrls[position];
    }

    /**
     * Looks the name up as a string resource of the app's own package; getIdentifier gives 0 when
     * no such resource exists. Returns null for a null name or a missing resource. A warning is
     * logged in both cases, except for missing names that start with "hint". Example: a missing
     * "hint_intro" returns null silently, while a missing "stmt_5" returns null and logs.
     */
    public static String getStringResourceByName (Context context, String strName, long stmtId) {
        String strResult = null;
        int strResourceId = 0;

        if (strName == null) {
            AppLogger.warn(ImageHelper.logTag, "NAME is null! - stmtId: " + stmtId);
        } else {
            strResourceId = context.getResources().getIdentifier(strName, "string", context.getPackageName());
        }

        if (strResourceId == 0) {
            // string not found - log it unless the string name starts with "hint"
            if (strName != null && !strName.startsWith("hint")) {
                AppLogger.warn(ImageHelper.logTag, "STRING not found! - stmtId: " + stmtId + " strName: " + strName);
            }
        } else {
            strResult = context.getResources().getString(strResourceId);
        }

        return strResult;
    }

    /**
     * Returns the real image path.
     *
     * @param context
     *     [Context] The context
     * @param strImageName
     *     [String] The fallback image name
     * @param strImageNameRed
     *     [String] The preferred image name
     * @param thumb
     *     [boolean] Whether a thumbnail is looked up first
     *
     * @return [String] The full path name
     */
    public static String getThumbnailOrImagePath (Context context, String strImageName, String strImageNameRed,
            boolean thumb) {
        // Tries up to four files and returns the first that exists: thumbnails/thumbnail_<red>.jpg
        // and thumbnails/thumbnail_<name>.jpg (only when thumb is true), then images/<red>.jpg,
        // then images/<name>.jpg. Example: with red "a_red", name "a" and thumb false, only
        // images/a_red.jpg and images/a.jpg are tried. Returns null when none is found.
        String realFullName = null;

        if (thumb) {
            realFullName = ImageHelper.findAssetPath(context, "thumbnails/" + "thumbnail_", strImageNameRed, ".jpg");

            // The fallback name is optional; when it is null, its candidate is skipped.
            if (realFullName == null && strImageName != null) {
                realFullName = ImageHelper.findAssetPath(context, "thumbnails/" + "thumbnail_", strImageName, ".jpg");
            }
        }

        if (realFullName == null) {
            realFullName = ImageHelper.findAssetPath(context, "images/", strImageNameRed, ".jpg");
        }

        // fall back to the image with the fallback name
        if (realFullName == null && strImageName != null) {
            realFullName = ImageHelper.findAssetPath(context, "images/", strImageName, ".jpg");
        }

        return realFullName;
    }

    /**
     * Any IOException from opening, such as a missing file, is swallowed and gives null. A null
     * path or name returns null without touching the assets.
     */
    private static String findAssetPath (Context context, String assetPath, String imgName, String imgExt) {
        // returns the asset URI if the file exists and is not empty
        AssetFileDescriptor assetFileDescriptor;
        String assetPathWithFile = null;

        if (assetPath != null && imgName != null) {
            try {
                assetFileDescriptor = context.getAssets().openFd(assetPath + imgName + imgExt);
                // A zero-length file counts as absent.
                if (assetFileDescriptor != null && assetFileDescriptor.getLength() > 0) {
                    assetPathWithFile = "assets://" + assetPath + imgName + imgExt;
                }
                // Closed whether or not the file qualified, so no descriptor stays open after a
                // successful open.
                if (assetFileDescriptor != null) {
                    assetFileDescriptor.close();
                }
            } catch (IOException ignored) {
            }
        }

        return assetPathWithFile;
    }
}
