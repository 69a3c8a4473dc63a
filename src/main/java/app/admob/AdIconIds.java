package app.admob;

/**
 * Numeric id fixed in code, unlike the R-based ids in AdBannerIds.
 */
public abstract class AdIconIds {
    public static int adIconId = 2131558436;
}
