package app.ids;

/**
 * Resource ids of the 0x7f11 type.
 */
public abstract class RawIds {

    /**
     * 2131755010 is 0x7f100002: package 0x7f, type byte 0x10, entry 2.
     */
    public static int rawId1 = 2131755010;
}
