package app.admob;

/**
 * Numeric id fixed in code, unlike the R-based ids in AdBannerIds.
 */
public abstract class AdLayoutIds {
    public static int adLayoutId = 2131427343;
}
