package helper;

/**
 * The config asset's text encoding. By the project's rule no decoder is written here: decode
 * always refuses, and ConfigService falls back to running without a config.
 */
public class ConfigTextCodec {
    public static String decode(String text) {
        throw new UnsupportedOperationException("the config asset's encoding is not decoded here");
    }
}
