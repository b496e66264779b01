package com.taldavo.android.member.util;

/**
 * Holds the practice, category and sub-category the app was launched for, and names the kinds of filter a screen
 * is opened with.
 */
public class LaunchUrlParamsHelper {

    /**
     * The kind of id a practice list is filtered by.
     */
    public enum FilterParamType {
        PRACTICE_ID,
        CATEGORY_ID,
        SUB_CATEGORY_ID
    }

    /**
     * These are static, so the ids last as long as the process and are shared by every screen
     * until they are set again or set to null.
     */
    private static String practiceLaunchId;
    private static String primaryCategoryLaunchId;
    private static String subCategoryLaunchId;

    /**
     * Filter types arrive as strings and match only the exact constant name, so null or a
     * differently cased value gives false.
     */
    public static boolean isFilterParamTypePractice(String filterParamType) {
        return FilterParamType.PRACTICE_ID.toString().equals(filterParamType);
    }

    public static boolean isFilterParamTypeCategory(String filterParamType) {
        return FilterParamType.CATEGORY_ID.toString().equals(filterParamType);
    }

    public static boolean isFilterParamTypeSubCategory(String filterParamType) {
        return FilterParamType.SUB_CATEGORY_ID.toString().equals(filterParamType);
    }

    /**
     * Sets, or with null clears once it has been shown, the practice the app was launched for.
     */
    public static void setPracticeLaunchId(String practiceId) {
        practiceLaunchId = practiceId;
    }

    public static void setPrimaryCategoryLaunchId(String categoryId) {
        primaryCategoryLaunchId = categoryId;
    }

    public static void setSubCategoryLaunchId(String subCategoryId) {
        subCategoryLaunchId = subCategoryId;
    }
}
